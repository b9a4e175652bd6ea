/*
 * Mirrors another app's settings, exposed through its content provider, in static fields of this
 * class. load queries one URI per setting and copies column 0 of the first row into the cache, and
 * save pushes the cached values back in a single update on the settings root URI. start calls load
 * and, if the provider cannot be queried, launches that app's splash activity. The cache is
 * process-wide static state, so load, the setters, the getters and save all see the same values;
 * every field starts null until load or a setter fills it. The package-manager helpers report
 * whether that app is installed and which version it is.
 */
package com.dornevan.preferences.traker;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads and writes the Quatenus Tracker settings through its settings content
 * provider, and launches the Quatenus Tracker when they cannot be read.
 */
public class QuatenusTracker {

	/**
	 * Each setting has its own read URI under the provider's settings path; load queries these one
	 * at a time rather than reading one combined row.
	 */
	public final static Uri URL_PRIMARY = Uri
			.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings/server/urlprimary");
	public final static Uri URL_SECONDARY = Uri
			.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings/server/urlsecondary");
	public final static Uri PORT_PRIMARY = Uri
			.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings/server/portprimary");
	public final static Uri PORT_SECONDARY = Uri
			.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings/server/portsecondary");	
	
	public static final String CHECK_FOR_UPDATES_KEY = "checkforupdates";
	public static final Uri CHECK_FOR_UPDATES = Uri
			.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings/updates/checkforupdates");
	public static final Uri CHECK_FOR_UPDATES_INTERVAL = Uri
			.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings/updates/checkforupdatesinterval");
	public static final Uri LOCATION_UPDATE_INTERVAL = Uri
			.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings/updates/locationupdateinterval");
	public static final Uri TRANSMIT_INTERVAL = Uri
			.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings/updates/transmitinterval");
	public static final Uri VERBOSE_LEVEL = Uri
			.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings/logging/verboselevel");
	public static final Uri CURRENT_VERSION = Uri
			.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings/logging/currentversion");
	public static final Uri CURRENT_VERSION_NAME = Uri
			.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings/logging/currentversionname");	
	public static final Uri TRANSMIT_MODE = Uri
			.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings/logging/transmitmode");
	public static final Uri MINIMUMACCURACY = Uri
			.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings/logging/minimumaccuracy");
	public static final Uri MINIMUMCOARSEACCURACY = Uri
			.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings/logging/minimumcoarseaccuracy");		
	public static final Uri KEEP_ALIVE_WHEN_CHARGING = Uri
			.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings/location/keepalivewhencharging");	
	
	/**
	 * These keys name the ContentValues entries that save sends to UPDATE_URI, and each matches
	 * the last path segment of its read URI, for example URL_PRIMARY_KEY and URL_PRIMARY both end
	 * in urlprimary.
	 */
	public static final String URL_PRIMARY_KEY = "urlprimary";
	public static final String URL_SECONDARY_KEY = "urlsecondary";
	public static final String PORT_PRIMARY_KEY = "portprimary";
	public static final String PORT_SECONDARY_KEY = "portsecondary";	
	public static final String KEEP_ALIVE_WHEN_CHARGING_KEY = "keepalivewhencharging";
	
	public static final String VERBOSE_LEVEL_KEY = "verboselevel";
	
	public static final String CURRENT_VERSION_KEY = "currentversion";
	public static final String CURRENT_VERSION_NAME_KEY = "currentversionname";
	
	public static final String TRANSMIT_MODE_KEY = "transmitmode";	
	public static final String MINIMUM_ACCURACY_KEY = "minimumaccuracy";
	public static final String MINIMUM_CORASE_ACCURACY_KEY = "minimumcoarseaccuracy";	
	
	public static final String LOCATION_UPDATE_INTERVAL_KEY = "locationupdateinterval";
	public static final String CHECK_FOR_UPDATES_INTERVAL_KEY = "checkforupdatesinterval";
	public static final String TRANSMIT_INTERVAL_KEY = "transmitinterval";
	
	/**
	 * Root settings URI that save updates with all values at once, instead of writing through the
	 * per-setting URIs.
	 */
	public static final Uri UPDATE_URI = Uri
				.parse("content://com.ixberex.quatenus.qmxat.QMXATSettingsContentProvider/settings");
	
	/**
	 * Static cache of the last values read by load or assigned by the setters, all kept as
	 * strings, including ports, intervals and accuracies.
	 */
	private static String primaryUrl = null;
	private static String secondaryUrl = null;
	private static String primaryPort = null;
	private static String secondaryPort = null;
	
	private static String locationUpdate = null;
	private static String transmitInterval = null;
	
	private static String currentversion = null;
	private static String currentversionname = null;	
	private static String transmitmode = null;
	private static String minimumaccuracy = null;	
	private static String minimumcoarseaccuracy = null;	

