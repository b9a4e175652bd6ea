/*
 * Holds at most one MediaPlayer and one MediaRecorder at a time. play and startRecording first
 * release whatever was running. Listeners are notified over a copy of the observer list, so a
 * listener may add or remove observers during a callback. The recording path and start time are
 * shared between startRecording, its max-duration callback and stopRecording.
 */
package com.dornevan.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;

import com.dornevan.audio.interfaces.IAudioManager;
import com.dornevan.audio.interfaces.IAudioManagerListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a sound from a url and records voice or audio to a file, telling the registered listeners when playback
 * starts and stops and when a recording reaches its maximum duration.
 */
public class AudioManager implements IAudioManager {

    /**
     * addObserver ignores duplicates, so each listener is notified at most once per event.
     */
    private final List<IAudioManagerListener> observers = new ArrayList<>();
    private MediaPlayer player;
    private MediaRecorder recorder;
    private String recordingPath;
    private long recordingStartMillis;

    @Override
    public void play(Context context, String url) {
        // Any earlier player is released first, and listeners get onPlaybackStopped for it.
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(context, Uri.parse(url));
            // Playback starts only once asynchronous preparation completes, and listeners hear
            // "started" only then.
            player.setOnPreparedListener(mp -> {
                mp.start();
                for (IAudioManagerListener listener : new ArrayList<>(observers)) listener.onPlaybackStarted();
            });
            // At the end of the sound the player is released and listeners are told it stopped.
            player.setOnCompletionListener(mp -> stop());
            player.prepareAsync();
        } catch (IOException e) {
            // A bad data source releases the new player at once and reports playback stopped.
            stop();
        }
    }

    @Override
    public void stop() {
        if (player == null) return;
        player.release();
        player = null;
        for (IAudioManagerListener listener : new ArrayList<>(observers)) listener.onPlaybackStopped();
    }

    @Override
    public void startRecordingVoice(String path, String fileName, int millisMaxDuration) {
        startRecording(path, fileName, MediaRecorder.AudioSource.VOICE_RECOGNITION, millisMaxDuration);
    }

    @Override
    public void startRecordingVoice(String path, String fileName) {
        // 0 means no limit: no max duration or info listener is set.
        startRecording(path, fileName, MediaRecorder.AudioSource.VOICE_RECOGNITION, 0);
    }

    @Override
    public void startRecordingAudio(String path, String fileName) {
        startRecording(path, fileName, MediaRecorder.AudioSource.MIC, 0);
    }

    private void startRecording(String path, String fileName, int source, int millisMaxDuration) {
        // An earlier recording is stopped and released first.
        stopRecording();
        recordingPath = new File(path, fileName).getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(source);
        // MediaRecorder needs the source before the format and the encoder after the format, so
        // these calls keep this order.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(recordingPath);
        if (millisMaxDuration > 0) {
            recorder.setMaxDuration(millisMaxDuration);
            recorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    // The duration is measured before stopping. Example: a recording started at
                    // 1000 ms that hits its limit at 31000 ms reports 30000.
                    AudioEventData event = new AudioEventData(recordingPath, System.currentTimeMillis() - recordingStartMillis);
                    stopRecording();
                    // Listeners get the event after the recorder has been released, so getRecorder
                    // returns null inside the callback.
                    for (IAudioManagerListener listener : new ArrayList<>(observers)) listener.onMaxDurationReached(this, event);
                }
            });
        }
        try {
            recorder.prepare();
            recorder.start();
            // The start time is taken only after start succeeds.
            recordingStartMillis = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released and cleared, so getRecorder returns null and
            // stopRecording does nothing.
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void stopRecording() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any data was recorded: the file is not usable
            new File(recordingPath).delete();
        }
        // The recorder is released even when stop failed.
        recorder.release();
        recorder = null;
    }

    @Override
    public MediaRecorder getRecorder() {
        // Null when nothing is recording or when the last start failed.
        return recorder;
    }

    @Override
    public void addObserver(IAudioManagerListener listener) {
        if (!observers.contains(listener)) observers.add(listener);
    }

    @Override
    public void removeObserver(IAudioManagerListener listener) {
        observers.remove(listener);
    }

    @Override
    public void removeAllObservers() {
        observers.clear();
    }
}
