// Stand-in for ExoMedia (com.devbrackets.android.exomedia): a video view, here on the platform VideoView.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;

/** Plays a video path or URL; playback starts as soon as the media is prepared. */
public class EMVideoView extends VideoView {

    public EMVideoView(Context context) {
        this(context, null);
    }

    public EMVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EMVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                start();
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        super.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        });
    }
}
