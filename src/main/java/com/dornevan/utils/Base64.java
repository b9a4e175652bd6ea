/*
 * Encodes bytes to a single line of standard Base64 and decodes strictly. All whitespace is
 * stripped, and the remaining text must have a length divisible by 4 and match the alphabet with
 * at most two trailing '=' before the platform decoder runs.
 */
package com.dornevan.utils;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Standard Base64 (RFC 4648 alphabet with padding, no line breaks) over android.util.Base64,
 * with a strict decode: text that is not Base64 is refused instead of skipped over.
 */
public class Base64 {

    /**
     * Padding is only allowed at the end, so "QQ==" passes and "Q=Q=" fails; the empty string
     * passes both checks.
     */
    private static final Pattern BASE64 = Pattern.compile("[A-Za-z0-9+/]*={0,2}");

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    /**
     * Whitespace is ignored.
     *
     * @throws IOException when the text is not Base64 (a character out of the alphabet, or a
     *                     length that is not a multiple of 4)
     */
    public static byte[] decode(String encoded) throws IOException {
        String text = encoded.replaceAll("\\s", "");
        if (text.length() % 4 != 0 || !BASE64.matcher(text).matches()) {
            throw new IOException("Invalid Base64 text");
        }
        try {
            return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Any rejection left to the platform decoder surfaces as the same IOException, so
            // callers handle a single failure type.
            throw new IOException("Invalid Base64 text", e);
        }
    }
}
