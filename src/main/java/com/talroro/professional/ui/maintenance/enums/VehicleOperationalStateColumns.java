/*
 * Maps the one-letter column codes of a vehicle state history row to constants that each carry a
 * distinct bit and a setter. Callers resolve a code with from, which checks an expiring LRU cache
 * and otherwise scans the constants, then call setColumn on the result to parse the raw string and
 * store it in the matching VehicleStateHistory field. Each setColumn returns whatever the setter
 * returns, so calls can be chained.
 */
package com.talroro.professional.ui.maintenance.enums;

import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.utils.Constants;
import com.talroro.professional.dal.VehicleStateHistory;

/**
 * Enum containing all Vehicle Operational State Columns.
 */
public enum VehicleOperationalStateColumns {
  /**
   * NONE ignores the value and returns the given object unchanged, so assigning a value to it has
   * no effect.
   */
  NONE                     (0x00000000, "") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
      return vehicleStateHistory;
    }
  },
  VehicleStateHistoryId    (0x00000001, "a") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
      // Long.parseLong throws NumberFormatException for null, empty or non-numeric text, so a bad
      // value stops the update instead of storing a default. The other Long columns behave the
      // same way.
      return vehicleStateHistory.setVehicleStateHistoryId(Long.parseLong(value));
    }
  },
  VehicleId                (0x00000002, "b") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
      // Integer.valueOf also throws NumberFormatException when the text is outside the int range,
      // just as it does for non-numeric text.
      return vehicleStateHistory.setVehicleId(Integer.valueOf(value));
    }
  },
  VehicleStateId           (0x00000004, "c") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
      return vehicleStateHistory.setVehicleStateId(Integer.valueOf(value));
    }
  },
  Notes                    (0x00000008, "d") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
      return vehicleStateHistory.setNotes(value);
    }
  },
  VehicleStateSource       (0x00000010, "e") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
      // parseInt gives a primitive int here, while VehicleId and VehicleStateId pass a boxed
      // Integer.
      return vehicleStateHistory.setVehicleStateSource(Integer.parseInt(value));
    }
  },
  ApplicationName          (0x00000020, "f") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
      return vehicleStateHistory.setApplicationName(value);
    }
  },
  InsertedUserName         (0x00000040, "g") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
      return vehicleStateHistory.setInsertedUserName(value);
    }
  },
  InsertedDateAsEpoch      (0x00000080, "h") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
      return vehicleStateHistory.setInsertedDateAsEpoch(Long.parseLong(value));
    }
  },
  InsertedDateAsEpochUTC   (0x00000100, "i") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
      return vehicleStateHistory.setInsertedDateAsEpochUTC(Long.parseLong(value));
    }
  },
  LastUpdatedUserName      (0x00000200, "j") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
      return vehicleStateHistory.setLastUpdatedUserName(value);
    }
  },
  LastUpdatedDateAsEpoch   (0x00000400, "k") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
      return vehicleStateHistory.setLastUpdatedDateAsEpoch(Long.parseLong(value));
    }
  },
  LastUpdatedDateAsEpochUTC(0x00000800, "l") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
      return vehicleStateHistory.setLastUpdatedDateAsEpochUTC(Long.parseLong(value));
    }
  },
  VehicleStateDateAsEpoch  (0x00001000, "m") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
     return vehicleStateHistory.setVehicleStateDateAsEpoch(Long.parseLong(value));
    }
  },
  VehicleStateDateAsEpochUTC  (0x00002000, "n") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
      return vehicleStateHistory.setVehicleStateDateAsEpochUTC(Long.parseLong(value));
    }
  },
  IsCurrentVehicleState    (0x00004000, "o") {
    @Override
    public VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value) {
      // parseBoolean gives true only for "true" in any letter case. Every other string, null
      // included, becomes false without throwing.
      return vehicleStateHistory.setCurrentVehicleState(Boolean.parseBoolean(value));
    }
  };

  /**
   * The capacity equals the number of constants (16), so every column can be cached at the same
   * time. Only names that match a constant are ever put into the cache.
   */
  private static final ExpiringLruCache<String, VehicleOperationalStateColumns> mCache = new ExpiringLruCache<>(VehicleOperationalStateColumns.values().length, Constants.DEFAULT_CACHE_TTL);

  /**
   * Each bit is a distinct power of two, one per constant from 0x1 up to 0x4000, and NONE has no
   * bit set. For example, InsertedDateAsEpoch is 0x80 = 128 = 1 << 7, so bits can be ORed into a
   * mask and tested without overlap.
   */
  private long   mBit;
  /**
   * The one-letter code that from matches case-sensitively with equals.
   */
  private String mName;

  /**
   * Constructor.
   *
   * @param bit  Column bit.
   * @param name Column name.
   */
  VehicleOperationalStateColumns(final long bit, final String name) {
    mBit  = bit;
    mName = name;
  }

  /**
   * Get the Column Bit.
   *
   * @return Column Bit.
   */
  public long getBit() {
    return mBit;
  }

  /**
   * Get the Column Name.
   *
   * @return Column Name.
   */
  public String getName() {
    return mName;
  }

  /**
   * Return a {@link VehicleOperationalStateColumns} from the string provided.
   *
   * @param name {@link String} name of the column to return.
   *
   * @return Column information.
   */
  public static VehicleOperationalStateColumns from(final String name) {
    // Using ExpiringLruCache as cache mechanism. Since some elements are cached and there's no constant
    // update or removal, ExpiringLruCache would suffice.
    VehicleOperationalStateColumns vosc = mCache.get(name);

    if (vosc == null) {
      // Not in the cache, search in the enum.
      for (final VehicleOperationalStateColumns column : VehicleOperationalStateColumns.values()) {
        // Linear scan over values(). Every name is unique among the constants, so at most one can
        // match.
        if (column.getName().equals(name)) {
          // Found, insert into the cache.
          mCache.put(name, column);

          vosc = column;
          break;
        }
      }
    } else {
      // Refresh the cache.
      mCache.put(vosc.getName(), vosc);
    }

    // Returns null when the name matches no constant, and callers must check for this before
    // calling setColumn. Unknown names are never cached, so every lookup of one repeats the full
    // scan.
    return vosc;
  }

  /**
   * Set the given column value to the VehicleStateHistory provided.
   *
   * @param vehicleStateHistory {@link VehicleStateHistory} to update.
   * @param value                      Value to set.
   *
   * @return Updated {@link VehicleStateHistory}.
   */
  public abstract VehicleStateHistory setColumn(final VehicleStateHistory vehicleStateHistory, final String value);
}
