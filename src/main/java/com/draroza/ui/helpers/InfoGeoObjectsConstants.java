/*
 * Integer codes shared by geo-object screens for context menus, menu items, sort orders, position
 * sections and quick actions, plus a search wait value.
 */
package com.draroza.ui.helpers;

public class InfoGeoObjectsConstants {
    /**
     * Values repeat across groups, so 1 is CONTEXT_MENU_LINE_ID, MENU_ITEM_GOTO,
     * ORDER_TYPE_DISTANCE and POSITION_DASHBOARD; compare a code only within its own group.
     */
    public static final int CONTEXT_MENU_ID = 0;
    public static final int CONTEXT_MENU_LINE_ID = 1;
    public static final int MENU_ITEM_DELETE = 4;
    public static final int MENU_ITEM_DETAIL = 2;
    public static final int MENU_ITEM_EDIT = 3;
    public static final int MENU_ITEM_GOTO = 1;
    public static final int MENU_ITEM_POI = 5;
    public static final int ORDER_TYPE_DESC = 0;
    public static final int ORDER_TYPE_DISTANCE = 1;
    public static final int ORDER_TYPE_NONE = 2;
    public static final int POSITION_BATTERY = 3;
    public static final int POSITION_DASHBOARD = 1;
    public static final int POSITION_DEVICE = 0;
    public static final int POSITION_LASTTRIP = 5;
    public static final int POSITION_LOCATION = 2;
    public static final int POSITION_ONBOARDCOMPUTER = 6;
    public static final int POSITION_WEATHER = 4;
    /**
     * Quick action codes sit at 10, 11 and 20 to 22, apart from the menu item codes 1 to 5.
     */
    public static final int QUICK_ACTION_CALL = 21;
    public static final int QUICK_ACTION_DETAILS = 22;
    public static final int QUICK_ACTION_NAV = 20;
    public static final int QUICK_ACTION_SORT = 10;
    public static final int QUICK_ACTION_SYNC = 11;
    public static final int SEARCH_TIME_WAIT = 2000;
}
