/*
 * Compresses and decompresses byte arrays in the GZIP format entirely in memory, and decodes
 * decompressed data as UTF-8 text.
 */
package com.dornevan.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP compression of the payloads exchanged with the server (push messages, voice messages).
 */
public class StringZipUtils {

    public static byte[] compressBytes(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            // Closing writes the GZIP trailer, so the bytes are taken only after close; taken
            // before it they would be an incomplete stream.
            gzip.close();
        }
        return out.toByteArray();
    }

    public static byte[] decompressBytes(byte[] compressed) throws IOException {
        // The constructor reads the GZIP header at once, so empty or non-GZIP input throws an
        // IOException here, before the try.
        InputStream gzip = new GZIPInputStream(new ByteArrayInputStream(compressed));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int read;
            // Reads in 4 KB chunks until the end of the stream; the output grows to the full
            // uncompressed size.
            while ((read = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            gzip.close();
        }
        return out.toByteArray();
    }

    /**
     * Decompresses and reads the result as UTF-8 text.
     */
    public static String decompress(byte[] compressed) throws IOException {
        return new String(decompressBytes(compressed), "UTF-8");
    }
}
