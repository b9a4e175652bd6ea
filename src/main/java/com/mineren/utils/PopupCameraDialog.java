/*
 * Shows one camera: a still camera appears inside this alert dialog as a downloaded image that
 * reloads when tapped, while a video camera is handed to a full screen activity and the dialog
 * itself is never shown. MJPEG cameras have their stream opened on a worker thread and passed to
 * the stream activity. Any other video format goes to a general video activity. Dismissing runs
 * cleanup on a background thread that resets static WebViewDvrCallBack state, posts a logout URL
 * to its web view, and stops any pending callback, error thread or video task. onError closes both
 * dialogs on the UI thread and shows an error dialog. The nested task plays a URI in the embedded
 * VideoView, polls until playback moves and retries on error while the shared retry count stays
 * above zero.
 */
package com.mineren.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.mineren.activities.QuatenusMyCameraActivity;
import com.mineren.dal.QuatenusMyCamera;
import com.mineren.estradasportugal.ExomediaFullScreenVideo;
import com.mineren.listeners.OnVideoError;
import com.mineren.mjpeg.MjpegActivity;
import com.mineren.mjpeg.MjpegInputStream;
import com.mineren.web.loaders.ImageDownloader;
import com.zenverio.R;

/**
 * Popup dialog for a camera.
 * Still cameras are shown as images inside the dialog; video cameras are opened
 * in a separate full screen activity (MJPEG or other video formats).
 */
public class PopupCameraDialog extends AlertDialog implements OnVideoError {

    private static final String LOG_TAG = "PopupCameraDialog";
    /**
     * log() writes only when this is true, so with false every log(...) call in the outer class is
     * silent.
     */
    private static final boolean DBG = false;

    /**
     * Camera formats format id
     */
    public final static String MJPEG = "1";
    /**
     * show() compares the camera's format id only against MJPEG, so FLV, RTSP, MP4, DVR and any
     * other id of a video camera all take the full screen video branch.
     */
    public final static String FLV = "2";
    public final static String RTSP = "3";
    public final static String MP4 = "4";
    public final static String DVR = "5";



    private Context context;
    private Activity activity;
    protected QuatenusMyCamera camera;
    /**
     * Progress dialog supplied by the caller and may be null; show() checks for null only in the
     * MJPEG branch, and the other dismiss calls are wrapped in catch blocks.
     */
    private ProgressDialog dialog;
    private VideoView videoView;
    private ImageView cameraThumbImageView;
    private boolean useCacheForThumbnail;
    View dlgView;
    /**
     * Set to false for video cameras so show() skips super.show(); it stays true for still cameras
     * and for cameras that are neither.
     */
    private boolean showDialog = true;
    /**
     * Shared by every VideoPlayerAsyncTask of this dialog and decremented once per playback error.
     * Starting from 2, the first error leaves 1 and retries, and the second leaves 0 and leads to
     * the timed error dialog.
     */
    protected int videoViewRetries;
    /**
     * Passed to nullifyHandler on dismiss, which does nothing while either this or mRunnable is
     * null.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Interrupted on dismiss if it is still alive.
     */
    private Thread onErrorThread;
    /**
     * Cancelled on dismiss if it has been set and is not already cancelled.
     */
    private VideoPlayerAsyncTask asyncTask;


    /**
     * Create a dialog. For images, specific behaviors include:
     * <ul>
     *     <li>set a custom dialog with the camera frame layout</li>
     * </ul>
     *
     * @param context
     */
    public PopupCameraDialog(Context context, Activity activity, QuatenusMyCamera camera, ProgressDialog dialog, boolean useCacheForThumbnail) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.camera = camera;
        this.dialog = dialog;
        this.useCacheForThumbnail = useCacheForThumbnail;
        // Two attempts in total for embedded playback; see the decrement in the error listener of
        // VideoPlayerAsyncTask.
        videoViewRetries = 2;

