/*
 * Shared constants; the default distance is sent as the weather query radius.
 */
package com.jalnonix.utils;

public class MyCarInfoConstants {
	
	public static final String TRAFFIC = "_TRAFFIC";
	public static final int INFO_TRAFFIC_DEFAULT_DISTANCE = 10;
}