	public static final int KEEP_ALIVE_WHEN_CHARGING_FIRST_VERSION = 4300;
	
	
	/**
	 * Load the Quatenus Tracker settings, launching its splash screen if they
	 * cannot be loaded.
	 * 
	 * @param context
	 *            The Application Context to start the Quatenus Tracker from.
	 */
	public static void start(Context context) {
		// Only a failure of the first provider query makes load return false; empty or null
		// cursors still count as success, so the splash screen is not launched for them.
		if (!load(context)) {
			Intent startQmxatIntent = new Intent();
			// The explicit component targets that exact activity in the other package.
			startQmxatIntent
					.setComponent(new ComponentName(
							"com.ixberex.quatenus.qmxat",
							"com.ixberex.quatenus.qmxat.SplashScreen"));
			// A non-activity context needs FLAG_ACTIVITY_NEW_TASK here.
			startQmxatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(startQmxatIntent);
		}
	}

	/**
	 * Load the settings from the Quatenus Tracker.
	 * 
	 * @param context
	 *            The Application Context to load the variables from.
	 * @return false if the settings provider could not be queried, true
	 *         otherwise.
	 */
	public static boolean load(Context context) {
		Cursor primaryUrlCursor;
		try {
			// This first query is the only one inside the try/catch: any exception, such as a
			// SecurityException from the resolver, ends the load before any field has changed.
			primaryUrlCursor = context.getContentResolver().query(URL_PRIMARY,
					null, null, null, null);
		} catch (Exception e) {
			return false;
		}
		// A null cursor, or one with no rows, leaves the previously cached value untouched, so a
		// missing row never resets a field to null.
		if (primaryUrlCursor != null) {
			if (primaryUrlCursor.moveToNext()) {
				// getString(0) reads the first column whatever its name, so the provider must
				// return the value in column 0.
				setPrimaryUrl(primaryUrlCursor.getString(0));
			}
			// The cursor is closed even when it has no rows, releasing it before the next query
			// opens another.
			primaryUrlCursor.close();
		}

		// This and the later queries run outside the try, so an exception here propagates to the
		// caller of load rather than becoming a false result.
		Cursor secondaryUrlCursor = context.getContentResolver().query(
				URL_SECONDARY, null, null, null, null);
		if (secondaryUrlCursor != null) {
			if (secondaryUrlCursor.moveToNext()) {
				setSecondaryUrl(secondaryUrlCursor.getString(0));
			}
			secondaryUrlCursor.close();
		}

		Cursor primaryPortCursor = context.getContentResolver().query(PORT_PRIMARY,
				null, null, null, null);
		if (primaryPortCursor != null) {
			if (primaryPortCursor.moveToNext()) {
				setPrimaryPort(primaryPortCursor.getString(0));
			}
			primaryPortCursor.close();
		}

		Cursor secondaryPortCursor = context.getContentResolver().query(
				PORT_SECONDARY, null, null, null, null);
		if (secondaryPortCursor != null) {
			if (secondaryPortCursor.moveToNext()) {
				setSecondaryPort(secondaryPortCursor.getString(0));
			}
			secondaryPortCursor.close();
		}

		Cursor locationUpdateCursor = context.getContentResolver().query(
				LOCATION_UPDATE_INTERVAL, null, null, null, null);
		if (locationUpdateCursor != null) {
			if (locationUpdateCursor.moveToNext()) {
				setLocationUpdate(locationUpdateCursor.getString(0));
			}
			locationUpdateCursor.close();
		}

		Cursor transmitIntervalCursor = context.getContentResolver().query(
				TRANSMIT_INTERVAL, null, null, null, null);
		if (transmitIntervalCursor != null) {
			if (transmitIntervalCursor.moveToNext()) {
				setTransmitInterval(transmitIntervalCursor.getString(0));
			}
			transmitIntervalCursor.close();
		}

		// The version code and name are read and cached here, but save does not send them back.
		Cursor currentVersionCursor = context.getContentResolver().query(CURRENT_VERSION, null,
				null, null, null);
		if (currentVersionCursor != null) {
			if (currentVersionCursor.moveToNext()) {
				setCurrentversion(currentVersionCursor.getString(0));
			}
			currentVersionCursor.close();
		}

		Cursor currentVersionNameCursor = context.getContentResolver().query(CURRENT_VERSION_NAME, null,
				null, null, null);
		if (currentVersionNameCursor != null) {
			if (currentVersionNameCursor.moveToNext()) {
				setCurrentversionname(currentVersionNameCursor.getString(0));
			}
			currentVersionNameCursor.close();
		}

		Cursor transmitModeCursor = context.getContentResolver().query(
				TRANSMIT_MODE, null, null, null, null);
		if (transmitModeCursor != null) {
			if (transmitModeCursor.moveToNext()) {
				setTransmitmode(transmitModeCursor.getString(0));
			}
			transmitModeCursor.close();
		}

		Cursor minimumAccuracyCursor = context.getContentResolver().query(
				MINIMUMACCURACY, null, null, null, null);
		if (minimumAccuracyCursor != null) {
			if (minimumAccuracyCursor.moveToNext()) {
				setMinimumaccuracy(minimumAccuracyCursor.getString(0));
			}
			minimumAccuracyCursor.close();
		}

		Cursor minimumCoarseAccuracyCursor = context.getContentResolver().query(
				MINIMUMCOARSEACCURACY, null, null, null, null);
		if (minimumCoarseAccuracyCursor != null) {
			if (minimumCoarseAccuracyCursor.moveToNext()) {
				setMinimumcoarseaccuracy(minimumCoarseAccuracyCursor.getString(0));
			}
			minimumCoarseAccuracyCursor.close();
		}
		
		// True means only that the first query did not throw, not that any value was found.
		return true;
	}

