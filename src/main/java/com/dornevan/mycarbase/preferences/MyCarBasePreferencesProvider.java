/*
 * Adds three URI paths, geo_areas, geo_objects and userstates, under the app's preferences
 * authority, each backed by its own private SharedPreferences file. setupUriMatcher registers the
 * paths with codes 30, 40 and 50. insertPrererences, readPrererences and deletePrererences each
 * take the code as what, pick the matching file and hand it to the base genericInsert or
 * genericRead helpers, or clear it.
 */
package com.dornevan.mycarbase.preferences;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.MatrixCursor;
import android.net.Uri;

import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.preferences.provider.ApplicationPreferencesProvider;

public class MyCarBasePreferencesProvider extends ApplicationPreferencesProvider{

    /**
     * Codes returned by the UriMatcher for each path; the three switches below branch on the same
     * constants.
     */
    private static final int GEO_AREAS_CODE = 30;

    private static final int GEO_OBJECTS_CODE = 40;

    private static final int USER_STATE_CODE = 50;

    @Override
    protected void setupUriMatcher(UriMatcher urimatcher) {
        // The authority comes from the current context, so the paths are registered under this
        // app's authority.
        String authority = PreferenceConstants.URI.getPreferencesAuthority(getContext());
        urimatcher.addURI(authority, "geo_areas", GEO_AREAS_CODE);
        urimatcher.addURI(authority, "geo_objects", GEO_OBJECTS_CODE);
        urimatcher.addURI(authority, "userstates", USER_STATE_CODE);
    }

    @Override
    protected int insertPrererences(Uri uri, int what, ContentValues contentValues) {
        int count = 0;
        Context context = getContext();

        // Without a context nothing is written and 0 is returned.
        if(context != null){
            SharedPreferences sharedpreferences;
            switch(what){
                // Any other code throws an IllegalArgumentException naming the URI.
                default:
                    throw new IllegalArgumentException((new StringBuilder("Unknown uri: "))
                            .append(uri).toString());
                case GEO_AREAS_CODE:
                    // The file names must match in insert, read and delete, or data written by
                    // one is never seen by the others.
                    sharedpreferences = context.getSharedPreferences("com.qmxgeo_preferences_ga", Context.MODE_PRIVATE);
                    // The count is whatever genericInsert reports for these values.
                    count = super.genericInsert(contentValues, sharedpreferences.edit());
                    break;
                case GEO_OBJECTS_CODE:
                    sharedpreferences = context.getSharedPreferences("com.qmxgeo_preferences_ge", Context.MODE_PRIVATE);
                    count = super.genericInsert(contentValues, sharedpreferences.edit());
                    break;
                case USER_STATE_CODE:
                    sharedpreferences = context.getSharedPreferences("com.qmxteam_preferences_us", Context.MODE_PRIVATE);
                    count = super.genericInsert(contentValues, sharedpreferences.edit());
                    break;
            }
        }
        return count;
    }


    @Override
    protected android.database.Cursor readPrererences(Uri uri, int what, String[] projection) {
        Context context = getContext();
        // Stays null, and is returned as null, when there is no context.
        MatrixCursor cursor = null;

        if(context != null){
            SharedPreferences sharedpreferences;

            switch(what){
                default:
                    throw new IllegalArgumentException((new StringBuilder("Unknown uri: ")).append(uri).toString());
                case GEO_AREAS_CODE:
                    sharedpreferences = context.getSharedPreferences("com.qmxgeo_preferences_ga", Context.MODE_PRIVATE);
                    // genericRead builds the cursor from the given projection over this file.
                    cursor = super.genericRead(projection, sharedpreferences);
                    break;
                case GEO_OBJECTS_CODE:
                    sharedpreferences = context.getSharedPreferences("com.qmxgeo_preferences_ge", Context.MODE_PRIVATE);
                    cursor = super.genericRead(projection, sharedpreferences);
                    break;
                case USER_STATE_CODE:
                    sharedpreferences = context.getSharedPreferences("com.qmxteam_preferences_us", Context.MODE_PRIVATE);
                    cursor = super.genericRead(projection, sharedpreferences);
                    break;
            }
        }
        return cursor;
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    protected int deletePrererences(Uri uri, int what) {
        int count = 0;
        Context context = getContext();

        if(context != null){
            SharedPreferences sharedpreferences;
            switch(what){
                default:
                    throw new IllegalArgumentException((new StringBuilder("Unknown uri: "))
                            .append(uri).toString());

                case GEO_AREAS_CODE:
                    sharedpreferences = context.getSharedPreferences("com.qmxgeo_preferences_ga", Context.MODE_PRIVATE);
                    // commit writes synchronously, so the file is empty when delete returns; the
                    // lint warning about commit is suppressed on the method.
                    sharedpreferences.edit().clear().commit();
                    break;
                case GEO_OBJECTS_CODE:
                    sharedpreferences = context.getSharedPreferences("com.qmxgeo_preferences_ge", Context.MODE_PRIVATE);
                    sharedpreferences.edit().clear().commit();
                    break;
                case USER_STATE_CODE:
                    sharedpreferences = context.getSharedPreferences("com.qmxteam_preferences_us", Context.MODE_PRIVATE);
                    sharedpreferences.edit().clear().commit();
                    break;
            }
            // Reports 1 for any matched code, even if the file was already empty; unknown codes
            // throw before this.
            count = 1;
        }
        return count;
    }
}
