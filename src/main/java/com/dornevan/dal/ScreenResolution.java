/*
 * Immutable holder for one int, fixed in the constructor; there is no range check, so zero or
 * negative values are kept as given.
 */
package com.dornevan.dal;

/**
 * The resolution of the device screen, as its density in dots per inch.
 */
public class ScreenResolution {

    private final int densityDPI;

    public ScreenResolution(int densityDPI) {
        this.densityDPI = densityDPI;
    }

    public int getDensityDPI() {
        return densityDPI;
    }
}
