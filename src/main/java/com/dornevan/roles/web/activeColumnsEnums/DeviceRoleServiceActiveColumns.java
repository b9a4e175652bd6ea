/*
 * Maps short column codes to DeviceRoleService fields, so a raw string value can be parsed and
 * written into the matching property. A caller resolves a code with from, which looks in a shared
 * cache and falls back to a linear scan of the constants. It then calls setColumn with the value,
 * which converts it with ObjectTypeParseUtils and returns the same DeviceRoleService for chaining.
 * Each data column carries a distinct single-bit mask and a column count of 1, while NONE and ALL
 * carry a count of 0.
 */
package com.dornevan.roles.web.activeColumnsEnums;

import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.roles.web.dal.DeviceRoleService;
import com.dornevan.utils.Constants;
import com.dornevan.utils.ObjectTypeParseUtils;

/**
 * Possible params to activeColumns
 */
public enum DeviceRoleServiceActiveColumns {
    NONE(0, 0L, ""){
        @Override
        public DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value){
            return DeviceRoleService;
        }
    },
    /**
     * The thirteen data columns use bits 0x01 through 0x1000, each a different power of two, so
     * IsEnabled|Url gives 0x10|0x200 = 0x210 with no overlap.
     */
    RoleServiceId(1, 0x01L, "a"){
        @Override
        public DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value){
            return DeviceRoleService.setRoleServiceId(ObjectTypeParseUtils.getAsInt(value, -1));
        }
    },
    Code(1, 0x02L, "b"){
        @Override
        public DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value){
            return DeviceRoleService.setCode(value);
        }
    },
    Description(1, 0x04L, "c"){
        @Override
        public DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value){
            return DeviceRoleService.setDescription(value);
        }
    },
    RoleServiceType(1, 0x08L, "d"){
        @Override
        public DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value){
            // The value is reduced to a single char by getAsChar before it is stored as the type.
            return DeviceRoleService.setRoleServiceType(ObjectTypeParseUtils.getAsChar(value));
        }
    },
    IsEnabled(1, 0x10L, "e"){
        @Override
        public DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value){
            return DeviceRoleService.setEnabled(ObjectTypeParseUtils.getAsBoolean(value));
        }
    },
    ValidFromDateEpochUTC(1, 0x20L, "f"){
        @Override
        public DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value){
            // The parsed number is taken as seconds and scaled by the setter, so "90" is stored as
            // 90000; a null from getAsLongOrNull leaves the field null.
            return DeviceRoleService.setValidFromDateEpochUTCSeconds(ObjectTypeParseUtils.getAsLongOrNull(value));
        }
    },
    ValidToDateEpochUTC(1, 0x40L, "g"){
        @Override
        public DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value){
            return DeviceRoleService.setValidToDateEpochUTCSeconds(ObjectTypeParseUtils.getAsLongOrNull(value));
        }
    },
    RoleServiceContentType(1, 0x80L, "h"){
        @Override
        public DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value){
            return DeviceRoleService.setRoleServiceContentType(ObjectTypeParseUtils.getAsChar(value));
        }
    },
    RoleServiceVersion(1, 0x100L, "i"){
        @Override
        public DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value){
            return DeviceRoleService.setRoleServiceVersion(value);
        }
    },
    Url(1, 0x200L, "j"){
        @Override
        public DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value){
            return DeviceRoleService.setUrl(value);
        }
    },
    IsVisible(1, 0x400L, "k"){
        @Override
        public DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value){
            // Overwrites the visibility flag, which a new DeviceRoleService starts with as true.
            return DeviceRoleService.setIsVisible(ObjectTypeParseUtils.getAsBoolean(value));
        }
    },
    IsLocalStorageOnly(1, 0x800L, "l"){
        @Override
        public DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value){
            return DeviceRoleService.setIsLocalStorageOnly(ObjectTypeParseUtils.getAsBoolean(value));
        }
    },
    /**
     * Code "m" stores its string unparsed in the extra-arguments field.
     */
    RoleServiceArguments(1, 0x1000L, "m"){
        @Override
        public DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value){
            return DeviceRoleService.setExtraArguments(value);
        }
    },

    /**
     * Long.MIN_VALUE sets only the sign bit, which no column bit uses, so ALL stays apart from
     * every column.
     */
    ALL(0, Long.MIN_VALUE, "all") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value) {
            return DeviceRoleService;
        }
    };

    private static final ExpiringLruCache<String, DeviceRoleServiceActiveColumns> mCache;

    static {
        // Sized to the number of constants, one entry per possible code.
        mCache = new ExpiringLruCache<>(DeviceRoleServiceActiveColumns.values().length, Constants.DEFAULT_CACHE_TTL);
    }

    private final long mBit;
    private final String mName;
    private final int mColumnsNumber;

    DeviceRoleServiceActiveColumns(int columnsNumber, long bit, String name) {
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
     * Returns the constant whose name equals the code, or null when none matches. Only hits are
     * cached, so every unknown code triggers a full scan again.
     */
    public static DeviceRoleServiceActiveColumns from(String name) {
        DeviceRoleServiceActiveColumns activeColumns = mCache.get(name);
        if (activeColumns == null) {
            for (DeviceRoleServiceActiveColumns value : DeviceRoleServiceActiveColumns.values()) {
                if (value.getName().equals(name)) {
                    mCache.put(name, value);
                    return value;
                }
            }
        } else {
            // Puts the hit back under its own name, which is the same key it was found under.
            mCache.put(activeColumns.getName(), activeColumns);
            return activeColumns;
        }
        return activeColumns;
    }

    /**
     * Each constant overrides this and returns the instance it received, so one row can be applied
     * by calling setColumn once per code.
     */
    public abstract DeviceRoleService setColumn(DeviceRoleService DeviceRoleService, String value);
}