        // Every way of closing the dialog goes through this listener: the Close button, a tap
        // outside and onError's dismiss().
        DialogInterface.OnDismissListener onDismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.i(LOG_TAG, "onDismiss outside");
                // Cleanup runs off the UI thread, so dismiss returns at once; loadUrl on the web
                // view is posted back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(LOG_TAG, "onDismiss inside");
                        endDialog();
                    }

                    /**
                     * setting correct flags on the webview when the dialog is dismissed
                     */
                    private void endDialog() {
                        // Removes the pending DVR callback and then nulls both static fields, so a
                        // later dismiss cannot remove it a second time.
                        if(  WebViewDvrCallBack.mHandler != null && WebViewDvrCallBack.mRunnable != null) {
                            WebViewDvrCallBack.mHandler.removeCallbacks(WebViewDvrCallBack.mRunnable);
                            WebViewDvrCallBack.mHandler = null;
                            WebViewDvrCallBack.mRunnable = null;
                        }

                        // Puts the shared DVR flags back to their starting values (error counter
                        // 30, progress 0) so the next dialog starts clean.
                        WebViewDvrCallBack.showErrorDialog = false;
                        WebViewDvrCallBack.errorCounter = 30;
                        WebViewDvrCallBack.isShowing = false;
                        WebViewDvrCallBack.progressBarStatus= 0;

                        WebViewDvrCallBack.logI("WebViewDvrCallBack.isShowing set to: " + WebViewDvrCallBack.isShowing);
                        String url = null;
                        // The logout request is sent only when both a web view and a thread id
                        // exist; otherwise the URL stays null.
                        if (WebViewDvrCallBack.webView != null && WebViewDvrCallBack.threadId != null) {

                            // Builds the logout address from the stored protocol, hostname and
                            // thread id.
                            url = WebViewDvrCallBack.protocol + WebViewDvrCallBack.hostname + "/Forcekick.set?ITSELF=1" + "&THREAD_ID=" + WebViewDvrCallBack.threadId + "&Logout=Logout";
                            final String logoutUrl = url;
                            // WebView methods must be called on the UI thread, and this code runs
                            // on the cleanup thread, so loading is posted there.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because the static web view may be cleared
                                    // between posting and running.
                                    if (WebViewDvrCallBack.webView != null) {
                                        WebViewDvrCallBack.webView.loadUrl(logoutUrl);
                                    }
                                }
                            });
                            WebViewDvrCallBack.logI("on dismiss() Sending " + url);
                        }
                        nullifyHandler(mHandler, mRunnable);
                        // Interrupting makes the error thread's sleep throw InterruptedException,
                        // so it returns without showing the error dialog.
                        if (onErrorThread != null && onErrorThread.isAlive()) {
                            onErrorThread.interrupt();
                            onErrorThread = null;
                        }
                        // cancel(true) alone does not stop the polling runnable; setting
                        // stopPreparing keeps it from posting itself again.
                        if (asyncTask != null) {
                            if (!asyncTask.isCancelled()) {
                                log("Cancel AsyncTask");
                                asyncTask.cancel(true);
                                asyncTask.setStopPreparing(true);
                            }
                        }
                    }
                }).start();
            }


        };

        // Registered before any button or view setup so that every dismissal path runs the
        // cleanup.
        setOnDismissListener(onDismissListener);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        };

        //setting dialog and button visibility
        setCanceledOnTouchOutside(true);
        // The positive button acts only as Close; show() restyles it after the dialog is created.
        setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.generic_close), dialogClickListener);

        //generate the view and set it in the dialog
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated once with no parent; onStart() and show() both look up their views in dlgView,
        // so it must exist before show() is called.
        dlgView = layoutInflater.inflate(R.layout.quatenus_cam_custom_dialog,
                null);
        setView(dlgView);
    }

    /**
     * onStart() is called once the dialog is being created
     * For images, specific behaviors include:
     * <ul>
     *     <li>handle "in progress" image elements</li>
     * </ul>
     */
    @Override
    protected void onStart() {
        super.onStart();


        LogUtils.log(Log.DEBUG, LOG_TAG, "onStart()");
        final ProgressBar pb = (ProgressBar) dlgView.findViewById(R.id.progressBarTest);
        // Below Lollipop the indeterminate drawable is tinted by wrapping it, tinting and
        // unwrapping it; on later versions it is left as it is.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getContext(), R.color.cyanea_primary_reference));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        }

    }

    /**
     * Shows the camera. For images, specific behaviors include:
     * <ul>
     *     <li>sets dom elements</li>
     *     <li>calls the downloader thread</li>
     *     <li>set listeners to image objects, in order to support "in progress" image element</li>
     * </ul>
     */
    @Override
    public void show() {
        LogUtils.log(Log.DEBUG, LOG_TAG, "show()");
        // The title is set even when the dialog is never shown, which is the case for video
        // cameras.
        setTitle(camera.getName());


        // The same progress bar serves the still image download and, through bringToFront, the
        // video case.
        final ProgressBar pb = (ProgressBar) dlgView.findViewById(R.id.progressBarTest);


        //get camera id and find the corresponding image view in the layout
        cameraThumbImageView = (ImageView) dlgView.findViewById(R.id.image);

        //set a tag with the url
        cameraThumbImageView.setTag(camera.getCameraUrl());

        //view for video controller
        videoView = (VideoView) dlgView.findViewById(R.id.video_view);

        //video camera
        if (camera.isVideoCamera()) {
            // Keeps the progress bar above the image and video views in the frame layout.
            pb.bringToFront();
            //different flow if camera is mjpeg or the web
            if (camera.getVideoFormat().equals(MJPEG)) {
                // The dialog is not shown for MJPEG; the camera activity's own progress dialog is
                // shown instead, and the activity must be that camera activity type or the cast
                // fails.
                showDialog = false;
                ((QuatenusMyCameraActivity) activity).alterProgressDialog(context.getResources().getString(R.string.db_ent_camera), true);

                // The progress dialog is handed to the stream activity through a static field so
                // that it can be dismissed there on error.
                if (dialog != null) {
                    //On Error, dialog will be dismissed
                    MjpegActivity.dialog = dialog;
                    dialog.show();
                }

                // The stream is opened on a worker thread because it reads from the network. It is
                // passed through a static field before the activity starts, since the intent
                // carries no data.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final MjpegInputStream inputStream = MjpegInputStream.read(getContext(), camera.getBestVideoCameraUrl(getContext()), camera.getAuthorizationLogin(), camera.getAuthorizationPassword());
                        if (null != inputStream) {
                            MjpegActivity.inputStream = inputStream;
                            Intent intent = new Intent(getContext(), MjpegActivity.class);
                            getContext().startActivity(intent);
                        }else{
                            // A null stream means the connection failed; onError posts the error
                            // handling to the UI thread itself.
                            onError();
                        }
                    }
                }).start();

            }else{

                //FLV, RTSP, MP4, DVR
                showDialog = false;
                // Below Jelly Bean the video path is not attempted and only a message box is
                // shown.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    MessageBox.msgBoxOk(getContext(), ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, getContext()).getApplicationName(), getContext().getResources().getString(R.string.msg_camera_not_supported_4_1), null);
                } else {
                    // The video activity receives the camera's best URL as an intent extra and
                    // opens it itself.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getContext(), ExomediaFullScreenVideo.class);
                            intent.putExtra("com.mineren.estradasportugal.ExomediaFullScreenVideo.path", camera.getBestVideoCameraUrl(getContext()));
                            // Any exception is ignored here, including the one raised when the
                            // caller passed no progress dialog.
                            try {
                                dialog.dismiss();
                            } catch (Exception ignored) {
                            }
                            getContext().startActivity(intent);
                        }
                    }).start();
                }
            }

        } else if (camera.isStillCamera()) {
            //still image camera

            videoView.setVisibility(View.GONE);

            // Computed once and reused by the tap to reload listener below.
            final boolean ncSSL = camera.isNoCredentialsSSLCamera(getContext());
            ImageDownloader imageDownloader = new ImageDownloader();
            imageDownloader.download(ncSSL, camera.getCameraUrl(), cameraThumbImageView, false, getContext(), pb, true, camera.getCameraProvider(), camera.getAuthorizationLogin(), camera.getAuthorizationPassword(), cameraThumbImageView.getMeasuredWidth(), false);

            //listener: reload the image on click
            cameraThumbImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On each tap the progress bar is shown again in front of the image while the
                    // download runs.
                    pb.setVisibility(View.VISIBLE);
                    pb.bringToFront();
                    // The URL is read back from the tag set above, not from the camera.
                    String url = (String) cameraThumbImageView.getTag();
                    ImageDownloader imageDownloader1 = new ImageDownloader();
                    imageDownloader1.download(ncSSL, url, cameraThumbImageView,
                            false, PopupCameraDialog.this.getContext(), pb, true, camera.getCameraProvider(), camera.getAuthorizationLogin(), camera.getAuthorizationPassword(), cameraThumbImageView.getMeasuredWidth(), false);
                }
            });
        }


        // Only still cameras, and cameras that are neither still nor video, reach the visible
        // dialog.
        if (showDialog) {
            super.show();
            // getButton returns the button only after super.show() has created the dialog's views,
            // so this must come after it.
            final Button button = getButton(DialogInterface.BUTTON_POSITIVE);
            button.setBackgroundColor(ContextCompat.getColor(context, R.color.cyanea_primary_reference));
            button.setTextAppearance(getContext(), R.style.QuatenusButton);
            button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The accent color shows while the button is pressed and the primary color
                    // returns on release. Returning false lets the normal click and dismiss still
                    // happen.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        PopupCameraDialog.this.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(ContextCompat.getColor(context, R.color.cyanea_accent_reference));
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        PopupCameraDialog.this.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(ContextCompat.getColor(context, R.color.cyanea_primary_reference));
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Checks whether the screen is larger than the wanted size,
     * given either in dp or in pixels.
     */
    private boolean webViewFitScreen(int wantedHeight, int wantedWidth, boolean dp) {
        // DisplayMetrics object for the density
        DisplayMetrics metrics = new DisplayMetrics();
        //screen current width and height in pixels
        int screenHeightInPixels;
        int screenWidthInPixels;
        //Fill DisplayMetrics object
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //get device density
        float density = metrics.density;
        // Both sizes are in physical pixels for the current orientation.
        screenHeightInPixels = metrics.heightPixels;
        screenWidthInPixels = metrics.widthPixels;

        // In dp mode the wanted size is scaled by density. For example, with density 2 and a
        // wanted size of 300 dp high by 400 dp wide, the screen must exceed 800 px in width and
        // 600 px in height.
        if(dp)
            if (screenWidthInPixels > wantedWidth * density)
                if (screenHeightInPixels > wantedHeight * density) {
                    return true;
                }
        // In dp mode a failed check ends here, so the pixel comparison below runs only when dp is
        // false.
        if (dp)
            return false;


        // In pixel mode both sizes are compared directly, and both must be strictly larger than
        // the wanted size.
        if(screenWidthInPixels > wantedWidth)
            if (screenHeightInPixels > wantedHeight) {
                return true;
            }

        return false;
    }


    /**
     * Removes every pending post of the runnable from the handler; it is a no-op when either
     * argument is null.
     */
    public static void nullifyHandler(Handler mHandler, Runnable mRunnable) {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }


    /**
     * May be called from a worker thread, as in the MJPEG branch, so the dialog work is posted to
     * the activity's UI thread.
     */
    @Override
    public void onError() {
        log("onError .::. start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("onError uithread .::. start");

                try {
                    // dismiss() also triggers the dismiss listener, which runs the static and task
                    // cleanup.
                    dismiss();
                } catch(Exception e) {
                    log(e.getMessage());
                }

                try {
                    // The caller's progress dialog may be null; the exception is swallowed so that
                    // the error dialog still appears.
                    dialog.dismiss();
                }catch(Exception e){}


                // false marks this as the non-video error case; the true variant is used after
                // video retries run out.
                CameraMiscUtils.showErrorDialog(false, getContext(), PopupCameraDialog.this);
                log("onError uithread .::. finish");
            }
        });

        log("onError .::. finish");
    }

    private void log(String message) {
        if (DBG)
            Log.d(LOG_TAG, message);
    }






    /**
     * An inner class, so its error listener decrements the outer videoViewRetries shared by all
     * retries. doInBackground only parses the URL and publishes it, so all VideoView setup runs in
     * onProgressUpdate on the UI thread.
     */
    public class VideoPlayerAsyncTask extends AsyncTask<String, Uri, Void> {
        /**
         * Delay in milliseconds, 5 seconds, before the error dialog is shown once the retries are
         * used up.
         */
        private final int MEDIA_PLAYER_TIMEOUT = 5000;
        /**
         * Holds the thread started by this task's error listener.
         */
        private Thread onErrorThread;

        private final static String LOG_TAG = "VideoPlayerAsyncTask";
        private final static boolean DBG = false;

        private VideoView videoView;
        private ImageView cameraImageView;
        private Activity activity;
        private Handler mHandler;
        private Runnable mRunnable;
        /**
         * Volatile because the UI thread polling runnable reads it while cancel and
         * setStopPreparing may write it from other threads.
         */
        private volatile Boolean stopPreparing = false;
        private PopupCameraDialog dialog;


        /**
         * Both onCancelled variants set stopPreparing, so the polling runnable stops posting
         * itself whichever variant the framework calls.
         */
        @Override
        protected void onCancelled(Void aVoid) {
            log("stopPreparing .::. start");
            super.onCancelled(aVoid);
            stopPreparing = true;
            log("stopPreparing .::. finish");
        }

        /**
         * Registers a listener that only logs and returns false, which leaves errors to
         * VideoView's default handling until onProgressUpdate replaces it.
         */
        public VideoPlayerAsyncTask(VideoView videoView, ImageView cameraImageView, Activity activity, Handler mHandler, Runnable mRunnable, PopupCameraDialog dialog) {
            this.videoView = videoView;
            this.cameraImageView = cameraImageView;
            this.activity = activity;
            this.mHandler = mHandler;
            this.mRunnable = mRunnable;
            this.dialog = dialog;

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    log("OnError: " + player.toString() + "#" + what + "#" + extra);
                    return false;
                }
            });
        }

        public Boolean getStopPreparing() {
            return stopPreparing;
        }

        public void setStopPreparing(Boolean stopPreparing) {
            log("stopPreparing .::. " + stopPreparing + this.toString());
            this.stopPreparing = stopPreparing;
        }

        @Override
        protected void onCancelled() {
            log("stopPreparing .::. start");
            super.onCancelled();
            stopPreparing = true;
            log("stopPreparing .::. finish");
        }

        @Override
        protected void onPreExecute() {
            log("onPreExecute .::. start");
            // Replaces any handler and runnable passed to the constructor. The handler is bound to
            // the thread that called execute, which here is the UI thread.
            mHandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Polls every 500 ms. Once the position is nonzero, playback has started, so
                    // the thumbnail is hidden and the video is centred. For example, if playback
                    // starts at 1.3 s, the checks at 0.5 s and 1.0 s repost and the check at 1.5 s
                    // switches the view.
                    log("onPreExecute delay execution .::. start" + VideoPlayerAsyncTask.this.toString());
                    // once playback has started, hide the thumbnail and center the video
                    if (videoView.getCurrentPosition() != 0) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                log("onPreExecute delay execution in uithread .::. start");
                                if(cameraImageView != null)
                                    cameraImageView.setVisibility(View.GONE);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT);
                                params.gravity = Gravity.CENTER;
                                videoView.setLayoutParams(params);
                                log("onPreExecute delay execution in uithread .::. finish");
                            }
                        });

                        if (mHandler != null) {
                            // Stops further polling once playback is detected.
                            mHandler.removeCallbacks(this);
                        }
                    } else {
                        if (mHandler != null) {
                            if (mHandler != null && !stopPreparing) {
                                // Reposts itself until playback moves or stopPreparing becomes
                                // true.
                                mHandler.postDelayed(this, 500);
                            }
                        }
                    }
                    log("onPreExecute delay execution .::. finish");
                }
            };

            // First poll; it is skipped if the task was already stopped before execution.
            if (mHandler != null && !stopPreparing) {
                mHandler.postDelayed(mRunnable, 500);
            }
            log("onPreExecute .::. finish");
        }

        @Override
        protected void onProgressUpdate(Uri... uri) {
            log("onProgressUpdate .::. start");
            try {
                MediaController controller = new MediaController(activity);

                // Places the video surface above the other views in the window.
                videoView.setZOrderOnTop(true);
                videoView.setMediaController(controller);
                // Replaces the constructor's logging listener with one that retries playback or
                // gives up.
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(final MediaPlayer player, int what, final int extra) {
                        log("onProgressUpdate video error .::. start");
                        // The decision runs on a separate thread because the give-up path sleeps
                        // for several seconds, which must not block the UI thread.
                        onErrorThread = new Thread() {
                            @Override
                            public void run() {
                                log("onProgressUpdate video error in errorthread .::. start");
                                videoViewRetries--;
                                // Stops the polling of the failed attempt before a retry starts
                                // its own.
                                nullifyHandler(mHandler, mRunnable);

                                // While attempts remain, a new task is started on the UI thread
                                // with the same URI. AsyncTask execution must begin on the UI
                                // thread.
                                if (videoViewRetries > 0) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            log("onProgressUpdate video error in uithread .::. start");
                                            new VideoPlayerAsyncTask(videoView, cameraImageView, activity, mHandler, mRunnable, dialog).execute(uri[0].toString());
                                            log("onProgressUpdate video error in uithread .::. finish");

                                        }
                                    });
                                } else {
                                    try {
                                        // Waits before showing the error dialog; dismissing the
                                        // dialog in the meantime interrupts this thread.
                                        Thread.sleep(MEDIA_PLAYER_TIMEOUT);
                                    } catch (InterruptedException e) {
                                        // An interrupt during the sleep means the dialog was
                                        // closed, so no error dialog is shown.
                                        return;
                                    }
                                    //check if thread is interrupted. Otherwise there are errors
                                    final boolean interrupt = Thread.interrupted();

                                    // Thread.interrupted() both reads and clears the flag, so an
                                    // interrupt that arrives just after the sleep also suppresses
                                    // the dialog.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!interrupt) {
                                                if (dialog != null) {
                                                    CameraMiscUtils.showErrorDialog(true, activity, dialog);
                                                }
                                            }
                                        }
                                    });

                                }
                                log("onProgressUpdate video error in errorthread .::. finish");
                            }
                        };

                        onErrorThread.start();
                        log("onProgressUpdate video error .::. finish");
                        // true marks the error as handled, so VideoView does not show its own
                        // error dialog.
                        return true;
                    }

                });
                log("onProgressUpdate .::. step1");
                // Playback starts only once the player is prepared, because setVideoURI prepares
                // asynchronously.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        videoView.start();
                    }
                });
                log("onProgressUpdate .::. step2");

                // URI of the single argument given to execute, as published by doInBackground.
                videoView.setVideoURI(uri[0]);
                log("onProgressUpdate .::. step3");
                videoView.requestFocus();
                log("onProgressUpdate .::. step4");


            } catch (IllegalArgumentException e) {
                // These exceptions are only logged; the dialog stays open with no playback and no
                // error dialog.
                LogUtils.d(PopupCameraDialog.this.getClass().toString(), e.toString());
            } catch (IllegalStateException e) {
                LogUtils.d(PopupCameraDialog.this.getClass().toString(), e.toString());
            } catch (SecurityException e) {
                LogUtils.d(PopupCameraDialog.this.getClass().toString(), e.toString());
            }

            log("onProgressUpdate .::. finish");
        }

        @Override
        protected Void doInBackground(String... strings) {
            log("doInBackground .::. start");
            try {
                log("doInBackground: " + strings[0]);
                // Only the first string is used; publishProgress hands the parsed URI to
                // onProgressUpdate on the UI thread.
                publishProgress(Uri.parse(strings[0]));
            } catch (Exception e) {
                // An empty argument array or a parse failure is only logged, and no progress is
                // published.
                LogUtils.d(PopupCameraDialog.this.getClass().toString(), e.toString());
            }
            log("doInBackground .::. finish");
            return null;
        }

        /**
         * Silent while the task's own DBG flag is false.
         */
        private void log(String message) {
            if (DBG)
                Log.d(LOG_TAG, message);
        }
    }

}
