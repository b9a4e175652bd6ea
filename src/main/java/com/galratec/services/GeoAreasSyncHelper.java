package com.galratec.services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dornevan.dal.ServerDate;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.preferences.PreferencesUtils;
import com.dornevan.synchronization.ISyncDBReporter;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.QuatenusWSReader;
import com.galratec.R;
import com.galratec.dal.GeoArea;
import com.galratec.dal.QuatenusGeoAreaSynchronize;
import com.galratec.dal.QuatenusGeoAreaSynchronizeCount;
import com.galratec.sql.GeoAreaHelper;
import com.galratec.web.WebServicesQuatenusReader;
import com.galratec.web.loaders.GeoAreasToSynchronizeShortLoader;

import java.util.ArrayList;

/**
 * Incremental sync of geo areas from the server into the local database, keyed per company by the
 * last sync date.
 */
public class GeoAreasSyncHelper {

	/**
	 * The name of the key to use depending on the company.
	 */
	private static String SYNC_DATE_KEY_COMPANY = null;

	/**
	 * The default sync date to start with.
	 */
	private static String SYNC_DATE_KEY_COMPANY_DEFAULT = "1970-01-01 00:00:00.000";

	/**
	 * Context of the service that triggered the process.
	 */
	private static Context context;

	/**
	 * Indicates if the sync process is paused.
	 */
	private static boolean isPaused = false;

	/**
	 * Starts the sync process with optional logging.
	 * 
	 * @param context
	 *            The service or activity that triggered the process.
	 * @param companyId
	 *            The companyId to sync with.
	 * @param continueWhilePaused
	 *            True to ignore the "pause" mode of the process, false
	 *            otherwise.
	 * 
	 * @return The number of records to sync.
	 */
	public static int sync(Context context, int companyId, boolean continueWhilePaused, ISyncDBReporter reporting) {
		// Class lock serialises syncs; the static context and key set below are shared by all
		// callers.
		synchronized (GeoAreasSyncHelper.class) {
			int count = 0;
			if (reporting != null)
				reporting.report(String.format(context.getString(R.string.geo_area_start_sync)));
			// Reads the token through this call's context, before it is stored in the static
			// field.
			if (ApplicationPreferences.getInstance(context).getUserToken() != null && ApplicationPreferences.getInstance(context).getUserToken().isValid()) {
				report(reporting, String.format(context.getString(R.string.geo_area_credentials_ok)));
				report(reporting, String.format(context.getString(R.string.geo_area_reading_server_info)));
				// The key and context must be set before readSyncDate and saveSyncDate, which read
				// them.
				SYNC_DATE_KEY_COMPANY = "new_last_sync_ga_" + companyId;
				GeoAreasSyncHelper.context = context;

				// Only the IDs of records changed/deleted in the server are
				// read; the server date becomes the next sync date.
				ServerDate serverDate = new ServerDate();
				QuatenusWSReader.loadServerDate(context, ApplicationPreferences.getInstance(context), serverDate, reporting);
				// The server time taken before reading changes becomes the next since-date, so
				// records changed during this sync are fetched again next time.
				String nextSyncDate = serverDate.getUtcDateTime();

				String lastSync = readSyncDate();

				// If it is the first sync...
				if (lastSync.equals(SYNC_DATE_KEY_COMPANY_DEFAULT))
					report(reporting, String.format(context.getString(R.string.geo_area_perform_full_sync)));
				else
					report(reporting, String.format(context.getString(R.string.geo_area_reading_last_changed)));

				QuatenusGeoAreaSynchronizeCount syncCount = new QuatenusGeoAreaSynchronizeCount();
				WebServicesQuatenusReader.readGeoAreasToSynchronizeShortCount(context, companyId, ApplicationPreferences.getInstance(context),
						LocalizedDate.getInstance().invariantDateTimeMillisecondParse(lastSync), syncCount, reporting);

				// With zero changes the sync date is not saved, and the same since-date is used
				// next time.
				if (syncCount.getGeoAreasToSynchronizeCount() != 0) {
					report(reporting, String.format(context.getString(R.string.geo_area_found_n), syncCount.getGeoAreasToSynchronizeCount()));
					ArrayList<QuatenusGeoAreaSynchronize> geoAreas = new ArrayList<QuatenusGeoAreaSynchronize>();

					new GeoAreasToSynchronizeShortLoader(companyId, LocalizedDate.getInstance().invariantDateTimeMillisecondParse(lastSync)).load(context, ApplicationPreferences.getInstance(context), geoAreas,
							reporting);

					syncDeltaGeoAreas(geoAreas, companyId, nextSyncDate, continueWhilePaused);
					count = geoAreas.size();
					report(reporting, String.format(context.getString(R.string.geo_area_saved), geoAreas.size()));
				}

				return count;
			} else {
				report(reporting, String.format(context.getString(R.string.geo_area_credentials_fail)));
				return 0;
			}
		}
	}

