/*
 * An immutable pair of float screen coordinates with a conversion to android.graphics.Point.
 */
package com.ixberex.quatenus.components.mapareaeditor.dataobjects;

/**
 * A touch position in screen pixels, kept with the float precision of the MotionEvent.
 */
public class ScreenPoint {

    private float x;
    private float y;

    public ScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * The fractions of a pixel are dropped, as in the current point EventTranslator builds.
     */
    public android.graphics.Point convertToAndroidNativeScreenPoint() {
        // The int cast truncates toward zero: 12.9 becomes 12 and -0.5 becomes 0, so negative
        // positions round up.
        return new android.graphics.Point((int) x, (int) y);
    }
}
