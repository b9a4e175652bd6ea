/*
 * Null-safe equality: two nulls are equal, while a null and a non-null never are.
 */
package com.dornevan.utils;

/**
 * Null-safe object helpers (java.util.Objects is only on API 19+).
 */
public class QObjects {

    /**
     * True when both are null or a.equals(b).
     */
    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }
}