	/**
	 * Sends a message to the reporter, if there is one.
	 * 
	 * @param reporting
	 * @param msg
	 */
	private static void report(ISyncDBReporter reporting, String msg) {
		if (reporting != null) {
			reporting.report(msg);
		}
	}

	/**
	 * Starts the sync process.
	 * 
	 * @param context
	 *            The service or activity that triggered the process.
	 * @param companyId
	 *            The companyId to sync with.
	 * @param continueWhilePaused
	 *            True to ignore the "pause" mode of the process, false
	 *            otherwise.
	 * @return The number of records to sync.
	 */
	public static int sync(Context context, int companyId, boolean continueWhilePaused) {
		return sync(context, companyId, continueWhilePaused, null);
	}

	/**
	 * Synchronizes all GeoAreas that have changed or spawned.
	 * 
	 * @param geoAreas
	 * @param companyId
	 * @param nextSyncDate
	 * @param continueWhilePaused
	 */
	private static void syncDeltaGeoAreas(ArrayList<QuatenusGeoAreaSynchronize> geoAreas, int companyId, String nextSyncDate, boolean continueWhilePaused) {
		// Applies insert, update or delete per record inside one transaction; pausing commits the
		// work done so far and the outer loop repeats.
		GeoAreaHelper geoAreaHelper = null;
		SQLiteDatabase database = null;
		boolean isTransactionOpen = false;
		do {
			// While paused and not told to continue, this pass writes nothing but still saves the
			// sync date.
			if (!isPaused || continueWhilePaused) {
				if (!isTransactionOpen) {
					geoAreaHelper = new GeoAreaHelper(context);
					database = geoAreaHelper.getWritableDatabase();
					database.beginTransaction();
					isTransactionOpen = true;
				}

				boolean interrupted = false;
				for (QuatenusGeoAreaSynchronize object : geoAreas) {
					// GeoAreas from origin 'G' are assigned companyId=0
					if (object.getOrigin() == 'G') {
						object.setCompanyId(0);
					} else {
						object.setCompanyId(companyId);
					}

					object.setVisible(true);
					object.setEnabled(true);

					// Records with an action other than I, U or D are skipped silently.
					if (object.getAction() == 'I') {// Insert
						geoAreaHelper.insert(object, database, false);
					} else if (object.getAction() == 'U') {// Update
						geoAreaHelper.update(object, database, false);
					} else if (object.getAction() == 'D') { // Delete
						geoAreaHelper.deleteGeoArea(object.getGeoAreaId(), database, false);
					}
					if (isPaused && !continueWhilePaused) {
						interrupted = true;
						break;
					}
				}
				// Paused: commit what was done so far; the list restarts on resume
				if (interrupted) {
					database.setTransactionSuccessful();
					database.endTransaction();
					database.close();
					geoAreaHelper.close();
					isTransactionOpen = false;
				}
			}
			// After a pause this closes the already closed database and helper again.
			if (database != null) {
				if (isTransactionOpen) {
					database.setTransactionSuccessful();
					database.endTransaction();
				}
				database.close();
			}
			if (geoAreaHelper != null)
				geoAreaHelper.close();

			// Save the new date, even if the sync was interrupted
			saveSyncDate(nextSyncDate);
		} while (isPaused && !continueWhilePaused);
	}

