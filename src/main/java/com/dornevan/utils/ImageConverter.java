/*
 * Decodes an image stream into a Bitmap sized toward a preferred edge length. The stream is first
 * copied fully into memory so it can be decoded twice, once for bounds only to choose an integer
 * sample size, and once for the pixels. Results smaller than the target are then scaled up on
 * high-density screens. Exceptions and OutOfMemoryError are caught, and the method returns
 * whatever bitmap it had assigned, or null if decoding never finished.
 */
package com.dornevan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The image converter takes an InputStream and converts it to a Bitmap
 */
public class ImageConverter {

    // TAG to be used in all debug logs
    private static final String TAG = "ImageConverter";
    // Enable/disable the debug logs on this class
    private static final boolean DBG = false;

    /*
     * Converts the input stream (streaming) to a local bitmap
     * @param is the input stream
     * @return bitmap resource for the image contained in the stream
     */
    public Bitmap convertInputStreamToBitmap(final Context m_context, final InputStream is, final boolean full_size, final int preferredSize) {
        Bitmap bitmap = null;
        final ByteArrayOutputStream baos;
        InputStream is1 = null;
        InputStream is2 = null;

        try {
            baos = new ByteArrayOutputStream();
            //copy the stream into memory
            byte[] b = new byte[1024];
            int bt = 0;
            // Reads 1024-byte chunks until read returns -1; the caller's stream is never closed
            // here, so the caller keeps ownership of it.
            while ((bt = is.read(b)) > -1) {
                baos.write(b, 0, bt);
            }
            baos.flush();

            // Two streams over the same bytes are needed because the bounds pass consumes is1, and
            // the real decode must start again from the first byte.
            is1 = new ByteArrayInputStream(baos.toByteArray());
            is2 = new ByteArrayInputStream(baos.toByteArray());
            final BitmapFactory.Options options = new BitmapFactory.Options();
            int size = preferredSize;
            if (full_size) {
                options.inSampleSize = 1;
            } else {
                // A preferredSize of 0 means the 240 default; with full_size the preferred size is
                // kept as given, even 0.
                if (size == 0) {
                    size = 240;
                }
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is1, null, options);
                final int scale = Math.max(options.outHeight, options.outWidth);
                // Integer division on the longest side: a 1000x800 image with size 240 gives
                // 1000/240 = 4 and decodes to about 250x200. When the longest side is not above
                // size, the sample size stays 1.
                options.inSampleSize = scale > size ? scale / size : 1;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(is2, null, options);

            // if necessary upscale the bitmap
            if (bitmap != null) {
                int upScale = Math.max(bitmap.getWidth(), bitmap.getHeight());
                // Upscaling happens only when the decoded longest side is below size and the
                // screen density is above 1.0.
                if (size > upScale) {
                    float density = m_context.getResources().getDisplayMetrics().density;
                    if (density > 1.0) {
                        // Example: a 120x90 bitmap with size 240 gives ratio 2 and a 240x180
                        // result; the added 0.5 rounds each edge to the nearest pixel before the
                        // int cast.
                        float ratio = ((float) size / upScale);
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) ((bitmap
                                        .getWidth() * ratio) + 0.5f), (int) ((bitmap
                                        .getHeight() * ratio) + 0.5f),
                                true);
                    }
                }
            }
            // Clean-up
            if (is1 != null) {
                is1.close();
            }
            if (is2 != null) {
                is2.close();
            }
            if (baos != null) {
                baos.close();
            }

        } catch (OutOfMemoryError e) {
            // Nothing is written unless DBG is true.
            log("OutOfMemoryError " + "\n" + e.getMessage());
            if (is1 != null) {
                try {
                    is1.close();
                } catch (IOException e1) {
                }
            }
            if (is2 != null) {
                try {
                    is2.close();
                } catch (IOException e1) {
                }
            }
        } catch (Exception e) {
            log("OutOfMemoryError " + "\n" + e.getMessage());
            if (is1 != null) {
                try {
                    is1.close();
                } catch (IOException e1) {
                }
            }
            if (is2 != null) {
                try {
                    is2.close();
                } catch (IOException e1) {
                }
            }
        } finally {
            // Clean-up
            if (is1 != null) {
                // The finally block closes both streams again whichever path ran; closing a
                // ByteArrayInputStream more than once has no effect.
                try {
                    is1.close();
                } catch (IOException e1) {
                }
            }
            if (is2 != null) {
                try {
                    is2.close();
                } catch (IOException e1) {
                }
            }
        }
        return bitmap;
    }

    // For internal usage only
    private static void log(String message) {
        // DBG is a compile-time false constant, so every message is dropped.
        if (DBG)
            Log.d("[" + TAG + "]", message);
    }
}
