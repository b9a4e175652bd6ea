/*
 * Tests all bits of a flag against a mask: flag 6 in mask 7 is true, in mask 5 false.
 */
package com.dornevan.utils;

/**
 * Bit mask helpers.
 */
public class BitUtils {

    /**
     * True when every bit of flag is set in mask.
     */
    public static boolean maskHasFlag(int mask, int flag) {
        return (mask & flag) == flag;
    }
}
