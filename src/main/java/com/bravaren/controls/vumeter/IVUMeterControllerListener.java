package com.bravaren.controls.vumeter;

/**
 * Listen to VUMeterController sample events
 */
public interface IVUMeterControllerListener {
    /**
     * Receives each amplitude read by the controller, before the meter is updated with it.
     */
    public void onSample(int sample);
}
