/*
 * Maps short column codes to DeviceRole fields, so a raw string value can be parsed and written
 * into the matching property. A caller resolves a code with from, which checks a shared cache
 * before scanning the constants, then calls setColumn on the result with the value. Each setter
 * returns the DeviceRole it was given, so several columns can be applied in a chain. Every data
 * column has a distinct single-bit mask and a column count of 1, while NONE and ALL have a count
 * of 0.
 */
package com.dornevan.roles.web.activeColumnsEnums;

import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.utils.Constants;
import com.dornevan.utils.ObjectTypeParseUtils;

/**
 * Possible params to activeColumns
 */
public enum DeviceRoleActiveColumns {
    NONE(0, 0L, ""){
        @Override
        public DeviceRole setColumn(DeviceRole DeviceRole, String value){
            return DeviceRole;
        }
    },
    /**
     * Column bits are distinct powers of two, so they can be OR-ed into one mask without overlap:
     * RoleId|Code|IsEnabled gives 0x01|0x02|0x08 = 0x0B.
     */
    RoleId(1, 0x01L, "a"){
        @Override
        public DeviceRole setColumn(DeviceRole DeviceRole, String value){
            return DeviceRole.setRoleId(ObjectTypeParseUtils.getAsInt(value, -1));
        }
    },
    Code(1, 0x02L, "b"){
        @Override
        public DeviceRole setColumn(DeviceRole DeviceRole, String value){
            return DeviceRole.setCode(value);
        }
    },
    Description(1, 0x04L, "c"){
        @Override
        public DeviceRole setColumn(DeviceRole DeviceRole, String value){
            return DeviceRole.setDescription(value);
        }
    },
    IsEnabled(1, 0x08L, "d"){
        @Override
        public DeviceRole setColumn(DeviceRole DeviceRole, String value){
            return DeviceRole.setEnabled(ObjectTypeParseUtils.getAsBoolean(value));
        }
    },
    /**
     * The parsed number is taken as seconds and scaled by the setter, so "60" is stored as 60000;
     * when getAsLongOrNull yields null the field becomes null.
     */
    ValidFromDateEpochUTC(1, 0x10L, "e"){
        @Override
        public DeviceRole setColumn(DeviceRole DeviceRole, String value){
            return DeviceRole.setValidFromDateEpochUTCSeconds(ObjectTypeParseUtils.getAsLongOrNull(value));
        }
    },
    ValidToDateEpochUTC(1, 0x20L, "f"){
        @Override
        public DeviceRole setColumn(DeviceRole DeviceRole, String value){
            return DeviceRole.setValidToDateEpochUTCSeconds(ObjectTypeParseUtils.getAsLongOrNull(value));
        }
    },
    RoleType(1, 0x40L, "g"){
        @Override
        public DeviceRole setColumn(DeviceRole DeviceRole, String value){
            return DeviceRole.setRoleType(ObjectTypeParseUtils.getAsChar(value));
        }
    },
    /**
     * Leaves the role as it is; no column value fills the services list here.
     */
    RoleServices(1, 0x80L, "h"){
        @Override
        public DeviceRole setColumn(DeviceRole DeviceRole, String value){
            return DeviceRole;
        }
    },
    Action(1, 0x100L, "i"){
        @Override
        public DeviceRole setColumn(DeviceRole DeviceRole, String value){
            return DeviceRole.setRoleAction(ObjectTypeParseUtils.getAsChar(value));
        }
    },

    /**
     * Long.MIN_VALUE sets only the sign bit, which no column uses, so ALL never overlaps a column
     * bit.
     */
    ALL(0, Long.MIN_VALUE, "all") {
        @Override
        public DeviceRole setColumn(DeviceRole DeviceRole, String value) {
            return DeviceRole;
        }
    };

    private static final ExpiringLruCache<String, DeviceRoleActiveColumns> mCache;

    static {
        // Sized to the number of constants, one entry per possible code.
        mCache = new ExpiringLruCache<>(DeviceRoleActiveColumns.values().length, Constants.DEFAULT_CACHE_TTL);
    }

    private final long mBit;
    private final String mName;
    private final int mColumnsNumber;

    DeviceRoleActiveColumns(int columnsNumber, long bit, String name) {
        mColumnsNumber = columnsNumber;
        mBit = bit;
        mName = name;
    }

    public long getBit() {
        return mBit;
    }
    public String getName() {
        return mName;
    }
    public int getColumnsNumber() {
        return mColumnsNumber;
    }

    /**
     * Resolves a code to its constant, or returns null when no name matches. Misses are not
     * cached, so every unknown code scans all constants again.
     */
    public static DeviceRoleActiveColumns from(String name) {
        DeviceRoleActiveColumns activeColumns = mCache.get(name);
        if (activeColumns == null) {
            for (DeviceRoleActiveColumns value : DeviceRoleActiveColumns.values()) {
                if (value.getName().equals(name)) {
                    mCache.put(name, value);
                    return value;
                }
            }
        } else {
            // Stores the hit again under its name, which is the same key it was found under.
            mCache.put(activeColumns.getName(), activeColumns);
            return activeColumns;
        }
        return activeColumns;
    }

    public abstract DeviceRole setColumn(DeviceRole DeviceRole, String value);
}
