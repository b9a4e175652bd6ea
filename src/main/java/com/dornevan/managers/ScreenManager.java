/*
 * Implements IScreenManager by reading the context's display metrics afresh on every call, so
 * nothing is cached between calls.
 */
package com.dornevan.managers;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.dornevan.dal.ScreenResolution;
import com.dornevan.managers.interfaces.IScreenManager;

/**
 * Reads the screen properties from the display metrics of the context it was made with.
 */
public class ScreenManager implements IScreenManager {

    private final Context context;

    public ScreenManager(Context context) {
        this.context = context;
    }

    private DisplayMetrics getMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    @Override
    public ScreenResolution getScreenResolution() {
        // Only densityDpi is passed on, for example 480 on a screen whose density is 3.
        return new ScreenResolution(getMetrics().densityDpi);
    }

    @Override
    public Point getScreenDimension() {
        DisplayMetrics metrics = getMetrics();
        // Because the metrics are read at call time, width and height swap after a rotation.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public float getScaleFactor() {
        return getMetrics().density;
    }
}
