/*
 * Turns text read from server columns into int, long, double, boolean and char, trimming spaces
 * first. Each type has a form that returns null or a default when the text is missing or does not
 * parse, so callers never see a NumberFormatException.
 */
package com.dornevan.utils;

/**
 * Reads the text values of server columns as typed values. Numbers are read in the invariant
 * form the server writes ("12", "12.5"); booleans as "true"/"false" or "1"/"0".
 */
public class ObjectTypeParseUtils {

    /**
     * 0 when the text is not an int.
     */
    public static int getAsInt(String value) {
        return getAsInt(value, 0);
    }

    public static int getAsInt(String value, int defaultValue) {
        if (value != null) {
            try {
                // parseInt accepts no decimals or grouping, so "12.5" or "1,000" gives
                // defaultValue, as does a number outside the int range.
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                // default below
            }
        }
        return defaultValue;
    }

    /**
     * 0 when the text is not a long.
     */
    public static long getAsLong(String value) {
        Long result = getAsLongOrNull(value);
        // Both a null text and a bad one give 0, so the result cannot tell them apart from a real
        // 0.
        return result != null ? result : 0L;
    }

    public static Long getAsLongOrNull(String value) {
        if (value != null) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                // null below
            }
        }
        return null;
    }

    public static Double getAsDoubleOrNull(String value) {
        if (value != null) {
            try {
                // parseDouble also accepts forms such as "1e3", "NaN" and "Infinity", which come
                // back as numbers rather than null.
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                // null below
            }
        }
        return null;
    }

    /**
     * false for anything that is not a true value.
     */
    public static boolean getAsBoolean(String value) {
        return Boolean.TRUE.equals(getAsBooleanOrNull(value));
    }

    /**
     * null when the text is neither a true nor a false value.
     */
    public static Boolean getAsBooleanOrNull(String value) {
        if (value != null) {
            String text = value.trim();
            // The word forms ignore case, the digit forms are exact: "TRUE" is true, but "01" or
            // "yes" is neither value.
            if (text.equalsIgnoreCase("true") || text.equals("1")) {
                return Boolean.TRUE;
            }
            if (text.equalsIgnoreCase("false") || text.equals("0")) {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    /**
     * A char column comes as the char's number (e.g. "85" for 'U'), as the server serializes a
     * char; other text gives its first character, and an empty or null text '\0'.
     */
    public static char getAsChar(String value) {
        if (value == null || value.trim().isEmpty()) {
            return '\0';
        }
        String text = value.trim();
        try {
            // Any integer text is taken as a char code, so "7" gives the control char 7 rather
            // than '7', and "-1" wraps through the cast to char 65535.
            return (char) Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return text.charAt(0);
        }
    }
}
