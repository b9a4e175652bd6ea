/*
 * Reads pictures one by one from an HTTP motion JPEG stream. read opens the connection and wraps
 * the response body. readMjpegFrame marks the buffered stream, scans ahead for the next start
 * marker, resets, then reads the part headers and the picture itself. When the headers give no
 * Content-Length, it scans for the end marker instead. Each scan covers at most FRAME_MAX_LENGTH
 * bytes, which matches the buffer and mark size so every reset stays valid.
 */
package com.mineren.mjpeg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.dornevan.utils.LogUtils;
import com.mineren.utils.MyCameraNetworkUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A motion JPEG stream (multipart/x-mixed-replace): each part is a header block followed by one
 * JPEG picture, which readMjpegFrame gives as a bitmap.
 */
public class MjpegInputStream extends DataInputStream {

    private static final String LOG_TAG = "MjpegInputStream";
    private static final byte[] SOI_MARKER = {(byte) 0xFF, (byte) 0xD8};
    private static final byte[] EOF_MARKER = {(byte) 0xFF, (byte) 0xD9};
    private static final String CONTENT_LENGTH = "content-length";
    private static final int HEADER_MAX_LENGTH = 100;
    /**
     * With HEADER_MAX_LENGTH this comes to 400100 bytes, the farthest any scan looks ahead.
     */
    private static final int FRAME_MAX_LENGTH = 400000 + HEADER_MAX_LENGTH;

    /**
     * Opens the stream of a camera, with basic authentication when it has a login.
     *
     * @return the stream, or null when the camera can't be reached
     */
    public static MjpegInputStream read(Context context, String url, String login, String password) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Without a login the client is built without credentials; a null password is sent as
        // empty.
        OkHttpClient client = TextUtils.isEmpty(login)
                ? MyCameraNetworkUtils.getQuatenusNoCertHttpClient()
                : MyCameraNetworkUtils.getQuatenusNoCertHttpClient(login, password == null ? "" : password);
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                // A failed response is closed here; on success the body stream belongs to the
                // returned object.
                response.close();
                return null;
            }
            return new MjpegInputStream(response.body().byteStream());
        } catch (IOException e) {
            LogUtils.log(Log.DEBUG, LOG_TAG, url + ": " + e);
            return null;
        }
    }

    public MjpegInputStream(InputStream in) {
        // The buffer is as large as the mark limit, so reset can always return across a full scan.
        super(new BufferedInputStream(in, FRAME_MAX_LENGTH));
    }

    /**
     * @return the position just after the sequence, or -1 when the stream ends first
     */
    private int getEndOfSequence(DataInputStream in, byte[] sequence) throws IOException {
        int seqIndex = 0;
        // The index i counts bytes from the mark, so the value returned is a length from there.
        for (int i = 0; i < FRAME_MAX_LENGTH; i++) {
            int c = in.read();
            if (c < 0) {
                return -1;
            }
            if ((byte) c == sequence[seqIndex]) {
                seqIndex++;
                if (seqIndex == sequence.length) {
                    return i + 1;
                }
            } else {
                // On a mismatch the match restarts at 1 if this byte begins the sequence: in FF FF
                // D8 the second FF restarts the match and the search ends after D8, returning 3.
                seqIndex = (byte) c == sequence[0] ? 1 : 0;
            }
        }
        return -1;
    }

    private int getStartOfSequence(DataInputStream in, byte[] sequence) throws IOException {
        int end = getEndOfSequence(in, sequence);
        return end < 0 ? -1 : end - sequence.length;
    }

    /**
     * The Content-Length of the part's headers, or -1 when they don't give one.
     */
    private int parseContentLength(byte[] headerBytes) {
        // Lower-casing lets the search match the header name in any case.
        String headers = new String(headerBytes, 0, headerBytes.length).toLowerCase(Locale.US);
        int index = headers.indexOf(CONTENT_LENGTH);
        if (index < 0) {
            return -1;
        }
        int colon = headers.indexOf(':', index);
        int end = headers.indexOf('\n', colon);
        try {
            // For a header line of content-length: 1234 followed by CR LF, the text between the
            // colon and the LF is " 1234\r", which trims to 1234; text that does not parse gives
            // -1.
            return Integer.parseInt(headers.substring(colon + 1, end < 0 ? headers.length() : end).trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * Reads the next picture of the stream.
     *
     * @return the picture, or null when the stream has ended
     */
    public Bitmap readMjpegFrame() throws IOException {
        mark(FRAME_MAX_LENGTH);
        // The header length is the count of bytes before the start marker, so the picture that
        // follows begins with that marker.
        int headerLen = getStartOfSequence(this, SOI_MARKER);
        if (headerLen < 0) {
            return null;
        }
        // Goes back to the mark so the headers can be read as a block of known length.
        reset();
        byte[] header = new byte[headerLen];
        readFully(header);
        int contentLength = parseContentLength(header);
        byte[] frame;
        // A given length is trusted and read in full starting at the start marker; a length of 0
        // or less falls back to the marker search.
        if (contentLength > 0) {
            frame = new byte[contentLength];
            readFully(frame);
        } else {
            // no length given: the picture runs up to its end marker
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            mark(FRAME_MAX_LENGTH);
            // The length runs up to and including the end marker, so the picture ends where the
            // marker ends.
            int length = getEndOfSequence(this, EOF_MARKER);
            if (length < 0) {
                return null;
            }
            reset();
            byte[] data = new byte[length];
            readFully(data);
            out.write(data);
            frame = out.toByteArray();
        }
        // Returns null for bytes that do not decode, and the caller gets that null.
        return BitmapFactory.decodeByteArray(frame, 0, frame.length);
    }
}
