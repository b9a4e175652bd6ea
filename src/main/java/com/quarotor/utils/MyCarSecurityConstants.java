/*
 * Holds a single integer constant, LAST_NOT_NORMAL_EVENTS, set to 10.
 */
package com.quarotor.utils;

public class MyCarSecurityConstants {


    public static final int LAST_NOT_NORMAL_EVENTS = 10;

}
