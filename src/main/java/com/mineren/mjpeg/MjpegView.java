/*
 * Plays a motion JPEG stream in an image view. startPlayback starts one reader thread on the
 * current source. The thread pulls frames until stopPlayback clears the run flag, the stream
 * returns null, or a read fails. Each frame is posted to the UI thread. The thread also counts
 * frames per second for onDraw. setSource always stops the old stream before starting the new one.
 */
package com.mineren.mjpeg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.dornevan.utils.LogUtils;

import java.io.IOException;

/**
 * Shows a motion JPEG stream: a thread reads the pictures of the source and shows each one as it
 * comes, until stopPlayback or the end of the stream. The display mode sets how a picture fills
 * the view; the frame rate can be drawn in a corner.
 */
public class MjpegView extends AppCompatImageView {

    private static final String LOG_TAG = "MjpegView";

    /** The picture at its own size, centred. */
    public static final int SIZE_STANDARD = 1;
    /** The picture as big as fits, keeping its proportions. */
    public static final int SIZE_BEST_FIT = 4;
    /** The picture stretched over the whole view. */
    public static final int SIZE_FULLSCREEN = 8;

    private MjpegInputStream mIn;
    /**
     * Read by the reader thread on every frame and cleared by stopPlayback, so it must be volatile
     * for the thread to see the change.
     */
    private volatile boolean mRun;
    /**
     * The thread that is running now. A finishing thread compares itself with this field, so an
     * old thread cannot mark a newer playback as stopped.
     */
    private volatile Thread mThread;
    private boolean showFps;
    /**
     * Written by the reader thread and read by onDraw on the UI thread. It stays empty, so nothing
     * is drawn, until the first full second of frames has been counted.
     */
    private String fps = "";
    private final Paint fpsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MjpegView(Context context) {
        this(context, null);
    }

    public MjpegView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fpsPaint.setColor(Color.WHITE);
        // 12 scaled pixels, converted to real pixels so the label follows the user's font size.
        fpsPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        fpsPaint.setShadowLayer(2, 1, 1, Color.BLACK);
        setBackgroundColor(Color.BLACK);
        setDisplayMode(SIZE_STANDARD);
    }

    /**
     * stopPlayback closes the previous source, so a view never keeps two streams open.
     */
    public void setSource(MjpegInputStream source) {
        stopPlayback();
        mIn = source;
        startPlayback();
    }

    /**
     * Any value other than the two handled constants falls back to CENTER, the same as
     * SIZE_STANDARD.
     */
    public void setDisplayMode(int mode) {
        switch (mode) {
            case SIZE_BEST_FIT:
                setScaleType(ScaleType.FIT_CENTER);
                break;
            case SIZE_FULLSCREEN:
                setScaleType(ScaleType.FIT_XY);
                break;
            default:
                setScaleType(ScaleType.CENTER);
                break;
        }
    }

    public void showFps(boolean show) {
        showFps = show;
        invalidate();
    }

    /**
     * Does nothing without a source or while a thread already runs. The stream is copied into a
     * local, so a later change of mIn never switches the stream a running thread reads.
     */
    public void startPlayback() {
        if (mIn == null || mRun) {
            return;
        }
        mRun = true;
        final MjpegInputStream in = mIn;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                int frames = 0;
                try {
                    Bitmap frame;
                    // The loop ends when mRun is cleared, when the stream returns null at its end,
                    // or when a read throws, for example after stopPlayback closed it.
                    while (mRun && (frame = in.readMjpegFrame()) != null) {
                        final Bitmap shown = frame;
                        frames++;
                        long now = System.currentTimeMillis();
                        // The count covers every frame since the last reset, including this one.
                        // For example, 25 frames over 1000 ms or more give "25 fps". The window
                        // can run past one second, so the figure is rounded down.
                        if (now - start >= 1000) {
                            fps = frames + " fps";
                            frames = 0;
                            start = now;
                        }
                        // The bitmap must be set on the UI thread, so it is posted to the view's
                        // queue.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setImageBitmap(shown);
                            }
                        });
                    }
                } catch (IOException e) {
                    LogUtils.log(Log.DEBUG, LOG_TAG, e.toString());
                }
                // Clears the flag only if no newer playback has replaced this thread since it
                // started.
                if (mThread == Thread.currentThread()) {
                    mRun = false;
                }
            }
        }, "MjpegView");
        mThread.start();
    }

    /**
     * The interrupt and the close both break a read that is waiting for data. The source stays in
     * mIn after it has been closed.
     */
    public void stopPlayback() {
        mRun = false;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        if (mIn != null) {
            try {
                mIn.close();
            } catch (IOException e) {
                LogUtils.log(Log.DEBUG, LOG_TAG, e.toString());
            }
        }
    }

    public boolean isPlaying() {
        return mRun;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showFps && fps.length() > 0) {
            // The y coordinate is the text baseline, so the label sits 8 pixels in from the right
            // edge and 8 above the bottom edge.
            canvas.drawText(fps, getWidth() - fpsPaint.measureText(fps) - 8, getHeight() - 8, fpsPaint);
        }
    }
}
