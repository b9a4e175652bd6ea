/*
 * Brings the local geo_object table up to date with the server for one company. The flow is: check
 * the token, read the server time, read the saved since-date, ask the server how many objects
 * changed, load that list, and apply it in one transaction. The since-date is kept in preferences
 * under a per-company key and advanced only after a full pass. Pause state is static and shared,
 * so the service can stop a running pass.
 */
package com.draroza.services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dornevan.dal.ServerDate;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.preferences.PreferencesUtils;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.QuatenusWSReader;
import com.draroza.dal.QuatenusGeoObjectSynchronizeCount;
import com.draroza.dal.QuatenusGeoObjectSyncronize;
import com.draroza.sql.GeoObjectHelper;
import com.draroza.web.WebServicesQuatenusReader;
import com.draroza.web.loaders.GeoObjectsToSyncronizeShortLoader;
import com.draroza.utils.GeoObjectsConstants;

import java.util.ArrayList;

/**
 * Incremental sync of geo objects from the server into the local database, keyed per company by
 * the last sync date.
 */
public class GeoObjectsSyncHelper {

	/**
	 * The default sync date to start with.
	 */
	private static final String SYNC_DATE_KEY_COMPANY_DEFAULT = "1970-01-01 00:00:00.000";

	/**
	 * Indicates if the sync process is paused.
	 */
	private static boolean isPaused = false;

	/**
	 * Indicates if the last pass over the records stopped before the end of the list.
	 */
	private static boolean deltaSyncInterrupted = false;

	/**
	 * Reads the geo objects changed on the server since the last sync of the company and applies
	 * them (insert, update or delete) to the local table.
	 *
	 * @param continueWhilePaused
	 *            True to ignore the "pause" mode of the process.
	 * @return The number of records synced.
	 */
	public static int sync(Context context, int companyId, boolean continueWhilePaused) {
		// Locking the class keeps two syncs from running at once and from sharing the static
		// interrupted flag.
		synchronized (GeoObjectsSyncHelper.class) {
			ApplicationPreferences preferences = ApplicationPreferences.getInstance(context);
			// Without a valid token nothing is read and 0 is returned.
			if (preferences.getUserToken() == null || !preferences.getUserToken().isValid()) {
				return 0;
			}
			// One key per company; for example companyId 42 uses "new_last_sync_ge_42".
			String key = "new_last_sync_ge_" + companyId;

			// The server time taken before reading the changes becomes the next since-date, so
			// records changed during this sync are read again next time.
			ServerDate serverDate = new ServerDate();
			QuatenusWSReader.loadServerDate(context, preferences, serverDate, null);
			// May be null if the server date could not be read; the date is then not saved below.
			String nextSyncDate = serverDate.getUtcDateTime();

			// With no saved value the epoch default is used, so the first sync reads every object.
			String lastSync = PreferencesUtils.readPreference(context, PreferenceConstants.URI.getGeoObjectsUri(context), key,
					SYNC_DATE_KEY_COMPANY_DEFAULT);

			QuatenusGeoObjectSynchronizeCount syncCount = new QuatenusGeoObjectSynchronizeCount();
			// The count is asked first so the full list is downloaded only when something changed.
			WebServicesQuatenusReader.readGeoObjectsToSyncronizeShortCount(context, preferences, companyId,
					LocalizedDate.getInstance().invariantDateTimeMillisecondParse(lastSync), syncCount, null);

			// With no changes the sync date is kept, and the same since-date is used next time.
			if (syncCount.getGeoObjectsToSynchronizeCount() == 0) {
				return 0;
			}
			ArrayList<QuatenusGeoObjectSyncronize> geoObjects = new ArrayList<QuatenusGeoObjectSyncronize>();
			new GeoObjectsToSyncronizeShortLoader(companyId, LocalizedDate.getInstance().invariantDateTimeMillisecondParse(lastSync))
					.load(context, preferences, geoObjects, null);

			syncDeltaGeoObjects(context, geoObjects, companyId, continueWhilePaused);
			// Not saved when the sync was paused half way, so the remaining records are read again.
			if (nextSyncDate != null && !deltaSyncInterrupted) {
				PreferencesUtils.savePreference(context, PreferenceConstants.URI.getGeoObjectsUri(context), key, nextSyncDate);
			}
			// The number read from the server, which counts records skipped after a pause.
			return geoObjects.size();
		}
	}

	/**
	 * Applies each record in one transaction. While paused (and not told to continue) it stops
	 * and commits what was done so far.
	 */
	private static void syncDeltaGeoObjects(Context context, ArrayList<QuatenusGeoObjectSyncronize> geoObjects, int companyId,
			boolean continueWhilePaused) {
		// Reset on every run; sync reads it right after this returns.
		deltaSyncInterrupted = false;
		GeoObjectHelper geoObjectHelper = new GeoObjectHelper(context);
		// One transaction for the whole batch. An exception skips setTransactionSuccessful, so
		// endTransaction rolls everything back and the exception reaches the caller.
		SQLiteDatabase database = geoObjectHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			for (QuatenusGeoObjectSyncronize object : geoObjects) {
				// Geo objects of origin 'G' belong to every company, so they get companyId 0.
				object.setCompanyId(object.getOrigin() == 'G' ? GeoObjectsConstants.GLOBAL_COMPANY_ID : companyId);
				object.setVisible(true);
				object.setEnabled(true);

				// Records with any other action are left alone.
				if (object.getAction() == 'I') {
					geoObjectHelper.insert(object, database, false);
				} else if (object.getAction() == 'U') {
					geoObjectHelper.update(object, database, false);
				} else if (object.getAction() == 'D') {
					geoObjectHelper.deleteGeoObject(object.getGeoObjectId(), database, false);
				}
				// Checked after the record is applied, so each run applies at least one record
				// before it can stop.
				if (isPaused && !continueWhilePaused) {
					deltaSyncInterrupted = true;
					break;
				}
			}
			// Reached also after the break, so records applied before a pause are committed.
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			geoObjectHelper.close();
		}
	}

	public static void pauseSync(boolean pause) {
		// Read by syncDeltaGeoObjects after each record, so it can stop a running pass.
		isPaused = pause;
	}
}
