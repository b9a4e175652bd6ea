/*
 * Static helpers for Android string handling. They cover case conversion, splitting text into
 * bounded lines, accent folding, hashing and CRC checksums, and converting GUIDs to and from
 * decimal. Every helper is independent and keeps no state, so they can be called in any order.
 */
package com.dornevan.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

@SuppressWarnings("unused")
public class StringUtils {


    private static final String LOG_CAT = "StringUtils";

    /**
     * Drops the last dot and everything after it, so "a.b.c" becomes "a.b". Input with no dot
     * comes back unchanged.
     */
    public static String subStringToPoint(String v) {

        int ix = v.lastIndexOf(".");

        if (ix > -1) return v.substring(0, ix);
        else return v;
    }

    /**
     * Compares each entry's toString() with pivot and returns the index of the first exact match,
     * or -1 if none matches.
     */
    public static int findStringInArray(CharSequence[] arr, String pivot) {
        int result = -1;

        int ix = 0;

        for (CharSequence entry : arr) {

            if (entry.toString().equals(pivot)) {
                result = ix;
                break;
            }

            ix++;
        }

        return result;
    }

    /**
     * inputVal must be non-null and non-empty, because substring(0, 1) needs a first character;
     * "hELLO" gives "Hello".
     */
    public static String toProperCase(String inputVal) {
        // Uppercase first letter, lowercase the rest.
        inputVal = inputVal.toLowerCase(Locale.US);

        return inputVal.substring(0, 1).toUpperCase(Locale.US) + inputVal.substring(1);
    }

    /**
     * Replaces the date/time separator "T" with a space, so "2000-01-01T10:00" reads "2000-01-01
     * 10:00". Null gives an empty string.
     */
    public static String cleanQuatenusXMLDate(String xmlDate) {
        if (xmlDate == null) return "";
        if (xmlDate.contains("T")) return xmlDate.replace("T", " ");
        else return xmlDate;
    }


