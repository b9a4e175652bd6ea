/*
 * Lists fleet permissions, each pairing a server code string with the default used by
 * PermissionType. from maps a code back to its constant.
 */
package com.dornevan.mycarbase.roles;

import com.dornevan.roles.permissions.PermissionType;

/**
 * Permission type enum
 */
public enum FleetPermissionType implements PermissionType {
    SHOW_MENU_RENT_ADD                      ("MYFLEET_ROLE_RENT_ADD"                      , true ),
    SHOW_MENU_RENT_LIST                     ("MYFLEET_ROLE_RENT_LIST"                     , true ),
    SHOW_MENU_RENT_AUTH                     ("MYFLEET_ROLE_RENT_AUTH"                     , true ),
    SHOW_MENU_RENT_DELIVERY                 ("MYFLEET_ROLE_RENT_DELIVERY"                 , true ),
    SHOW_MENU_RENT_RECEIVE                  ("MYFLEET_ROLE_RENT_RECEIVE"                  , true ),
    SHOW_MENU_RENT_INSPECT                  ("MYFLEET_ROLE_RENT_INSPECT"                  , true ),
    STARTUP_ACTIVITY                        ("MYFLEET_ROLE_STARTUP_ACTIVITY"              , true ),
    RENT_PICKUP_INTERVAL                    ("MYFLEET_ROLE_RENT_TIME_INTERVALS"           , true ),
    MYFLEET_ROLE_RENT_PICKUP_BEFORE         ("MYFLEET_ROLE_RENT_PICKUP_BEFORE"            , true ),
    /**
     * These last three permissions default to false, and every permission above them defaults to
     * true.
     */
    MYFLEET_ROLE_RENT_PICK_ON_AUTH          ("MYFLEET_ROLE_RENT_PICK_ON_AUTH"             , false ),
    MYFLEET_ROLE_RENT_REPLACE_UNAVAILABLE   ("MYFLEET_ROLE_RENT_REPLACE_UNAVAILABLE"      , false ),
    MYFLEET_CAN_CHANGE_VIP                  ("MYFLEET_CAN_CHANGE_VIP"                     , false );

    private final String mCode;
    private final boolean mDefaultValue;
    
    private FleetPermissionType(String code, boolean defaultValue) {
        mCode = code;
        mDefaultValue = defaultValue;
    }
    
    @Override
    public String getCode() {
        return mCode;
    }
    
    @Override
    public boolean getDefaultValue() {
        return mDefaultValue;
    }
    
    /**
     * Scans the constants in declaration order with a case-sensitive equals. It returns null for a
     * null or unknown code, so callers must handle null.
     */
    public static FleetPermissionType from(String code) {
        if (code != null) {
            for (FleetPermissionType type : FleetPermissionType.values()) {
                if (type.getCode().equals(code)) {
                    return type;
                }
            }
        }
        
        return null;
    }
    
}
