/*
 * Implemented by ScreenManager; it gives the screen's density class, its pixel size and its scale
 * factor.
 */
package com.dornevan.managers.interfaces;

import android.graphics.Point;

import com.dornevan.dal.ScreenResolution;

/**
 * Contract for reading the properties of the device screen.
 */
public interface IScreenManager {

    ScreenResolution getScreenResolution();

    /**
     * The screen width (x) and height (y) in pixels, in the current orientation.
     */
    Point getScreenDimension();

    /**
     * The logical density of the screen: 1 at 160 dpi, 1.5 at 240 dpi and so on.
     */
    float getScaleFactor();
}
