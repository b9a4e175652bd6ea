/*
 * Static helper for the image grid that reads how much heap the system gives this application, in
 * megabytes.
 */
package com.mineren.grid;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Helpers for the camera image grid.
 */
public class Utils {

    private Utils() {
    }

    /**
     * @return the memory class of this device (the heap an application should stay under), in
     * megabytes
     */
    public static int getMemoryClass(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }
}
