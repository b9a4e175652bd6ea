/*
 * Shared constants: an accuracy threshold, a route point cap, and two key strings.
 */
package com.milaren.utils;

public class MyCarWhereConstants {

    public static final float GOOD_ACCURACY_LIMIT = 100;

    public static final int GOOGLE_ROUTE_LIMIT_POINTS = 2000;

    public static final String GOTOMYCAR_AUTOSWITCH = "_GOTOMYCAR_AUTOSWITCH";

    public static final String CURRENT_DATE = "_CURRENTDATE";
}