	/**
	 * Sends the cached server addresses, ports, intervals, transmit mode and accuracy values in
	 * one update on UPDATE_URI. Fields that are still null are put as null values, so saving
	 * before any load or setter call sends null for every key.
	 */
	public static void save(Context context) {
		
		ContentValues updateErase = new ContentValues();
		updateErase.put(URL_PRIMARY_KEY, getPrimaryUrl());
		updateErase.put(URL_SECONDARY_KEY, getSecondaryUrl());		
		updateErase.put(PORT_PRIMARY_KEY, getPrimaryPort());
		updateErase.put(PORT_SECONDARY_KEY, getSecondaryPort());		
		
		updateErase.put(LOCATION_UPDATE_INTERVAL_KEY, getLocationUpdate());
		updateErase.put(TRANSMIT_INTERVAL_KEY, getTransmitInterval());
		
		updateErase.put(TRANSMIT_MODE_KEY, getTransmitmode());
		
		updateErase.put(MINIMUM_ACCURACY_KEY, getMinimumaccuracy());
		updateErase.put(MINIMUM_CORASE_ACCURACY_KEY, getMinimumcoarseaccuracy());		

		// The selection and its arguments are null, so which rows change is left to the provider
		// for this URI; the returned row count is not checked.
		context.getContentResolver().update(UPDATE_URI, updateErase, null, null);
		
		updateErase.clear();
		
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, and any exception
	 * here is reported as not installed.
	 */
	public static boolean isInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(
					"com.ixberex.quatenus.qmxat", 0);
			return true;
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Returns the installed package's versionName, or null when the package is missing or the
	 * lookup throws.
	 */
	public static String getInstalledVersionName(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					"com.ixberex.quatenus.qmxat", 0);
			return pInfo.versionName;
		} catch (Exception e) {
		}
		return null;		
	}	

	
	/**
	 * Returns the installed versionCode, or -1 when the package is missing, so a check such as
	 * versionCode >= KEEP_ALIVE_WHEN_CHARGING_FIRST_VERSION is false for a missing package (-1 >=
	 * 4300 is false).
	 */
	public static int getInstalledVersionCode(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					"com.ixberex.quatenus.qmxat", 0);
			return pInfo.versionCode;
		} catch (Exception e) {
		}
		return -1;
	}


	/**
	 * Plain static accessors: a value read here reflects the last load or setter call anywhere in
	 * the process.
	 */
	public static String getPrimaryUrl() {
		return primaryUrl;
	}

	public static void setPrimaryUrl(String primaryUrl) {
		QuatenusTracker.primaryUrl = primaryUrl;
	}

	public static String getSecondaryUrl() {
		return secondaryUrl;
	}

	public static void setSecondaryUrl(String secondaryUrl) {
		QuatenusTracker.secondaryUrl = secondaryUrl;
	}

	public static String getPrimaryPort() {
		return primaryPort;
	}

	public static void setPrimaryPort(String primaryPort) {
		QuatenusTracker.primaryPort = primaryPort;
	}

	public static String getSecondaryPort() {
		return secondaryPort;
	}

	public static void setSecondaryPort(String secondaryPort) {
		QuatenusTracker.secondaryPort = secondaryPort;
	}
	
	public static String getLocationUpdate() {
		return locationUpdate;
	}

	public static void setLocationUpdate(String locationUpdate) {
		QuatenusTracker.locationUpdate = locationUpdate;
	}

	public static String getTransmitInterval() {
		return transmitInterval;
	}

	public static void setTransmitInterval(String transmitInterval) {
		QuatenusTracker.transmitInterval = transmitInterval;
	}

	public static String getCurrentversion() {
		return currentversion;
	}

	public static void setCurrentversion(String currentversion) {
		QuatenusTracker.currentversion = currentversion;
	}

	public static String getCurrentversionname() {
		return currentversionname;
	}

	public static void setCurrentversionname(String currentversionname) {
		QuatenusTracker.currentversionname = currentversionname;
	}	
	
	public static String getTransmitmode() {
		return transmitmode;
	}

	public static void setTransmitmode(String transmitmode) {
		QuatenusTracker.transmitmode = transmitmode;
	}	
	
	public static String getMinimumaccuracy() {
		return minimumaccuracy;
	}

	public static void setMinimumaccuracy(String minimumaccuracy) {
		QuatenusTracker.minimumaccuracy = minimumaccuracy;
	}	

	public static String getMinimumcoarseaccuracy() {
		return minimumcoarseaccuracy;
	}

	public static void setMinimumcoarseaccuracy(String minimumcoarseaccuracy) {
		QuatenusTracker.minimumcoarseaccuracy = minimumcoarseaccuracy;
	}	

}
