// Stand-in for the voice ripple library (info.kimjihyok.ripplelibrary): a record button drawn with rings around it.
package info.kimjihyok.ripplelibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.View;

import info.kimjihyok.ripplelibrary.listener.RecordingListener;

import java.io.IOException;

/**
 * Draws a filled circle in the theme accent colour with two fading rings around it. While it
 * records with the MediaRecorder it was given, the outer ring follows the loudness of the sound
 * (a VU meter), read from the recorder ten times a second.
 */
public class VoiceRippleView extends View {

    private static final int AMPLITUDE_POLL_MILLIS = 100;
    private static final float MAX_AMPLITUDE = 32767f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;

    private MediaRecorder mediaRecorder;
    private String outputFile;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int outputFormat = MediaRecorder.OutputFormat.MPEG_4;
    private int audioEncoder = MediaRecorder.AudioEncoder.AAC;
    private RecordingListener recordingListener;
    private boolean recording;
    private float level;

    private final Runnable amplitudePoll = new Runnable() {
        @Override
        public void run() {
            if (recording && mediaRecorder != null) {
                level = Math.min(1f, mediaRecorder.getMaxAmplitude() / MAX_AMPLITUDE);
                invalidate();
                postDelayed(this, AMPLITUDE_POLL_MILLIS);
            }
        }
    };

    public VoiceRippleView(Context context) {
        this(context, null);
    }

    public VoiceRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        color = a.getColor(0, Color.RED);
        a.recycle();
    }

    public void setRecordingListener(RecordingListener recordingListener) {
        this.recordingListener = recordingListener;
    }

    public void setMediaRecorder(MediaRecorder mediaRecorder) {
        this.mediaRecorder = mediaRecorder;
    }

    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public void setOutputFormat(int outputFormat) {
        this.outputFormat = outputFormat;
    }

    public void setAudioEncoder(int audioEncoder) {
        this.audioEncoder = audioEncoder;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Sets the recorder up with the source, format, encoder and file given before and starts it.
     */
    public void startRecording() {
        if (mediaRecorder == null || recording) {
            return;
        }
        try {
            mediaRecorder.reset();
            mediaRecorder.setAudioSource(audioSource);
            mediaRecorder.setOutputFormat(outputFormat);
            mediaRecorder.setAudioEncoder(audioEncoder);
            mediaRecorder.setOutputFile(outputFile);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mediaRecorder.reset();
            return;
        }
        recording = true;
        post(amplitudePoll);
        if (recordingListener != null) {
            recordingListener.onRecordingStarted();
        }
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        removeCallbacks(amplitudePoll);
        level = 0;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound was recorded
        }
        mediaRecorder.reset();
        invalidate();
        if (recordingListener != null) {
            recordingListener.onRecordingStopped();
        }
    }

    public void onStop() {
        stopRecording();
    }

    public void onDestroy() {
        stopRecording();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        if (max <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(60);
        canvas.drawCircle(cx, cy, recording ? max * (0.75f + 0.25f * level) : max, paint);
        paint.setAlpha(110);
        canvas.drawCircle(cx, cy, max * 0.75f, paint);
        paint.setAlpha(255);
        canvas.drawCircle(cx, cy, max * 0.5f, paint);
    }
}
