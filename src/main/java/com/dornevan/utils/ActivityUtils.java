/*
 * Sets an activity's requested screen orientation in three ways: from the screen's size against a
 * threshold, by freezing the orientation shown now, or by clearing any request. The methods keep
 * no state and each ends in one setRequestedOrientation call, so unlockOrientation undoes the
 * result of either of the other two.
 */
package com.dornevan.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Surface;

import com.dornevan.managers.interfaces.IScreenManager;
import com.dornevan.servicefactory.ServiceFactory;

public class ActivityUtils {
    /**
     * Gets the screen manager from the service factory with the activity as context; smallestWidth
     * must be in the same units that getScreenDimension returns.
     */
    public static void setOrientationForActivity(Activity activity, int smallestWidth) {
        IScreenManager screenManager = ServiceFactory.getInstance().getService(IScreenManager.class, activity);
        Point screenSize = screenManager.getScreenDimension();
        // A shorter side above the threshold lets the sensor rotate freely; otherwise the current
        // shape is pinned. Example with smallestWidth 600: 800x1280 gives sensor, 480x800 gives
        // portrait, 800x480 gives landscape, and a square screen within the threshold changes
        // nothing.
        if (Math.min(screenSize.x, screenSize.y) > smallestWidth)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        else if (screenSize.y > screenSize.x) //Portrait
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (screenSize.x > screenSize.y)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void lockOrientation(Activity activity){
        // API 18 and later can lock to the current orientation directly; older releases need it
        // worked out from rotation and size below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            int height;
            int width;
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
            int orientation;
            // if the device's natural orientation is portrait:
            if ((rotation == Surface.ROTATION_0
                    || rotation == Surface.ROTATION_180) && height >= width ||
                    (rotation == Surface.ROTATION_90
                            || rotation == Surface.ROTATION_270) && width > height) {
                // Example: a phone turned to ROTATION_90 reports 1280x720, so width exceeds
                // height, the test above holds, and this switch locks LANDSCAPE.
                switch(rotation) {
                    case Surface.ROTATION_0:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case Surface.ROTATION_90:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case Surface.ROTATION_180:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    case Surface.ROTATION_270:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    default:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                }
            } else {
                // Devices whose natural orientation is landscape map each rotation a quarter turn
                // off: a 1280x800 screen at ROTATION_0 locks LANDSCAPE, while at ROTATION_90 it
                // locks REVERSE_PORTRAIT.
                switch(rotation) {
                    case Surface.ROTATION_0:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case Surface.ROTATION_90:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    case Surface.ROTATION_180:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    case Surface.ROTATION_270:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    default:
                        // For a rotation outside the four constants, the current width and height
                        // choose between portrait and reverse landscape.
                        orientation = width <= height ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                }
            }
            activity.setRequestedOrientation(orientation);
        }
    }

    public static void unlockOrientation(Activity activity){
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