	/**
	 * Synchronizes all GeoAreas from the web.
	 * 
	 * @param geoAreas
	 * @param companyId
	 * @param nextSyncDate
	 * @param continueWhilePaused
	 */
	private static void syncAllGeoAreas(ArrayList<GeoArea> geoAreas, int companyId, String nextSyncDate, boolean continueWhilePaused) {
		// Same flow as syncDeltaGeoAreas but inserts every record, for a full load.
		GeoAreaHelper geoAreaHelper = null;
		SQLiteDatabase database = null;
		boolean isTransactionOpen = false;
		do {
			if (!isPaused || continueWhilePaused) {
				if (!isTransactionOpen) {
					geoAreaHelper = new GeoAreaHelper(context);
					database = geoAreaHelper.getWritableDatabase();
					database.beginTransaction();
					isTransactionOpen = true;
				}

				boolean interrupted = false;
				for (GeoArea object : geoAreas) {
					// GeoAreas from origin 'G' are assigned companyId=0
					if (object.getOrigin() == 'G') {
						object.setCompanyId(0);
					} else {
						object.setCompanyId(companyId);
					}

					object.setVisible(true);
					object.setEnabled(true);

					geoAreaHelper.insert(object, database, false);

					if (isPaused && !continueWhilePaused) {
						interrupted = true;
						break;
					}
				}
				// Paused: commit what was done so far; the list restarts on resume
				if (interrupted) {
					database.setTransactionSuccessful();
					database.endTransaction();
					database.close();
					geoAreaHelper.close();
					isTransactionOpen = false;
				}
			}
			if (database != null) {
				if (isTransactionOpen) {
					database.setTransactionSuccessful();
					database.endTransaction();
				}
				database.close();
			}
			if (geoAreaHelper != null)
				geoAreaHelper.close();

			// Save the new date, even if the sync was interrupted
			saveSyncDate(nextSyncDate);
		} while (isPaused && !continueWhilePaused);
	}

	/**
	 * Saves a the new sync date in the preferences table.
	 * 
	 * @param date
	 *            The date in UTC format "yyyy-MM-dd HH:mm:ss.SSS"
	 */
	private static void saveSyncDate(String date) {
		PreferencesUtils.savePreference(GeoAreasSyncHelper.context, PreferenceConstants.URI.getGeoAreasUri(GeoAreasSyncHelper.context), SYNC_DATE_KEY_COMPANY, date);
	}

	/**
	 * Returns the date of the last known geoArea sync event for that company.
	 * If no sync has happened yet, it returns a default historical date.
	 * 
	 * @return The date in UTC format "yyyy-MM-dd HH:mm:ss.SSS"
	 */
	private static String readSyncDate() {
		return (PreferencesUtils.readPreference(GeoAreasSyncHelper.context, PreferenceConstants.URI.getGeoAreasUri(GeoAreasSyncHelper.context), SYNC_DATE_KEY_COMPANY, SYNC_DATE_KEY_COMPANY_DEFAULT));
	}

	/**
	 * Resets a preference value.
	 */
	public static void setDefaultSyncDate(Context context) {
		// Does nothing until a sync has run in this process, because the key is built from the
		// company id during sync.
		if (SYNC_DATE_KEY_COMPANY != null)
			PreferencesUtils.savePreference(context, PreferenceConstants.URI.getGeoAreasUri(context), SYNC_DATE_KEY_COMPANY, SYNC_DATE_KEY_COMPANY_DEFAULT);
	}

	public static void pauseSync(boolean pause) {
		if (pause != isPaused) {
			isPaused = pause;
		}
	}

}
