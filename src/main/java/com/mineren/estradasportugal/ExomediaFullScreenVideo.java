/*
 * Full-screen activity that plays the single media path passed under the PATH extra of its launch
 * intent, and closes itself when playback completes. onCreate reads the extra, inflates the
 * layout, then calls startPlay to bind the video view. An empty path shows a toast and leaves the
 * activity open with nothing playing.
 */
package com.mineren.estradasportugal;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.zenverio.R;

public class ExomediaFullScreenVideo extends Activity {

    public static final String PATH = "com.mineren.estradasportugal.ExomediaFullScreenVideo.path";
    private EMVideoView mEmVideoView;
    private String mPath;

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // A missing intent, missing extras or missing key all fall back to the empty path, which
        // startPlay treats as nothing to play.
        if( (getIntent() != null) && (getIntent().getExtras() != null) && (getIntent().getExtras().containsKey(PATH))) {
            mPath = getIntent().getExtras().getString(PATH);
        } else {
            mPath = "";
        }
        // The layout has to be set before startPlay runs, because startPlay finds the video view
        // inside it.
        setContentView(R.layout.exomedia_video);
        startPlay();
    }

    void startPlay() {
        mEmVideoView = (EMVideoView)findViewById(R.id.exomedia_view);

        if ("".equals(mPath)) {
            // Tell the user to provide a media file URL.
            Toast.makeText(
                    this,
                    "Please edit VideoViewDemo Activity, and set path"
                            + " variable to your media file URL/path",
                    Toast.LENGTH_LONG).show();
            return;
        }


        // Set the path and begin buffering the media
        mEmVideoView.setVideoPath(mPath);
        mEmVideoView.requestFocus();

        mEmVideoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                ExomediaFullScreenVideo.this.finish();
            }
        });
    }


}
