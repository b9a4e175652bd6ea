/*
 * Polls the recorder's peak amplitude in a Handler loop, passing each reading to registered
 * listeners and then to the meter, which it invalidates so it repaints. start() cancels any loop
 * it owns and begins a new one on the calling thread's Looper. stop() cancels the loop and resets
 * the meter to zero.
 */
package com.bravaren.controls.vumeter;

import android.media.MediaRecorder;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * VU Meter Controller
 */
public class VUMeterController {

    private long pollingIntervalMillis;
    private Runnable runnable;
    private MediaRecorder mediaRecorder;
    private Handler handler;
    private VUMeter vuMeter;

    private List<IVUMeterControllerListener> listeners;

    public VUMeterController(VUMeter vuMeter, MediaRecorder recorder, long pollingIntervalMillis) {
        this.vuMeter = vuMeter;
        this.mediaRecorder = recorder;
        this.pollingIntervalMillis = pollingIntervalMillis;
    }

    public VUMeterController(VUMeter vuMeter) {
        // Polling defaults to 100 ms. With no recorder the loop still runs but sets no sample
        // until setMediaRecorder supplies one.
        this(vuMeter, null, 100);
    }

    public VUMeterController(VUMeter vuMeter, MediaRecorder recorder) {
        this(vuMeter, recorder, 100);
    }


    public void start() {
        // Cancels the previous runnable so that repeated start() calls never leave two polling
        // loops running.
        if (this.handler != null) {
            this.handler.removeCallbacks(runnable);
        }

        this.runnable = new Runnable() {
            @Override
            public void run() {
                if (mediaRecorder != null) {

                    int sampleValue = mediaRecorder.getMaxAmplitude();

                    if (listeners != null) {
                        // The list is iterated directly, so a listener must not add or remove
                        // listeners from inside onSample.
                        for (IVUMeterControllerListener listener : listeners) {
                            listener.onSample(sampleValue);
                        }
                    }

                    vuMeter.setSampleValue(sampleValue);
                    vuMeter.invalidate();
                }
                // Reschedules even when there is no recorder, which keeps the loop alive until
                // stop().
                handler.postDelayed(this, pollingIntervalMillis);
            }
        };

        this.handler = new Handler();
        this.handler.postDelayed(runnable, pollingIntervalMillis);
    }

    public void stop() {
        if (this.handler != null) {
            this.handler.removeCallbacks(runnable);
        }
        this.vuMeter.setSampleValue(0);
        this.vuMeter.invalidate();
    }

    public MediaRecorder getMediaRecorder() {
        return mediaRecorder;
    }

    public void setMediaRecorder(MediaRecorder mediaRecorder) {
        this.mediaRecorder = mediaRecorder;
    }

    public void addListener(IVUMeterControllerListener listener) {
        // The list is created lazily, and the null checks here and in the runnable cover the case
        // where no listener was ever added.
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
    }

    public void removeListener(IVUMeterControllerListener listener) {
        if (this.listeners != null) {
            this.listeners.remove(listener);
        }
    }

    public void removeAllListeners() {
        if (this.listeners != null) {
            this.listeners.clear();
        }
    }
}
