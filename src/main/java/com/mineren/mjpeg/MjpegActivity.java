/*
 * Activity that shows an MJPEG stream in a full-window view. It takes the stream from the static
 * inputStream field, which must be set before launch, and finishes at once if none is set. On
 * pause it dismisses the static dialog.
 */
package com.mineren.mjpeg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class MjpegActivity extends Activity {

    private MjpegView mv;
    public static ProgressDialog dialog;
    public static MjpegInputStream inputStream;

    @SuppressWarnings("deprecation")
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        mv = new MjpegView(this);
        setContentView(mv);
        if(inputStream!=null) {
            mv.setSource(inputStream);
            mv.setDisplayMode(4);
            mv.showFps(false);
        } else {
            finish();
        }
    }

    public void onPause() {
        super.onPause();
        // Any exception here, such as one from a null dialog, is swallowed so that pausing still
        // goes on.
        try {
            dialog.dismiss();
        } catch(Exception e) {}
    }

    public void onDestroy() {
        mv.stopPlayback();
        super.onDestroy();
    }
}
