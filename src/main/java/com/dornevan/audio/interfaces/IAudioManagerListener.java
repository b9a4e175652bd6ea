/*
 * Receives playback start and stop events, and the manager with event data when the maximum
 * duration is reached.
 */
package com.dornevan.audio.interfaces;

import com.dornevan.audio.AudioEventData;

public interface IAudioManagerListener {

    void onPlaybackStarted();

    void onPlaybackStopped();

    void onMaxDurationReached(IAudioManager audio, AudioEventData data);

}
