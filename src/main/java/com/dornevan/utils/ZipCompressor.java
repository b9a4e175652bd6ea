/*
 * Builds one zip archive from a list of file paths, relative paths being resolved under the
 * external storage directory. zip() opens the destination first, then copies each source in turn
 * into an entry named after its file name only, through one shared buffer. All streams are closed
 * in finally blocks, and any exception ends the run with false.
 */
package com.dornevan.utils;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a set of files into one zip archive. Relative names are taken under the external storage
 * directory, where the logger keeps its files.
 */
public class ZipCompressor {

    /**
     * Size of the copy buffer and of each source's buffered stream, in bytes.
     */
    private static final int BUFFER_SIZE = 2048;

    private final String[] mSources;
    /**
     * Either absolute or relative to the external storage directory, as resolve decides.
     */
    private final String mDestination;

    public ZipCompressor(String[] sources, String destination) {
        mSources = sources;
        mDestination = destination;
    }

    /**
     * Writes the archive, one flat entry per source (its file name). Any failure, such as a
     * missing source, gives false.
     */
    public boolean zip() {
        try {
            // The destination is created before any source is read, so on a false result a partial
            // archive may be left behind.
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(resolve(mDestination))));
            try {
                byte[] data = new byte[BUFFER_SIZE];
                // A null sources array throws here and is caught, giving false.
                for (String source : mSources) {
                    File file = resolve(source);
                    BufferedInputStream in = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
                    try {
                        // Only the base name is kept, so two sources with the same file name make
                        // putNextEntry throw a ZipException for the duplicate entry, and the
                        // result is false.
                        out.putNextEntry(new ZipEntry(file.getName()));
                        int count;
                        while ((count = in.read(data, 0, BUFFER_SIZE)) != -1) {
                            out.write(data, 0, count);
                        }
                        // Each entry is closed before the next one is opened.
                        out.closeEntry();
                    } finally {
                        in.close();
                    }
                }
            } finally {
                // Closing writes the zip's central directory; without it the archive cannot be
                // read.
                out.close();
            }
            return true;
        } catch (Exception e) {
            LogUtils.d(ZipCompressor.class.getSimpleName(), e.toString());
            return false;
        }
    }

    /**
     * Absolute paths are used as they are; any other path becomes a child of the external storage
     * directory.
     */
    private static File resolve(String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(Environment.getExternalStorageDirectory(), path);
    }
}
