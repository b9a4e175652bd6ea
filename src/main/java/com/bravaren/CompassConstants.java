/*
 * Holds one shared float constant, 500f, for maximum walking distance.
 */
package com.bravaren;

public class CompassConstants {
    public static final float WALKING_MAX_DISTANCE = 500f;
}
