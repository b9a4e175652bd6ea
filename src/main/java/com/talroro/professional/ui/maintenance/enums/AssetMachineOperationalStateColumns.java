/*
 * Maps the short column codes of an asset machine state history record to setters that fill that
 * record. Each constant pairs a one-letter code with its own power-of-two bit. It parses a string
 * value into the field's type and then calls the matching setter on the history. from resolves a
 * code to its constant through a cache sized to the number of constants, and falls back to a
 * linear scan of values().
 */
package com.talroro.professional.ui.maintenance.enums;

import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.utils.Constants;
import com.talroro.professional.dal.AssetMachineStateHistory;

public enum AssetMachineOperationalStateColumns {
    /**
     * Has bit 0, so it adds nothing when bits are ORed together; setColumn ignores the value and
     * returns history without calling any setter.
     */
    NONE(0, ""){
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String v) {
            return history;
        }
    },
    /**
     * Uses Long.parseLong, so a non-numeric or null value throws NumberFormatException.
     */
    VehicleStateHistoryId(1, "a") {
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String value) {
            return history.setAssetMachineStateHistoryId(Long.parseLong(value));
        }
    },
    /**
     * Integer.valueOf throws NumberFormatException for text outside int range, for example
     * 2147483648.
     */
    VehicleId(2, "b") {
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String value) {
            return history.setAssetMachineId(Integer.valueOf(value));
        }
    },
    VehicleStateId(4, "c") {
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String value) {
            return history.setAssetMachineStateId(Integer.valueOf(value));
        }
    },
    /**
     * The notes are passed to the setter as given, with no parsing, so any string is accepted.
     */
    Notes(8, "d") {
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String notes) {
            return history.setNotes(notes);
        }
    },
    /**
     * parseInt yields a primitive int here, unlike the boxed Integer.valueOf used for the machine
     * and state ids.
     */
    VehicleStateSource(16, "e") {
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String value) {
            return history.setAssetMachineStateSource(Integer.parseInt(value));
        }
    },
    ApplicationName(32, "f") {
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String value) {
            return history.setApplicationName(value);
        }
    },
    InsertedUserName(64, "g") {
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String value) {
            return history.setInsertedUserName(value);
        }
    },
    /**
     * The local and UTC epochs are separate columns, each parsed on its own with Long.parseLong.
     */
    InsertedDateAsEpoch(128, "h") {
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String value) {
            return history.setInsertedDateAsEpoch(Long.parseLong(value));
        }
    },
    InsertedDateAsEpochUTC(256, "i") {
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String value) {
            return history.setInsertedDateAsEpochUTC(Long.parseLong(value));
        }
    },
    LastUpdatedUserName(512, "j") {
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String value) {
            return history.setLastUpdatedUserName(value);
        }
    },
    LastUpdatedDateAsEpoch(1024, "k") {
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String value) {
            return history.setLastUpdatedDateAsEpoch(Long.parseLong(value));
        }
    },
    LastUpdatedDateAsEpochUTC(2048, "l") {
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String value) {
            return history.setLastUpdatedDateAsEpochUTC(Long.parseLong(value));
        }
    },
    VehicleStateDateAsEpoch(4096, "m") {
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String value) {
            return history.setAssetMachineStateDateAsEpoch(Long.parseLong(value));
        }
    },
    VehicleStateDateAsEpochUTC(8192, "n") {
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String value) {
            return history.setAssetMachineStateDateAsEpochUTC(Long.parseLong(value));
        }
    },
    /**
     * Boolean.parseBoolean never throws: only "true", in any letter case, gives true, and anything
     * else, including null, gives false.
     */
    IsCurrentVehicleState(16384, "o") {
        @Override
        public AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String value) {
            return history.setCurrentAssetMachineState(Boolean.parseBoolean(value));
        }
    };

    /**
     * The bits double from 1 up to 16384, so each column except NONE owns one bit and columns can
     * be combined into a long; for example, Notes|VehicleStateSource = 8|16 = 24.
     */
    private long mBit;
    /**
     * The code from compares against; the scan stops at the first constant whose code is equal.
     */
    private String mName;

    /**
     * Capacity is values().length, which is 16, allowing one entry per code; a lookup that misses
     * falls back to the scan in from.
     */
    private static final ExpiringLruCache<String, AssetMachineOperationalStateColumns> mCache = new ExpiringLruCache<>(AssetMachineOperationalStateColumns.values().length, Constants.DEFAULT_CACHE_TTL);

    AssetMachineOperationalStateColumns(long mBit, String mName) {
        this.mBit = mBit;
        this.mName = mName;
    }

    public long getBit() {
        return mBit;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the constant whose code equals value, or null when none matches. Unknown codes are
     * never cached, so each call with one rescans every constant. For example, from("d") scans to
     * Notes on its first call and is put in the cache.
     */
    public static AssetMachineOperationalStateColumns from(String value) {
        AssetMachineOperationalStateColumns v = mCache.get(value);
        if (null == v) {
            for (final AssetMachineOperationalStateColumns pair : AssetMachineOperationalStateColumns.values()) {
                if (pair.getName().equals(value)) {
                    v = pair;
                    mCache.put(value, v);
                    break;
                }
            }
        }else{
            // On a hit, the constant is stored again under its own code, which is the same key
            // that was just looked up.
            mCache.put(v.getName(), v);
        }
        return v;
    }

    /**
     * Numeric columns throw NumberFormatException on bad input, while text columns store value
     * unchanged.
     */
    public abstract AssetMachineStateHistory setColumn(AssetMachineStateHistory history, String value);
}
