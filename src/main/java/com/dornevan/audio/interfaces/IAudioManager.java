/*
 * Declares audio playback from a URL, recording to a path and file name with an optional maximum
 * duration in milliseconds, access to the underlying MediaRecorder, and listener registration.
 */
package com.dornevan.audio.interfaces;

import android.content.Context;
import android.media.MediaRecorder;

public interface IAudioManager {

    void play(Context context, String url);

    void stop();

    void startRecordingVoice(String path, String fileName, int millisMaxDuration);

    void startRecordingVoice(String path, String fileName);

    void startRecordingAudio(String path, String fileName);

    void stopRecording();

    MediaRecorder getRecorder();

    void addObserver(IAudioManagerListener listener);

    void removeObserver(IAudioManagerListener listener);

    void removeAllObservers();

}
