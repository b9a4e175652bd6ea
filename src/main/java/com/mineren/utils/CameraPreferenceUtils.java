/*
 * Keeps camera-screen settings in one private SharedPreferences file named by CAMERAS_PREF. The
 * selected parent container, country and container ids are stored as strings, the display mode as
 * an int, and favorite camera ids as one comma-separated string. getCameraFavoritesToPref parses
 * that string, and saveCameraFavoritesToPref, fillFavoritesField and recreateAndFillAllFavorites
 * all build on it. Every write uses commit, which saves to disk before returning.
 */
package com.mineren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevan.preferences.ApplicationPreferences;
import com.mineren.dal.QuatenusMyCamera;
import com.mineren.sql.QuatenusMyCameraDBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class CameraPreferenceUtils
{
    private final static String PARENT_CONTAINER_ID = "parentcontainerid";
    private final static String COUNTRY_ID = "countryid";
    private final static String CONTAINER_ID = "containerid";
    public final static String CAMERA_RADIUS_PREF_KEY = "cameraradius";
    public final static String DISPLAY_MODE = "displaymode";
    /**
     * Written by QuatenusMyCameraSyncHelper.sync with the start time of a sync in milliseconds.
     */
    public final static String LAST_SYNC_DATE = "last_cameras_sync_date";
    /**
     * Display mode values: GRID_MODE is -1 and LIST_MODE is 1. LIST_MODE is returned when no mode
     * has been saved.
     */
    public final static int GRID_MODE = -1;
    public final static int LIST_MODE = 1;
    private final static String CAMERAS_PREF = "com.dornevan.myfleet_preferences";
    private final static String CAMERA_FAVORITES = "camerafavorites";
    public final static int DEFAULT_RADAR_RADIUS = 25;
    public final static String RANGE_UNITS_KM = "KILOMETERS";

    /**
     * A list passed in is cleared and refilled in place and then returned, so the caller's
     * reference stays valid; null gets a new list. The stored favorite ids and the current company
     * id go to getFavorites, and then fillFavoritesField sets the favorite flag on matching
     * cameras.
     */
    public static List<QuatenusMyCamera> recreateAndFillAllFavorites(Context context,
          List<QuatenusMyCamera> myCameras)
    {
        if (myCameras == null)
        {
            myCameras = new ArrayList<QuatenusMyCamera>();
        }
        else
        {
            myCameras.clear();
        }

        new QuatenusMyCameraDBHelper(context)
                .getFavorites(context, getCameraFavoritesToPref(context), myCameras,
                        ApplicationPreferences.getInstance().getCompanyId());
        fillFavoritesField(context, myCameras);
        return myCameras;
    }

    public static void writeParentContainerIdToSharedPreferences(Context context,
          int selectedParentContainer)
    {
        Context mContext = context.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences(CAMERAS_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PARENT_CONTAINER_ID, String.valueOf(selectedParentContainer));
        editor.commit();
    }

    public static int readParentContainerIdFromSharedPreferences(Context context)
    {
        int result = 0;

        Context mContext = context.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences(CAMERAS_PREF,
                Context.MODE_PRIVATE);
        // An empty default means the key was never written, which gives 0. A stored "12" parses to
        // 12, and a non-numeric value would throw NumberFormatException.
        String parentContainerId = prefs.getString(PARENT_CONTAINER_ID, "");

        if (parentContainerId != null && parentContainerId.length() > 0)
        {
            result = Integer.valueOf(parentContainerId);
        }
        return result;
    }

    public static void writeCountryIdToSharedPreferences(Context context, int countryId)
    {
        Context mContext = context.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences(CAMERAS_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(COUNTRY_ID, String.valueOf(countryId));
        editor.commit();
    }

    public static int readCountryIdFromSharedPreferences(Context context)
    {
        // Unlike the two container ids, an unset country reads as -1 rather than 0.
        int result = -1;

        Context mContext = context.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences(CAMERAS_PREF,
                Context.MODE_PRIVATE);
        String countryId = prefs.getString(COUNTRY_ID, "");

        if (countryId != null && countryId.length() > 0)
        {
            result = Integer.valueOf(countryId);
        }
        return result;
    }

    public static void writeContainerIdToSharedPreferences(Context context, int containerId)
    {
        Context mContext = context.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences(CAMERAS_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CONTAINER_ID, String.valueOf(containerId));
        editor.commit();
    }

    public static int readContainerIdFromSharedPreferences(Context context)
    {
        int result = 0;

        Context mContext = context.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences(CAMERAS_PREF,
                Context.MODE_PRIVATE);
        String containerId = prefs.getString(CONTAINER_ID, "");

        if (containerId != null && containerId.length() > 0)
        {
            result = Integer.valueOf(containerId);
        }
        return result;
    }

    public static int readDisplayModeFromSharedPreferences(Context context)
    {
        Context mContext = context.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences(CAMERAS_PREF,
                Context.MODE_PRIVATE);
        return prefs.getInt(DISPLAY_MODE, LIST_MODE);
    }

    public static void writeDisplayModeFromSharedPreferences(Context context, int displayMode)
    {
        Context mContext = context.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences(CAMERAS_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(DISPLAY_MODE, displayMode);
        editor.commit();
    }

    /**
     * Reads the current list, changes it, and writes the whole list back.
     */
    public static void saveCameraFavoritesToPref(Context context, int cameraId, boolean isFavorite)
    {
        List<Integer> list = getCameraFavoritesToPref(context);
        Context mContext = context.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences(CAMERAS_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        StringBuilder builder = new StringBuilder();

        // Adding an id that is already stored, or removing one that is absent, falls to the else
        // branch and returns without writing.
        if (isFavorite && !list.contains(cameraId))
        {
            list.add(cameraId);
        }
        else if (!isFavorite && list.contains(cameraId))
        {
            // Boxing matters here. With the list [5, 9], remove(5) would treat 5 as an index and
            // throw, while remove(Integer.valueOf(5)) removes the value 5.
            list.remove(Integer.valueOf(cameraId));
        }
        else
        {
            //Nothing to worry about...
            return;
        }

        for (int camId : list)
        {
            // Every id is followed by a comma, so [5, 9] is stored as "5,9,", and removing the
            // last favorite stores an empty string.
            builder.append(camId).append(",");
        }

        editor.putString(CAMERA_FAVORITES, builder.toString());
        editor.commit();
    }

    public static List<Integer> getCameraFavoritesToPref(Context context)
    {
        List<Integer> list = new ArrayList<Integer>();
        Context mContext = context.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences(CAMERAS_PREF,
                Context.MODE_PRIVATE);

        String camFav = prefs.getString(CAMERA_FAVORITES, "");

        // StringTokenizer skips empty tokens, so the trailing comma adds nothing and an empty
        // string gives an empty list. A non-numeric token would make parseInt throw.
        StringTokenizer tokenizer = new StringTokenizer(camFav, ",");

        while (tokenizer.hasMoreTokens())
        {
            list.add(Integer.parseInt(tokenizer.nextToken()));
        }

        return list;
    }

    /**
     * Only sets favorite to true on matching cameras and never clears it, and does nothing when
     * either list is empty.
     */
    public static void fillFavoritesField(Context context, List<QuatenusMyCamera> array)
    {
        List<Integer> list = getCameraFavoritesToPref(context);

        if (array == null || array.size() <= 0 || list == null || list.size() <= 0)
        {
            return;
        }

        for (QuatenusMyCamera camera : array)
        {
            for (int camId : list)
            {
                if (camera.getCameraId() == camId)
                {
                    camera.setFavorite(true);
                    break;
                }
            }
        }

    }
}
