/*
 * Reads a whole file into memory and returns it as Base64 text with DEFAULT flags, which break the
 * output into lines.
 */
package com.dornevan.eventsqueuer.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EQStringUtils {

    public static String encodeFileToBase64Binary(File file) throws IOException {
        return Base64.encodeToString(loadFile(file), Base64.DEFAULT);
    }

    private static byte[] loadFile(File file) throws IOException {
        InputStream inputStream = new FileInputStream(file);
        long length = file.length();
        // A Java array cannot hold more than Integer.MAX_VALUE bytes, so larger files are rejected
        // before allocating.
        if (length > Integer.MAX_VALUE) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        byte[] bytes = new byte[(int)length];
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked, so it loops until the buffer is full or the
        // stream ends with -1.
        while (offset < bytes.length && (numRead=inputStream.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }
        // Reached when the stream ends before the recorded length, for instance if the file shrank
        // after length() was read.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        inputStream.close();
        return bytes;
    }
}
