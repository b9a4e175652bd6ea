/*
 * Filesystem helpers: recursive deletion, writing a Drawable to an image file, copying a stream to
 * a file with progress callbacks, and whole-file read and write of byte arrays. I/O failures are
 * logged through LogUtils and reported as false, except in fileToBytes, which throws. Streams
 * opened here are closed in finally blocks.
 */
package com.dornevan.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dornevan.callback.OnItemListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: deleting folders, storing images and copying streams.
 */
public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Deletes the folder with everything in it (or the file).
     */
    public static boolean deleteDir(File dir) {
        return deleteDir(dir, true);
    }

    /**
     * Deletes everything inside the folder, and the folder itself only when deleteRoot. Returns
     * false when something could not be deleted.
     */
    public static boolean deleteDir(File dir, boolean deleteRoot) {
        // A null or missing target counts as success, so repeating a delete still returns true.
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean ok = true;
        // listFiles returns null for a plain file or an unreadable folder; in that case the loop
        // is skipped and only the entry itself is deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are always deleted, including their own folders, and before the parent,
                // since File.delete fails on a non-empty folder. The &= keeps going past a failure
                // and reports false at the end.
                ok &= deleteDir(child, true);
            }
        }
        if (deleteRoot) {
            ok &= dir.delete();
        }
        return ok;
    }

    /**
     * Stores the drawable as PNG.
     */
    public static boolean storeDrawableOnPath(Drawable drawable, String path, boolean overwrite) {
        return storeDrawableOnPath(drawable, path, overwrite, Bitmap.CompressFormat.PNG);
    }

    /**
     * Writes the drawable to the path in the given format. A file that already has content is kept
     * unless overwrite; an empty file (just created by the caller) is always written.
     */
    public static boolean storeDrawableOnPath(Drawable drawable, String path, boolean overwrite, Bitmap.CompressFormat format) {
        if (drawable == null || path == null) {
            return false;
        }
        File file = new File(path);
        // length() is 0 for a missing file too, so with overwrite false a new or empty file is
        // still written.
        if (!overwrite && file.exists() && file.length() > 0) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folders cannot be created, opening the FileOutputStream below throws, and
            // false is returned.
            parent.mkdirs();
        }
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 is the best for lossy JPEG; PNG ignores it.
                return bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogUtils.d(TAG, e.toString());
            return false;
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is reused without drawing; any other drawable is rendered
        // at its intrinsic size.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as a ColorDrawable reporting -1, cannot be
        // sized, so null makes the caller return false.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A Drawable draws into its bounds, so these must be set; the caller's drawable keeps
        // these bounds afterwards.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Copies the stream into the file, reporting the bytes read so far after each block. The
     * stream is closed at the end.
     */
    public static boolean copyInputStreamToFile(InputStream in, File file, int bufferSize, OnItemListener<Long> progressListener) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // A non-positive bufferSize falls back to 4096 bytes.
                byte[] buffer = new byte[bufferSize > 0 ? bufferSize : 4096];
                long total = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                    // The value passed is cumulative, not the block size, and the callback runs on
                    // the copying thread once per read.
                    if (progressListener != null) {
                        progressListener.onItem(total);
                    }
                }
                out.flush();
            } finally {
                out.close();
                // The caller's input stream is closed here too, after the output, so it cannot be
                // reused after the copy.
                in.close();
            }
            return true;
        } catch (IOException e) {
            LogUtils.d(TAG, e.toString());
            return false;
        }
    }

    public static byte[] fileToBytes(File file) throws IOException {
        // The array is sized from the file's length at the moment of the call.
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            int read;
            // read may return fewer bytes than asked, so the offset advances until the array is
            // full or the stream ends.
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
            // A file that shrank during reading raises an error rather than returning a
            // zero-filled tail.
            if (offset < bytes.length) {
                throw new IOException("Could not read all of " + file.getName());
            }
        } finally {
            in.close();
        }
        return bytes;
    }

    /**
     * Writes the bytes to the file, replacing what it held.
     */
    public static boolean saveByteArrayToFile(byte[] data, File file) {
        try {
            // Opened without append, so any previous content is truncated before writing.
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            LogUtils.d(TAG, e.toString());
            return false;
        }
    }
}
