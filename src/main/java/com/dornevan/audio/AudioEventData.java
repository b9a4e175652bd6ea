/*
 * An immutable value handed to onMaxDurationReached listeners; AudioManager fills the duration as
 * wall-clock time since the recording started.
 */
package com.dornevan.audio;

/**
 * What a recording event reports: the file that was recorded and how long it ran.
 */
public class AudioEventData {
    private final String filePath;
    private final long durationMillis;

    public AudioEventData(String filePath, long durationMillis) {
        this.filePath = filePath;
        this.durationMillis = durationMillis;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDurationMillis() {
        return durationMillis;
    }
}
