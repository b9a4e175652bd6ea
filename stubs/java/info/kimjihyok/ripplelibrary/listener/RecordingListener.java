// Stand-in for the voice ripple library (info.kimjihyok.ripplelibrary): told when the ripple view starts and stops recording.
package info.kimjihyok.ripplelibrary.listener;

public interface RecordingListener {
    void onRecordingStopped();

    void onRecordingStarted();
}
