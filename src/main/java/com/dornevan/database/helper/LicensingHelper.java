/*
 * Stores licensed feature entries through the licensing content provider URI and reads them back
 * through cursors, using inherited insert, query and delete helpers. getEnabled answers which of a
 * set of feature ids hold a valid entry, and falls back to a fixed default set when the table has
 * no rows at all. Entries are refreshed from a licensed-features web loader, either synchronously
 * or through a background task. Passing noNotify adds a "delayed" extra to the URI, and the reload
 * path uses it for both the delete and the insert.
 */
package com.dornevan.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.dornevan.database.DatabaseConstants;
import com.dornevan.licensing.QLicensing;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.UriUtils;
import com.dornevan.web.dal.QGtiManagementLicensedFeaturesResult;
import com.dornevan.web.loaders.GetQGtiManagementLicensedFeaturesLoader;
import com.dornevan.web.tasks.GetLicensingTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LicensingHelper extends QMXMainDataHelper{

	private LicensingHelper() {
		super();
	}
	
	public static boolean isEnabled(Context context, int licensingEntry) {
		get(context, licensingEntry);
		return enabledByDefault.contains(licensingEntry);
	}
	
	/**
	 * An empty list returns 0 without touching the provider. Otherwise each entry becomes one row
	 * and the count comes from bulkInsert. Because the table is UNIQUE on id with ON CONFLICT
	 * REPLACE, an id already stored is replaced, not duplicated.
	 */
	public static int add(Context context, List<QLicensing> licensingEntry, boolean noNotify) {
		int nInserted = 0;
		if (licensingEntry.isEmpty()) {
			return nInserted;
		}
		Uri targetUri = DatabaseConstants.QMXMainData.Provider.Licensing.getContentUri(context);
		Set<String> extras = new HashSet<String>();
		if (noNotify) {
			extras.add("delayed");
		}
		targetUri = UriUtils.buildUriWithExtras(targetUri, extras);
		List<ContentValues> cvList = new ArrayList<ContentValues>();
		for (int i=0, c=licensingEntry.size(); i<c; i++) {
			QLicensing l = licensingEntry.get(i);
			ContentValues cv = toValues(l);
			cvList.add(cv);
		}
		nInserted = bulkInsert(context, targetUri, cvList.toArray(new ContentValues[cvList.size()]));
		return nInserted;
	}
	
	/**
	 * Builds an IN clause straight from the ints, so {800, 1000} gives "id IN (800,1000) ". Since
	 * the values are ints, no quoting is needed. A null or empty array leaves the selection string
	 * empty. Rows whose QLicensing reports not valid are left out.
	 */
	public static Set<Integer> getEnabled(Context context, int[] licensingEntries) {
		Set<Integer> entries = new HashSet<Integer>();
		StringBuilder selection = new StringBuilder();
		if (licensingEntries!=null && licensingEntries.length>0) {
			selection.append("id");
			selection.append(" IN (");
			int le = licensingEntries[0];
			selection.append(le);
			for (int i=1, c=licensingEntries.length; i<c; i++) {
				le = licensingEntries[i];
    			selection.append(",");
        		selection.append(le);
    		}
			selection.append(") ");
		}
		Cursor c = getCursor(context, selection.toString(), null);
		if (c!=null) {
			try {
		        if (c.moveToFirst()) {
		            //selected licensing entries
		        	do{
		        		QLicensing licensing = fromCursor(c);
		        		if (licensing.isValid())
		            		entries.add(licensing.getLicensingId());
		        	} while(c.moveToNext());
		        }
		    } finally {
		        c.close();
		    }
		}
		// The defaults apply only when the table is empty. If rows exist but none match or are
		// valid, the result is an empty set.
		if (entries.isEmpty() && getCount(context) == 0) {
			entries.addAll(enabledByDefault);
		}
		return entries;
	}
	
	/**
	 * Feature ids treated as enabled when the licensing table has no rows; isEnabled also checks
	 * membership here.
	 */
	private static final Set<Integer> enabledByDefault;
	static {
		enabledByDefault = new HashSet<Integer>();
		enabledByDefault.add(800);
		enabledByDefault.add(160100);
		enabledByDefault.add(1000);
		enabledByDefault.add(1100);
		enabledByDefault.add(-20);		
		enabledByDefault.add(130030);
		enabledByDefault.add(13003008);
		enabledByDefault.add(13003002);
		enabledByDefault.add(13003004);
		enabledByDefault.add(13003001);
	}
	
	/**
	 * Uses a bound "?" argument and returns the first matching row, or null when there is none or
	 * the cursor is null.
	 */
	public static QLicensing get(Context context, int licensingEntry) {
		QLicensing retVal = null;
		StringBuilder selection = new StringBuilder();
		selection.append("id");
		selection.append(" = ? ");
		List<String> selectionArgs = new ArrayList<String>();
		selectionArgs.add(String.valueOf(licensingEntry));
		Cursor c = getCursor(context, selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
		if (c!=null) {
			try {
		        if (c.moveToFirst()) {
		            //selected entry
		        	retVal = fromCursor(c);
		        }
		    } finally {
		        c.close();
		    }
		}
		return retVal;
	}
	
	/**
	 * Unlike getEnabled, this also returns entries that are not valid; the list is empty when
	 * there are no rows or the cursor is null.
	 */
	public static List<QLicensing> getAll(Context context) {
		List<QLicensing> licensings = new ArrayList<QLicensing>();
		Cursor c = getAllCursor(context);
		if (c!=null) {
			try {
		        if (c.moveToFirst()) {
		        	do{
		        		QLicensing licensing = fromCursor(c);
	            	licensings.add(licensing);
		        	} while(c.moveToNext());
		        }
		    } finally {
		        c.close();
		    }
		}
		return licensings;
	}
	
	public static Cursor getAllCursor(Context context) {
		Uri targetUri = DatabaseConstants.QMXMainData.Provider.Licensing.getContentUri(context);
		return getCursor(context, targetUri, null, null);
	}
		
	public static Cursor getCursor(Context context, String selection, String[] selectionArgs) {
		Uri targetUri = DatabaseConstants.QMXMainData.Provider.Licensing.getContentUri(context);
		return getCursor(context, targetUri, selection, selectionArgs);
	}
	
	public static int deleteAll(Context context) {
		return deleteAll(context, false);
	}
	
	public static int deleteAll(Context context, boolean noNotify) {
		Uri targetUri = DatabaseConstants.QMXMainData.Provider.Licensing.getContentUri(context);
		Set<String> extras = new HashSet<String>();
		if (noNotify) {
			extras.add("delayed");
		}
		targetUri = UriUtils.buildUriWithExtras(targetUri, extras);
		return deleteAll(context, targetUri);
	}
	
	/**
	 * Returns 0 when the cursor is null, has no row, or lacks the COUNT(*) column.
	 */
	public static int getCount(Context context) {
		Uri targetUri = DatabaseConstants.QMXMainData.Provider.Licensing.getContentUri(context);
		Cursor c = getCursor(context, targetUri, new String[]{"COUNT(*)"}, null, null);
		int count = 0;
		if (c!=null) {
			try {
		        if (c.moveToFirst()) {
		            int index = c.getColumnIndex("COUNT(*)");
		            if (index!=-1) {
		            	count = c.getInt(index);
		            }
		        }
		    } finally {
		        c.close();
		    }
		}
		return count;
	}
	
	/**
	 * These column names must match the licensing table created in QMXMainDataDB.
	 */
	private static ContentValues toValues(QLicensing licensingEntry) {
		ContentValues cv = new ContentValues();
		cv.put("id", licensingEntry.getLicensingId());
		cv.put("version", licensingEntry.getVersion());
		cv.put("expireDateEpochUTC", licensingEntry.getExpireDateEpochUTC());
		cv.put("lastUpdateEpochUTC", licensingEntry.getLastUpdateDateEpochUTC());
		return cv;
	}
	
	/**
	 * The QLicensing constructor takes lastUpdate before expire, the reverse of their column order
	 * in toValues, so keep the two in step when changing either.
	 */
	private static QLicensing fromCursor(Cursor c) {
		int idIndex = c.getColumnIndex("id");
		int versionIndex = c.getColumnIndex("version");
		int expireIndex = c.getColumnIndex("expireDateEpochUTC");
		int lastUpdateIndex = c.getColumnIndex("lastUpdateEpochUTC");
		int id = c.getInt(idIndex);
		int version = c.getInt(versionIndex);
		long lastUpdate = c.getLong(lastUpdateIndex);
		long expire = c.getLong(expireIndex);
		QLicensing licensing = new QLicensing(id, version, lastUpdate, expire);
		return licensing;
	}
	
	/**
	 * Returns at once: the table stays empty until the task finishes, and in that window
	 * getEnabled returns the defaults because the count is zero.
	 */
	public static void reload(Context context) {
		deleteAll(context);
		new GetLicensingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/**
	 * Any non-empty result list replaces the whole table, even if it holds no feature ids, and
	 * returns true. Each feature id gets the result's API version, the current time in
	 * milliseconds as last update, and Long.MAX_VALUE as expiry. An empty result list leaves the
	 * table untouched and returns false.
	 */
	public static boolean reloadSync(Context context) {
		List<QLicensing> qOSDLicensing = new ArrayList<QLicensing>();
		
		GetQGtiManagementLicensedFeaturesLoader Qloader = new GetQGtiManagementLicensedFeaturesLoader(3);
		List<QGtiManagementLicensedFeaturesResult> resultL = new ArrayList<QGtiManagementLicensedFeaturesResult>();
		Qloader.load(context, ApplicationPreferences.getInstance(context), resultL, null);
		if (resultL.size() > 0) {
			for (QGtiManagementLicensedFeaturesResult result : resultL) {
				List<Integer> featureIds = result.getLicensedFeatureIds();
				for (int featureId: featureIds) {
					qOSDLicensing.add(new QLicensing(featureId, result.getApiVersion(), System.currentTimeMillis(), Long.MAX_VALUE));
				}
			}
			// Deleting first removes features that are no longer licensed; the insert alone would
			// only replace or add ids.
			deleteAll(context, true);
			add(context, qOSDLicensing, true);
			return true;
		}

		return false;
	}

	/**
	 * Only version 3 with a non-empty table adds these six ids, which are also in
	 * enabledByDefault. An empty table needs nothing, since getEnabled already falls back to that
	 * set.
	 */
	public static void upgradeLicensingToVersion(Context context, int version) {
        if (version == 3){
        	if (LicensingHelper.getCount(context) > 0) {
        		List<QLicensing> qOSDLicensing = new ArrayList<QLicensing>();
        		qOSDLicensing.add(new QLicensing(-20, version, System.currentTimeMillis(), Long.MAX_VALUE));
        		qOSDLicensing.add(new QLicensing(130030, version, System.currentTimeMillis(), Long.MAX_VALUE));
        		qOSDLicensing.add(new QLicensing(13003008, version, System.currentTimeMillis(), Long.MAX_VALUE));
        		qOSDLicensing.add(new QLicensing(13003002, version, System.currentTimeMillis(), Long.MAX_VALUE));
        		qOSDLicensing.add(new QLicensing(13003004, version, System.currentTimeMillis(), Long.MAX_VALUE));
        		qOSDLicensing.add(new QLicensing(13003001, version, System.currentTimeMillis(), Long.MAX_VALUE));
        		LicensingHelper.add(context, qOSDLicensing, true);
        	}
        }
	}

}
