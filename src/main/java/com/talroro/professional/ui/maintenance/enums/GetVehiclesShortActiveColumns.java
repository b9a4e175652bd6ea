/*
 * Maps compact column keys ("a", "b", … "at") to constants that each parse one text value and
 * write it onto a QuatenusVehicle. A caller resolves a key with from, which checks an expiring LRU
 * cache before scanning values(), then calls setColumn on that constant with the raw column text.
 * Every constant also carries a bit: NONE has 0 and every other constant has its own power of two,
 * so a set of columns fits in one long mask. Errors from Integer.parseInt and Long.parseLong are
 * not caught here and leave setColumn as NumberFormatException.
 */
package com.talroro.professional.ui.maintenance.enums;

import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.utils.Constants;
import com.dornevan.utils.LocalizedNumber;
import com.talroro.professional.dal.QuatenusVehicle;

public enum GetVehiclesShortActiveColumns {
    /**
     * NONE has bit 0, so OR-ing it into a mask changes nothing, and its setColumn ignores the text
     * and returns the vehicle as given.
     */
    NONE(0l, "") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac;
        }
    },

    /**
     * Bits run from 1l (shift 0) here up to 1l << 44 for AssetMachineId, all within a 64-bit long;
     * combining VehicleId (1) and DeviceId (2) gives mask 3.
     */
    VehicleId(1l, "a") {
        @Override
        public QuatenusVehicle setColumn(QuatenusVehicle gvsac, String column) {
            // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric
            // column and for values beyond int range, and that exception reaches the caller of
            // setColumn.
            return gvsac.setVehicleId(Integer.parseInt(column));
        }
    },

    DeviceId(1l << 1, "b") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setDeviceId(Integer.parseInt(column));
        }
    },

    Code(1l << 2, "d") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            // Text columns are stored as received, with no trimming or parsing, so an empty column
            // becomes an empty code.
            return gvsac.setDeviceCode(column);
        }
    },

    Description(1l << 3, "e") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setDeviceDescription(column);
        }
    },

    ShortDescription(1l << 4, "f") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setDeviceShortDescription(column);
        }
    },

    /**
     * This column is recognised but not stored; its text is never parsed, so even a non-numeric
     * value cannot fail here.
     */
    CompanyId(1l << 5, "g") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac;
        }
    },

    IsEnabled(1l << 6, "h") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac;
        }
    },

    TotalJournalNavigationDistance(1l << 7, "i") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            // The odometer goes through LocalizedNumber.readerParse rather than
            // Double.parseDouble, and the returned Number is then read as a double.
            return gvsac.setOdometer(LocalizedNumber.getInstance()
                                                                        .readerParse(column)
                                                                        .doubleValue());
        }
    },

    TotalJournalElapsedTime(1l << 8, "j") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            // Drive time is parsed as a long, so values beyond int range are accepted.
            return gvsac.setDriveTimeInMillis(Long.parseLong(column));
        }
    },

    /**
     * The ...AsEpochUTC columns are all dropped like this; the matching ...AsEpoch column is the
     * one written to the vehicle.
     */
    DeviceStatisticDateAsEpochUTC(1l << 9, "k") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac;
        }
    },

    DeviceStatisticDateAsEpoch(1l << 10, "l") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setDeviceStatisticDateAsEpoch(Long.parseLong(column));
        }
    },

    InspectionLastDateAsEpochUTC(1l << 11, "m") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac;
        }
    },

    InspectionLastDateAsEpoch(1l << 12, "n") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            // The AsEpoch value is passed to a setter whose name ends in EpochUtc; the same
            // pairing repeats for the tire, oil, maintenance and vehicle-state dates below.
            return gvsac.setLastInspectionEpochUtc(Long.parseLong(column));
        }
    },

    InspectionNextDateAsEpochUTC(1l << 13, "o") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac;
        }
    },

    InspectionNextDateAsEpoch(1l << 14, "p") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setNextInspectionEpochUtc(Long.parseLong(column));
        }
    },

    InspectionPeriod(1l << 15, "q") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setInspectionPeriod(Integer.parseInt(column));
        }
    },

    TireMaintenanceLastDateAsEpochUTC(1l << 16, "r") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac;
        }
    },

    TireMaintenanceLastDateAsEpoch(1l << 17, "s") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setLastTiresReplacementEpochUtc(Long.parseLong(column));
        }
    },

    TireMaintenanceNextDateAsEpochUTC(1l << 18, "t") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac;
        }
    },

    TireMaintenanceNextDateAsEpoch(1l << 19, "u") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setNextTiresReplacementEpochUtc(Long.parseLong(column));
        }
    },

    TireMaintenanceLastMileage(1l << 20, "v") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            // Mileage columns use Integer.parseInt, so a value with decimals such as "1200.5"
            // throws instead of being rounded.
            return gvsac.setLastTiresReplacementOdometer(Integer.parseInt(column));
        }
    },

    TireMaintenanceNextMileage(1l << 21, "w") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setNextTiresReplacementOdometer(Integer.parseInt(column));
        }
    },

    OilMaintenanceLastDateAsEpochUTC(1l << 22, "x") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac;
        }
    },

    OilMaintenanceLastDateAsEpoch(1l << 23, "y") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setLastOilReplacementEpochUtc(Long.parseLong(column));
        }
    },

    OilMaintenanceNextDateAsEpochUTC(1l << 24, "z") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac;
        }
    },

    /**
     * After "z" the keys continue with two letters, "aa" through "at"; from compares whole
     * strings, so "a" never matches "aa".
     */
    OilMaintenanceNextDateAsEpoch(1l << 25, "aa") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setNextOilReplacementEpochUtc(Long.parseLong(column));
        }
    },

    OilMaintenanceLastMileage(1l << 26, "ab") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setLastOilChangeOdometer(Integer.parseInt(column));
        }
    },

    OilMaintenanceNextMileage(1l << 27, "ac") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setNextOilChangeOdometer(Integer.parseInt(column));
        }
    },

    PeriodicOilMaintenanceMileage(1l << 28, "ad") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setOilChangePeriod(Integer.parseInt(column));
        }
    },

    MaintenanceLastDateAsEpochUTC(1l << 29, "ae") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac;
        }
    },

    MaintenanceLastDateAsEpoch(1l << 30, "af") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setLastMaintenanceEpochUtc(Long.parseLong(column));
        }
    },

    MaintenanceNextDateAsEpochUTC(1l << 31, "ag") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac;
        }
    },

    MaintenanceNextDateAsEpoch(1l << 32, "ah") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setNextMaintenanceEpochUtc(Long.parseLong(column));
        }
    },

    MaintenanceLastMileage(1l << 33, "ai") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setLastMaintenanceOdometer(Integer.parseInt(column));
        }
    },

    MaintenanceNextMileage(1l << 34, "aj") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setNextMaintenanceOdometer(Integer.parseInt(column));
        }
    },

    MaintenanceLastHours(1l << 35, "ak") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setLastMaintenancehours(Integer.parseInt(column));
        }
    },

    MaintenanceNextHours(1l << 36, "al") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setmNextMaintenanceHours(Integer.parseInt(column));
        }
    },

    PeriodicMaintenanceMileage(1l << 37, "am") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setMaintenancePeriodKms(Integer.parseInt(column));
        }
    },

    PeriodicMaintenancePeriod(1l << 38, "an") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setMaintenancePeriodMonths(Integer.parseInt(column));
        }
    },

    PeriodicMaintenanceHours(1l << 39, "ao") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setMaintenancePeriodHours(Integer.parseInt(column));
        }
    },

    LastVehicleStateId(1l << 40, "ap") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setLastVehicleStateId(Integer.parseInt(column));
        }
    },

    LastVehicleStateDateEpochUTC(1l << 41, "aq") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac;
        }
    },

    LastVehicleStateDateEpoch(1l << 42, "ar") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setLastVehicleStateDateEpochUtc(Long.parseLong(column));
        }
    },

    LastVehicleStateNotes(1l << 43, "as") {
        @Override
        public QuatenusVehicle
        setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setLastVehicleStateNotes(column);
        }
    },
    /**
     * AssetMachineId holds the highest bit in use, 1l << 44; a further column would take 1l << 45,
     * and shifts up to 63 still give distinct bits in a long.
     */
    AssetMachineId(1l << 44, "at") {
        @Override
        public QuatenusVehicle setColumn(QuatenusVehicle gvsac, String column) {
            return gvsac.setAssetMachineId(Integer.parseInt(column));
        }
    };

    /**
     * Capacity equals the number of constants, and only names that matched a constant are ever
     * stored, so the cache can hold every resolvable key at once; entries are still subject to the
     * Constants.DEFAULT_CACHE_TTL expiry.
     */
    private static final ExpiringLruCache<String, GetVehiclesShortActiveColumns> mCache =
        new ExpiringLruCache<>(values().length, Constants.DEFAULT_CACHE_TTL);

    /**
     * Single-bit mask value for this column, fixed at construction (0 for NONE).
     */
    private long mBit;
    /**
     * Short key that from matches against; each constant has a different one.
     */
    private String mName;

    private GetVehiclesShortActiveColumns(long bit, String name) {
        mBit = bit;
        mName = name;
    }

    public long getBit() {
        return mBit;
    }

    public String getName() {
        return mName;
    }

    /**
     * A cache hit returns at once after refreshing its entry, while a miss scans values() in
     * declaration order and caches the first constant whose name equals rawName. Example:
     * from("ab") on a cold cache scans to OilMaintenanceLastMileage and stores it under "ab", and
     * the next call for "ab" is answered from the cache.
     */
    public static GetVehiclesShortActiveColumns from(String rawName) {
        GetVehiclesShortActiveColumns result = mCache.get(rawName);
        if (result == null) {
            // Linear scan over all 46 constants; equals is case-sensitive, so "A" does not match
            // "a".
            for (GetVehiclesShortActiveColumns item :GetVehiclesShortActiveColumns.values()) {
                if (item.getName().equals(rawName)) {
                    result = item;
                    mCache.put(rawName, result);
                    break;
                }
            }
        } else {
            // keep alive
            mCache.put(result.getName(), result);
        }

        // Null when no constant matches; unknown keys are not cached, so every repeat of an
        // unknown key costs a full scan.
        return result;
    }

    /**
     * Each implementation either returns gvsac untouched or passes one parsed value to a
     * QuatenusVehicle setter and returns that setter's result.
     */
    public abstract QuatenusVehicle setColumn(QuatenusVehicle gvsac, String column);
}
