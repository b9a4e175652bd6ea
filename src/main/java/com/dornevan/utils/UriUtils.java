/*
 * Encodes a set of flags and an optional number into one trailing path segment of a content uri,
 * and reads the flags back out. The build methods append the prefix, the sorted flags joined by
 * commas and, if an id is given, the id mark and the number. getCustomFlags scans the path for
 * that prefix, drops any id part and splits the rest back into a set.
 */
package com.dornevan.utils;

import android.net.Uri;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Extras for the content providers' uris. They travel as one extra path segment after the table
 * ("table/extras:delayed,last;id=5"), which the providers match with their "table/*" (list) and
 * "table/* /#" (item) patterns. The segment is never numeric, so it is not taken for a row id.
 */
public class UriUtils {

    private static final String PREFIX = "extras:";
    private static final String FLAG_SEPARATOR = ",";
    /**
     * Flags must not contain the separator or this mark, because getCustomFlags splits on both and
     * such a flag would come back in pieces.
     */
    private static final String ID_MARK = ";id=";

    /**
     * The uri with the flags as extra segment; with no flags the uri is returned as is.
     */
    public static Uri buildUriWithExtras(Uri uri, Set<String> flags) {
        if (flags == null || flags.isEmpty()) {
            return uri;
        }
        return uri.buildUpon().appendPath(PREFIX + joinFlags(flags)).build();
    }

    /**
     * The uri with a custom id (e.g. the user id) as extra segment.
     */
    public static Uri buildUriWithExtras(Uri uri, int customId) {
        return buildUriWithExtras(uri, null, customId);
    }

    /**
     * The uri with the flags and a custom id in one extra segment.
     */
    public static Uri buildUriWithExtras(Uri uri, Set<String> flags, int customId) {
        // Flags may be null or empty here and a segment is still added: a null set with id 5 gives
        // "extras:;id=5", whose flags read back as an empty set.
        return uri.buildUpon().appendPath(PREFIX + joinFlags(flags) + ID_MARK + customId).build();
    }

    /**
     * The flags of the uri's extras segment; an empty set when the uri has none.
     */
    public static Set<String> getCustomFlags(Uri uri) {
        // Only the first segment with the prefix is read, and the number after the id mark is cut
        // off without being parsed.
        for (String segment : uri.getPathSegments()) {
            if (segment.startsWith(PREFIX)) {
                String flags = segment.substring(PREFIX.length());
                int idIndex = flags.indexOf(ID_MARK);
                if (idIndex >= 0) {
                    flags = flags.substring(0, idIndex);
                }
                Set<String> result = new HashSet<>();
                // Splitting an empty string gives one empty piece, which the check below drops, so
                // a segment without flags yields an empty set and not {""}.
                for (String flag : flags.split(FLAG_SEPARATOR)) {
                    if (!flag.isEmpty()) {
                        result.add(flag);
                    }
                }
                return result;
            }
        }
        // The empty set is unmodifiable, unlike the HashSet returned above, so callers cannot add
        // to the result in both cases.
        return Collections.emptySet();
    }

    private static String joinFlags(Set<String> flags) {
        if (flags == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // sorted, so the same flags always give the same uri
        for (String flag : new TreeSet<>(flags)) {
            if (sb.length() > 0) {
                sb.append(FLAG_SEPARATOR);
            }
            sb.append(flag);
        }
        return sb.toString();
    }
}
