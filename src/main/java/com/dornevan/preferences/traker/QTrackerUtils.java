/*
 * Compares a separate tracker app's interval settings with the values declared here and, if any
 * differ, writes them back through its content provider and broadcasts a refresh intent. The
 * location update and transmit intervals are always checked, and keep-alive-when-charging only
 * when the installed version code is 4300 or above. Any failure to query or parse counts as
 * matching, so nothing is written.
 */
package com.dornevan.preferences.traker;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dornevan.utils.IntentUtils;

public class QTrackerUtils {

	public static final int LOCATION_UPDATE_CHECKPOINT_INTERVAL_VALUE = 1800;
	public static final int TRANSMIT_INTERVAL_DEFAULT_VALUE = 180;
	public static final int KEEP_ALIVE_WHEN_CHARGING_VALUE = 1;
	public static final String REFRESH_SETTINGS_INTENT = "com.ixberex.quatenus.qmxat.action.REFRESH_SETTINGS";
	
	/**
	 * Starts from true, so an exception from the check means no update and no broadcast.
	 */
	public static void checkAndSetTrackerValues(final Context context){

		boolean isTrackerInterValDefaultValues = true;
		
		try{
			isTrackerInterValDefaultValues = isTrackerIntervalDefaultValues(context);
		}
		catch (Exception e) {}
		
		if (!isTrackerInterValDefaultValues) {
			setTrackerIntervalValues(context);
			IntentUtils.sendImplicitBroadcast(context, new Intent(REFRESH_SETTINGS_INTENT));
		}
	}
	
	/**
	 * Each setting is sent in its own update call, and the values are cleared in between so each
	 * call carries one key.
	 */
	private static void setTrackerIntervalValues(final Context context){

		ContentValues contentValues = new ContentValues();
		contentValues.put("locationupdateinterval", LOCATION_UPDATE_CHECKPOINT_INTERVAL_VALUE);
		context.getContentResolver().update(QuatenusTracker.UPDATE_URI, contentValues, null, null);
		
		contentValues.clear();
		
		contentValues.put("transmitinterval", TRANSMIT_INTERVAL_DEFAULT_VALUE);
		context.getContentResolver().update(QuatenusTracker.UPDATE_URI, contentValues, null, null);
		
		contentValues.clear();
		
		if (QuatenusTracker.getInstalledVersionCode(context) >= 4300){
			contentValues.put("keepalivewhencharging", KEEP_ALIVE_WHEN_CHARGING_VALUE);
			context.getContentResolver().update(QuatenusTracker.UPDATE_URI, contentValues, null, null);
		}
		
	}
	
	/**
	 * Reads the first column of the first row as a string and parses it. A null or empty cursor
	 * leaves the result true.
	 */
	private static boolean isTrackerIntervalDefaultValues(final Context context) throws TrackerNotFoundException{
		
		Cursor cursor;
		try{
			cursor = context.getContentResolver().query(QuatenusTracker.LOCATION_UPDATE_INTERVAL, null, null, null, null);
		}
		catch (Exception e) {
			throw new TrackerNotFoundException("Tracker didn't respond to ContentResolver query");
		}
		
		boolean result = true;
		
		if (cursor != null){
			if (cursor.moveToFirst()){
				long intervalValue = 0;
				try{
					intervalValue = Long.parseLong(cursor.getString(0));
				}
				catch (Exception e) {
					throw new TrackerNotFoundException("query value is invalid");
				}
				if (intervalValue != LOCATION_UPDATE_CHECKPOINT_INTERVAL_VALUE){
					result = false;
				}
			}
			cursor.close();
		}

		// The query runs even when the result is already false, but its value is compared only
		// while the result is still true.
		cursor = context.getContentResolver().query(QuatenusTracker.TRANSMIT_INTERVAL, null, null, null, null);
		
		if (result && cursor != null){
			if (cursor.moveToFirst()){
				long intervalValue = 0;
				try{
					intervalValue = Long.parseLong(cursor.getString(0));
				}
				catch (Exception e) {
					throw new TrackerNotFoundException("query value is invalid");
				}
				if (intervalValue != TRANSMIT_INTERVAL_DEFAULT_VALUE){
					result = false;
				}
			}
			cursor.close();
		}
		
		if (QuatenusTracker.getInstalledVersionCode(context) >= 4300){
			cursor = context.getContentResolver().query(QuatenusTracker.KEEP_ALIVE_WHEN_CHARGING, null, null, null, null);
			if (result && cursor != null){
				if (cursor.moveToFirst()){
					try{
						if (Integer.valueOf(cursor.getString(0)) != KEEP_ALIVE_WHEN_CHARGING_VALUE){
							result = false;
						}
					}
					catch (Exception e) {
						throw new TrackerNotFoundException("query value is invalid");
					}
				}
				cursor.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Thrown when a query fails or returns a value that cannot be parsed.
	 */
	static class TrackerNotFoundException extends Exception
	{

		private static final long serialVersionUID = -9185566380846205814L;
		
		public TrackerNotFoundException(String message) { 
			super(message);
		}
		
	}
}
