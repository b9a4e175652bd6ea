/*
 * Turns accelerometer samples into waking and sleeping of the daemon's wake lock. Each sample is
 * compared with the previous one. A large enough change cancels any pending sleep and, if
 * currently sleeping and at least 0.1 s since the last counted shake, schedules lock acquisition;
 * the first quiet sample schedules release 30 seconds later. The Handler is created in the
 * constructor, so it runs on that thread's Looper, and the sleeping flags are shared by all
 * instances through static fields.
 */
package com.dornevan.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.PowerManager;

import com.dornevan.deamons.IQuatenusConnectionDeamon;

public class AccelerometerEventListener implements SensorEventListener {

    private static final String LOG_TAG = "AccelEventListener";

    private static final int interval = 100;

    private long lastUpdate = 0;
    private long lastShake = 0;

    private float lastX = 0;
    private float lastY = 0;
    private float lastZ = 0;
    private float force = 0;

    private static final float threshold = 1.2f;
    private long now = 0;
    private long timeDiff = 0;

    private float x = 0;
    private float y = 0;
    private float z = 0;

    private static final int countThreshold = 50;
    private Handler mHandler;

    private static boolean isSleeping = false;
    private static boolean toSleep = false;

    private Runnable mRunnableSleep;
    private IQuatenusConnectionDeamon deamon;
    private Context mContext;

    PowerManager.WakeLock screenLock;

    /**
     * Constructor for the AccelEventListener. Movement acquires the daemon's
     * wake lock and a period without movement releases it.
     *
     * @param deamon
     */
    public AccelerometerEventListener(Context context, IQuatenusConnectionDeamon deamon) {
        this.deamon = deamon;
        this.mContext = context;
        mHandler = new Handler();

        mRunnableSleep = new Runnable() {
            @Override
            public void run() {
                setSleepScreen();
            }
        };
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        int type = event.sensor.getType();

        if (type != Sensor.TYPE_ACCELEROMETER)
            return;

        processForce(event);
    }

    private synchronized void processForce(SensorEvent event) {

        now = event.timestamp;

        x = event.values[0];
        y = event.values[1];
        z = event.values[2];

        // A zero lastUpdate marks the first sample, which only sets the baseline without measuring
        // force.
        if (lastUpdate == 0) {
            lastUpdate = now;
            lastShake = now;
            lastX = x;
            lastY = y;
            lastZ = z;
        } else {

            timeDiff = now - lastUpdate;

            // Samples with an equal or earlier timestamp are ignored and leave the baseline
            // unchanged.
            if (timeDiff > 0) {

                // Sum of absolute per-axis changes; e.g. from (0, 0, 9.8) to (0.5, 0.9, 9.8) it is
                // 0.5 + 0.9 + 0 = 1.4, above the 1.2 threshold, so it counts as movement.
                force = Math.abs(lastX - x) + Math.abs(lastY - y) + Math.abs(lastZ - z);

                float forceX = Math.abs(lastX - x);
                float forceY = Math.abs(lastY - y);
                float forceZ = Math.abs(lastZ - z);

                if (force > threshold || forceX > threshold && forceY > threshold || forceX > threshold && forceZ > threshold || forceY > threshold && forceZ > threshold) {


                    // Event timestamps are in nanoseconds, so 1000 * 100000 = 100,000,000 ns is
                    // 0.1 s since the last counted shake.
                    if (now - lastShake >= 1000 * 100000) {
                        if (isSleeping) {
                            setFullScreen();
                        }
                        lastShake = now;
                    }

                    // Movement cancels the pending sleep and clears toSleep so the next quiet
                    // sample can schedule a new one.
                    mHandler.removeCallbacks(mRunnableSleep);
                    toSleep = false;
                }
                else if (!toSleep) {
                    // toSleep keeps a single pending release; it fires 30000 ms after the first
                    // quiet sample unless movement cancels it.
                    mHandler.postDelayed(mRunnableSleep, 30000);
                    toSleep = true;
                }

                lastX = x;
                lastY = y;
                lastZ = z;
                lastUpdate = now;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Acquisition is posted 100 ms later through a Handler on the calling thread, while isSleeping
     * is cleared at once; the isHeld check stops repeated wakes from stacking acquisitions.
     */
    private synchronized void setFullScreen() {

        log("################################################################################### setFullScreen: ");

        new Handler().postDelayed(new Runnable()
        {
            @Override public void run()
            {
                if (deamon != null) {
                    if (!deamon.getLock(mContext).isHeld()) {
                        deamon.getLock(mContext).acquire();
                    }
                }
            } },100);

        isSleeping = false;
    }

    private synchronized void setSleepScreen() {

        log("################################################################################### setSleepScreen: ");

        if (deamon != null && deamon.getLock(mContext).isHeld()) {
            deamon.getLock(mContext).release();
        }

        isSleeping = true;
    }

    private void log(String message) {
    }
}
