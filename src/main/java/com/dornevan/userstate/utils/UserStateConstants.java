/*
 * Intent action strings that UserStateUtils broadcasts or puts into AlarmManager PendingIntents
 * for the user state widgets, plus a float contrast factor.
 */
package com.dornevan.userstate.utils;

public class UserStateConstants {

	/**
	 * Action of the implicit broadcast sent by UserStateUtils.broadcastToRefresh, with no extras.
	 */
	public static final String REFRESH_BROADCAST = "com.dornevan.userstates.ws_refresh_all";
	
	/**
	 * Action of the repeating preferences alarm; createPreferencesIntent builds the PendingIntent
	 * that start and cancel share.
	 */
	public static final String WIDGET_UPDATE_INTERVAL_PREFERENCES = "com.dornevan.userstates.update_interval";	
	
	public static final String WIDGET_UPDATE_INTERVAL_PREFERENCES_CHANGED = "com.dornevan.userstates.update_interval_changed";	
	
	/**
	 * Action of the 4x1 clock alarm, whose repeat interval depends on the state's age.
	 */
	public static final String WIDGET4x1_UPDATE_CLOCK = "com.dornevan.userstates.update_clock";
	
	/**
	 * Action of the 4x4 clock alarm, which repeats every minute.
	 */
	public static final String WIDGET4x4_UPDATE_CLOCK = "com.dornevan.userstates.listviewupdate_clock";
	
	public static final String WIDGET_LISTVIEW_BUTTON_REFRESH = "com.dornevan.userstates.listview.button_refresh";	
	
	public static final String WIDGET_LISTVIEW_TOAST_MESSAGE = "com.dornevan.userstates.listview.toast_message";	
	
	/**
	 * Sent by broadcastFinishLoading when the type is Widget4x1 or Both.
	 */
	public static final String FINISH_LOADING_4x1_WIDGET = "com.dornevan.userstates.widget4x1.finish_loading";
	
	public static final String FINISH_LOADING_4x4_WIDGET = "com.dornevan.userstates.widget4x4.finish_loading";

	public static final float USER_STATE_CONTRAST_FACTOR = 0.8f;
}