    /**
     * Returns true only if every character is uppercase. Null, empty input and any non-uppercase
     * character (digits and spaces included) give false.
     */
    public boolean isAllUpperCase(String inVal) {
        boolean result = false;

        // Check for blank input.

        if (inVal == null || inVal.equals("")) {

        } else {

            int inValLen = inVal.length();

            for (int i = 0; i < inValLen; i++) {
                if (Character.isUpperCase(inVal.charAt(i))) {
                    result = true;
                } else {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    public static int countLetters(String inVal) {

        int cnt = 0;

        if (inVal == null) return 0;

        for (int i = 0; i < inVal.length(); i++) {
            if (Character.isLetter(inVal.charAt(i))) {
                cnt++;
            }
        }

        return cnt;
    }

    /**
     * Each space-separated word is prefixed with a space, so "JOAO DA SILVA" gives " Joao da
     * Silva" with a leading space. Null input gives an empty string.
     */
    public static String toCamelCase(String s) {

        String[] parts = null;

        String camelCaseString = "";

        if (s != null) {

            parts = s.split(" ");

            for (String part : parts) {

                camelCaseString = camelCaseString + " " + toProperCaseWithoutTheThes(part);
            }
        }

        return camelCaseString;
    }

    /**
     * The exact words "DE", "DA" and "DO" are lowercased, and words starting with "IC", "IP",
     * "VPL" or "COL" are kept as given. Any other word gets its first letter uppercased and the
     * rest lowercased in the default locale.
     */
    private static String toProperCaseWithoutTheThes(String inputVal) {
        String resultStr;

        if (inputVal != null && !inputVal.isEmpty()) {

            if (inputVal.equals("DE") || inputVal.equals("DA") || inputVal.equals("DO")) {
                resultStr = inputVal.toLowerCase(Locale.getDefault());
            } else {

                if (inputVal.startsWith("IC") || inputVal.startsWith("IP") || inputVal.startsWith("VPL") || inputVal.startsWith("COL"))
                    resultStr = inputVal;
                else
                    resultStr = inputVal.substring(0, 1).toUpperCase(Locale.getDefault()) + inputVal.substring(1).toLowerCase(Locale.getDefault());
            }

        } else resultStr = "";

        return resultStr;
    }


    public static String toHash(String passwordToHash) {
        String generatedPassword = null;
        try {
            // Create MessageDigest instance for SHA-512
            MessageDigest md = MessageDigest.getInstance("SHA-512");

            //Add password bytes to digest
            md.update(passwordToHash.getBytes());

            //Get the hash's bytes
            byte[] bytes = md.digest();

            // Base 64 encode the password

            generatedPassword = Base64.encodeBytes(bytes);

        } catch (Exception e) {

        }
        return generatedPassword;
    }

    /**
     * The 31-multiplier loop overflows in int arithmetic, so the result is the same as
     * passwordToHash.hashCode() sign-extended to long and can be negative.
     */
    public static long toHashLong(String passwordToHash) {

        // Accumulated as int, so it wraps like String.hashCode()
        int value = 0;
        char[] myChar = passwordToHash.toCharArray();
        for (char aChar : myChar) {
            value = 31 * value + (int) aChar;
        }

        return value;
    }

    /**
     * pBreakChar is a regex for split but a literal for length and joining. Words are joined while
     * the line stays within pMaxlength. For "aa bb cc", max 5, " ": "aa bb" is 5 and fits, adding
     * " cc" makes 8, so the result is ["aa bb", "cc"]. A single word longer than the limit stays
     * whole on its own line.
     */
    public static String[] toMultiLine(String pInput, int pMaxlength, String pBreakChar) {

        List<String> output = new ArrayList<>();
        String[] lines = pInput.split(pBreakChar);
        StringBuilder line = new StringBuilder();
        if (lines.length > 0) {
            line.append(lines[0]);
        }
        for (int i = 1; i < lines.length; i++) {
            if (line.length() + pBreakChar.length() + lines[i].length() > pMaxlength) {
                output.add(line.toString());
                line.setLength(0);
            } else {
                line.append(pBreakChar);
            }
            line.append(lines[i]);
        }
        output.add(line.toString());
        return output.toArray(new String[0]);
    }

    public static StringBuffer removeUTFCharacters(String data) {
        Pattern p = Pattern.compile("\\\\u(\\p{XDigit}{4})");
        Matcher m = p.matcher(data);
        StringBuffer buf = new StringBuffer(data.length());
        while (m.find()) {
            String ch = String.valueOf((char) Integer.parseInt(m.group(1), 16));
            m.appendReplacement(buf, Matcher.quoteReplacement(ch));
        }
        m.appendTail(buf);
        return buf;
    }

    public static String normalizeString(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }

        // NFKD splits accented letters into a base letter plus combining marks. The loop drops
        // those marks and lowercases the rest by code point, so surrogate pairs stay intact:
        // "Émile" gives "emile".
        String temp = Normalizer.normalize(s, Normalizer.Form.NFKD);
        StringBuilder res = new StringBuilder();
        for (int i = 0, charCount, tp, cp, count = temp.length(); i < count; i += charCount) {
            cp = temp.codePointAt(i);
            charCount = Character.charCount(cp);

            tp = Character.getType(cp);
            if (tp != Character.NON_SPACING_MARK && tp != Character.COMBINING_SPACING_MARK) {
                int lc = Character.toLowerCase(cp);
                res.appendCodePoint(lc);
            }
        }
        temp = res.toString();

        return temp;
    }

    /**
     * API 24 and later need the mode argument; older versions only have the one-argument overload.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else return Html.fromHtml(html);
    }

    /**
     * Feeds the default-charset bytes through CRC32 in 1024-byte chunks. The hex result has no
     * leading zeros, and an empty string is returned only on an I/O error.
     */
    public static String toCRCHex(String s) {

        try {
            CRC32 crc = new CRC32();
            InputStream input = new BufferedInputStream(new ByteArrayInputStream(s.getBytes()));
            byte[] buffer = new byte[1024];
            int i;

            while ((i = input.read(buffer)) != -1) {
                crc.update(buffer, 0, i);
            }

            return Long.toHexString(crc.getValue());
        } catch (FileNotFoundException e) {
            LogUtils.d(LOG_CAT, e.toString());
        } catch (IOException e) {
            LogUtils.d(LOG_CAT, e.toString());
        }

        return "";
    }

    /**
     * Returns the UTF-16 code of the first character, so "A" gives 65; null or empty input gives
     * null.
     */
    public static Integer getFirstOrNull(String value) {
        Integer result = null;
        if (value != null) {
            if (value.length() > 0) {
                result = Integer.valueOf((int) value.toCharArray()[0]);
            }
        }
        return result;
    }


    /**
     * Dashes are removed and the 32 hex digits are read as one unsigned number.
     */
    public static String guidToDecimal(String uuid) {
        return new BigInteger(uuid.replace("-", ""), 16).toString(10);
    }

    public static String decimalToGuid(String decimalValue) {

        StringBuilder sb = new StringBuilder();
        try {

            String value = new BigInteger(decimalValue, 10).toString(16);
            // Only a 32-digit hex value is formatted, so a GUID whose leading hex digit is zero
            // yields an empty string. Unparseable input also yields an empty string.
            if (value.length() == 32) {
                sb.append(value);
                // Each insert index counts the dashes already added, which gives the 8-4-4-4-12
                // grouping.
                sb.insert(8, "-");
                sb.insert(13, "-");
                sb.insert(18, "-");
                sb.insert(23, "-");
            }
        } catch (NumberFormatException ex) {
        }
        return sb.toString();
    }
}
