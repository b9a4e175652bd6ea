/*
 * Opens settings screens. configurateMyCar first rewrites certain integer preferences as strings
 * in the default shared preferences, then starts the app's EditPreferences activity.
 * startTrackerPreferences launches the preferences editor of a separate tracker package by
 * explicit component name. The rewrite must run before the activity starts, so the editor already
 * finds string values for those keys.
 */
package com.dornevan.mycarbase.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dornevan.mycarbase.preferences.EditPreferences;
import com.dornevan.preferences.ApplicationPreferences;

public class QuatenusConfigurator {
	private static final String TRACKER_PACKAGE = "com.ixberex.quatenus.qmxat";
	private static final String TRACKER_PREF_EDITOR = ".QMXATPreferencesEditor";

	public static void configurateMyCar(Context context, ApplicationPreferences prefs) {
		Intent i = new Intent(context, EditPreferences.class);
		setDataToPreventError(context);
		context.startActivity(i);
	}

	private static void setDataToPreventError(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// This is just to prevent error on string/int preference conversion.
		preferenceChangeToString(prefs, "refreshrate");
		preferenceChangeToString(prefs, "mosaic_view_type");
		preferenceChangeToString(prefs, "expenseLastClassId");
		preferenceChangeToString(prefs, "expenseLastTypeId");
		preferenceChangeToString(prefs, "userstatewidget");
	}

	private static void preferenceChangeToString(SharedPreferences prefs, String prefKey) {
		SharedPreferences.Editor editor = prefs.edit();
		try {
			// Integer.MIN_VALUE marks an absent key. A key already stored as a string makes getInt
			// throw ClassCastException, which is swallowed, so each key is converted at most once
			// and later calls leave it alone.
			int refreshRateInt = prefs.getInt(prefKey, Integer.MIN_VALUE);
			if (refreshRateInt != Integer.MIN_VALUE) {
				editor.putString(prefKey, String.valueOf(refreshRateInt));
				// commit writes synchronously, so the string is stored before the settings
				// activity starts.
				editor.commit();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Starts the preferences editor activity of the Quatenus MXAT (Tracker) application.
	 */
	public static void startTrackerPreferences(Context context) {
		Intent i = new Intent();
		// The class name is the package plus the suffix, giving
		// com.ixberex.quatenus.qmxat.QMXATPreferencesEditor. NEW_TASK lets a non-activity context
		// start it; if that package is not installed, startActivity throws
		// ActivityNotFoundException.
		i.setComponent(new ComponentName(TRACKER_PACKAGE, TRACKER_PACKAGE + TRACKER_PREF_EDITOR));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
