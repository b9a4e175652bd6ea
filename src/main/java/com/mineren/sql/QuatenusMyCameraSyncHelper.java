/*
 * Fetches the current user's cameras from a web service and stores them in the local SQLite
 * database, with one class-level lock so concurrent calls to sync run one after another. sync
 * makes sure the best token is valid and tries one renewal if it is not. It then loads the cameras
 * into a list, hands a non-empty list to syncMyCameras, and saves the sync start time under
 * CameraPreferenceUtils.LAST_SYNC_DATE. syncMyCameras writes every record inside a single
 * transaction. The return value is the number of cameras loaded, or 0 when no valid token could be
 * obtained.
 */
package com.mineren.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.PreferencesUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.mineren.dal.QuatenusMyCamera;
import com.mineren.utils.CameraPreferenceUtils;
import com.mineren.web.loaders.QuatenusMyCameraLoader;

import java.util.ArrayList;

public class QuatenusMyCameraSyncHelper
{
    public static int sync(Context context, int option, QuatenusWSUtils.onWebServiceResult listener)
    {
        int retVal = 0;
        synchronized(QuatenusMyCameraSyncHelper.class)
        {
            // Taken before loading, so the saved sync date marks when this sync began, not when it
            // finished.
            long start = System.currentTimeMillis();

            if (!ApplicationPreferences.getInstance(context).getBestToken().isValid())
            {
                // Only one renewal is tried; if the token is still invalid, the method returns 0
                // without touching the database or the last-sync date.
                QuatenusWSUtils.renewToken(context, ApplicationPreferences.getInstance(context));
                if (!ApplicationPreferences.getInstance(context).getBestToken().isValid())
                {
                    return 0;
                }
            }

            ArrayList<QuatenusMyCamera> places = new ArrayList<>();
            QuatenusMyCameraLoader service = new QuatenusMyCameraLoader();
            service.load(context, ApplicationPreferences.getInstance(context), places, listener);

            int resultsSize = places.size();
            // An empty result skips the database work but still updates the last-sync date below.
            if(resultsSize > 0)
            {
                syncMyCameras(context, places, option);
            }
            PreferencesUtils.savePreference(context, CameraPreferenceUtils.LAST_SYNC_DATE, start);

            retVal = resultsSize;
        }
        return retVal;
    }

    @SuppressWarnings("deprecation")
    private static void syncMyCameras(Context context, ArrayList<QuatenusMyCamera> places, int option)
    {
        QuatenusMyCameraDBHelper placeDBHelper = new QuatenusMyCameraDBHelper(context);

        SQLiteDatabase db = placeDBHelper.getWritableDatabase();

        // Tables are created before the transaction opens, so the inserts below have tables to go
        // into.
        DDL_CAM.createTables(db, 0, 0);
        db.beginTransaction();

        for(QuatenusMyCamera myCamera : places)
        {
            // Each row is stamped with the current company id, the same id
            // CameraPreferenceUtils.recreateAndFillAllFavorites passes to getFavorites when
            // reading rows back.
            myCamera.setCompanyId(ApplicationPreferences.getInstance().getCompanyId());
            placeDBHelper.insert(myCamera, db, false);
        }

        if (db != null)
        {
            if (db.inTransaction())
            {
                // Marking the transaction successful before ending it commits all the inserts
                // together.
                db.setTransactionSuccessful();
                db.endTransaction();
            }
            db.close();
        }
    }
}
