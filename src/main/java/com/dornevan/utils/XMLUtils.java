/*
 * Writes one simple text element through an XmlSerializer, leaving the element out entirely when
 * the value is null.
 */
package com.dornevan.utils;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * Helpers for writing the objects' XML with an XmlSerializer.
 */
public class XMLUtils {

    /**
     * Writes {@code <tag>value</tag>} with the value as text (numbers in the invariant form of
     * String.valueOf, booleans as "true"/"false"). A null value writes nothing, so the reader keeps
     * its default; an empty string writes an empty tag.
     */
    public static void addXMLTag(XmlSerializer serializer, String tag, Object value) throws IOException {
        if (value == null) {
            return;
        }
        // The empty namespace writes the tag without a prefix; text() escapes markup characters,
        // and the value is turned into text with toString for objects.
        serializer.startTag("", tag);
        serializer.text(String.valueOf(value));
        serializer.endTag("", tag);
    }
}
