package com.dornevan.eventsqueuer.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class EQZipUtils {

    /**
     * Compress the given String into GZip byte array
     * @param str the String to compress
     * @return the compressed data
     * @throws IOException in case of wrong compression
     */
    public static byte[] compress(String str) throws IOException {
        // The string length is only an initial buffer size. The stream grows as needed.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length());

        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
        // getBytes uses the platform default charset, so the receiver must decode with that
        // charset.
        gzipOutputStream.write(str.getBytes());
        // Closing writes the gzip trailer. The bytes must not be read before this call, or the
        // output would be truncated.
        gzipOutputStream.close();

        byte[] compressedBytes = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return compressedBytes;
    }
}
