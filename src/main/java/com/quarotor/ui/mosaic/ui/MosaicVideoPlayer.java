/*
 * Plays a mosaic video whose URL comes from a web service. onCreate reads a location id and a raw
 * event number from the intent. If the id is not positive, the activity closes at once; otherwise
 * it wires a media controller to the VideoView and starts a background task. The task shows a
 * cancellable progress dialog, asks the service for the event's raw data and collects any service
 * error in a field. If a URL comes back, the same dialog goes to playVideoUrl and stays up until
 * the player is prepared; if not, a toast shows the error and the activity closes. onDestroy
 * cancels the task and dismisses its dialog.
 */
package com.quarotor.ui.mosaic.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.jaredrummler.cyanea.app.CyaneaAppCompatActivity;
import com.dornevan.dal.GetEventsRawDataFromLocations;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.GetEventsRawDataFromLocationsPost;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity used to show the Mosaic video.
 * It receives a location id and a raw event number as intent extras.
 * The URL will be requested when the activity is created
 *
 * @see AsyncTask#THREAD_POOL_EXECUTOR
 * @see GetMosaicUrlAsyncTask
 */
public class MosaicVideoPlayer extends CyaneaAppCompatActivity {


    /**
     * Intent extra keys: the location id is read as a long and must be positive, and the raw event
     * number is read as an int, with -1 when absent.
     */
    public static final String LOCATION_ID = "locationId";
    public static final String LOCATION_RAW_EVENT_NUMBER = "locationRawEventNumber";

    private VideoView mVideoView;
    private MediaController mMediaController;
    /**
     * Kept so onDestroy can cancel the request and reach its dialog.
     */
    private GetMosaicUrlAsyncTask mGetMosaicUrlTask;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mosaic_video_player);

        // A missing location extra falls back to -1, which fails the positive check below and
        // closes the activity.
        long locationId = getIntent().getLongExtra(LOCATION_ID, -1);
        int rawEvent = getIntent().getIntExtra(LOCATION_RAW_EVENT_NUMBER, -1);
        if (locationId > 0) {
            mVideoView = (VideoView) findViewById(R.id.activity_mosaic_video_player_view);
            mMediaController = new MediaController(this);
            // Anchoring makes the controller bar appear over the video view rather than at a
            // default position.
            mMediaController.setAnchorView(mVideoView);
            mVideoView.setMediaController(mMediaController);

            mGetMosaicUrlTask = new GetMosaicUrlAsyncTask(this, rawEvent, locationId);
            // The thread pool executor lets this request run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            mGetMosaicUrlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            // invalid intent
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mGetMosaicUrlTask != null) {
            // After cancel, onPostExecute never runs, so the dialog it would have dismissed is
            // closed here so it does not outlive the activity window.
            mGetMosaicUrlTask.cancel(true);
            if (mGetMosaicUrlTask.mDialog != null && mGetMosaicUrlTask.mDialog.isShowing()) {
                mGetMosaicUrlTask.mDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * Use the URI an play the video
     *
     * @param videoUrl URL of the video
     * @param dialog   ProgressDialog showed while the mosaic is loading
     */
    private void playVideoUrl(final String videoUrl, final ProgressDialog dialog) {
        // The dialog from the URL request is reused, so one indicator covers both the lookup and
        // the buffering; only its message changes.
        dialog.setMessage(getString(R.string.mosaic_loading_video));
        Uri uri = Uri.parse(videoUrl);
        mVideoView.setVideoURI(uri);
        mVideoView.requestFocus();
        // The dialog stays up until the media is prepared; only then does playback start and the
        // controls show.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                dialog.dismiss();
                mVideoView.start();
                mMediaController.show();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                dialog.dismiss();
                Toast.makeText(MosaicVideoPlayer.this, String.format(Locale.getDefault(), "%s (%d/%d)",
                        getString(R.string.mosaic_video_error), what, extra), Toast.LENGTH_SHORT).show();
                // Returning false leaves the error unhandled, so VideoView's own default error
                // handling runs after the toast.
                return false;
            }
        });
    }

    /**
     * Use an AsyncTask to get the video URI.
     * It will write an error and make sure that Activity is closed if it fails.
     * Parameters:
     * Void -> parameter type is unused
     * Void -> progress type is unused
     * String -> response type (video URL)
     */
    private class GetMosaicUrlAsyncTask extends AsyncTask<Void, Void, String>
            implements QuatenusWSUtils.onWebServiceResult {

        /**
         * The owning activity, used for the context, strings, playback and finish.
         */
        private final MosaicVideoPlayer mMosaicVideoPlayer;
        private final long locationId;
        private final int rawEventNumber;
        /**
         * Created in onPreExecute; the activity's onDestroy reads it to dismiss it.
         */
        private ProgressDialog mDialog;
        /**
         * Written by onError during the load and by doInBackground's checks; a non-empty value
         * makes onPostExecute show it and close the activity when no URL was found.
         */
        private String mErrorMessage;

        GetMosaicUrlAsyncTask(MosaicVideoPlayer mosaicVideoPlayer, int eventNumber, long locationId) {
            mMosaicVideoPlayer = mosaicVideoPlayer;
            mErrorMessage = null;
            this.locationId = locationId;
            rawEventNumber = eventNumber;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate dialog with an empty title, shown before the background work starts.
            mDialog = ProgressDialog.show(MosaicVideoPlayer.this, "", getString(R.string.mosaic_video_url_get), true);
            mDialog.setCancelable(true);
            // If the user backs out of the dialog, the request is cancelled and the player closes,
            // since there is nothing to play.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    GetMosaicUrlAsyncTask.this.cancel(true);
                    mMosaicVideoPlayer.finish();
                }
            });
        }

        @Override
        protected String doInBackground(Void... params) {
            String urlString = null;
            List<GetEventsRawDataFromLocations> result = new ArrayList<>();

            // cloud mosaic
            if (rawEventNumber >= 700 && rawEventNumber <= 800) {
                // web service to obtain valid cloud url
                // available cloud from 700-800
                GetEventsRawDataFromLocationsPost post =
                        new GetEventsRawDataFromLocationsPost(locationId, new int[]{rawEventNumber});
                // load fills result and reports through this task's listener methods, where
                // onError stores a message in mErrorMessage.
                post.load(mMosaicVideoPlayer.getApplicationContext(), ApplicationPreferences.getInstance(), result, this);
            } else {
                // retrieve remote URL
                GetEventsRawDataFromLocationsPost post =
                        new GetEventsRawDataFromLocationsPost(locationId, new int[]{64});
                post.load(mMosaicVideoPlayer.getApplicationContext(), ApplicationPreferences.getInstance(), result, this);
            }

            // Sets the error text when no usable URL will be returned. Result empty: a service
            // error is kept, or the generic text is set. First record for another location: the
            // generic text replaces any message. Matching record with empty text and no service
            // error: the generic text is set. Example: a record for location 9 when 7 was asked
            // yields the generic error even if its text is filled.
            if (!TextUtils.isEmpty(mErrorMessage)
                    || !result.isEmpty() && !TextUtils.isEmpty(result.get(0).getDataTxtIO4())) {
                if (!result.isEmpty() && (result.get(0).getLocationId() != locationId || locationId <= 0)) {
                    mErrorMessage = mMosaicVideoPlayer.getString(R.string.mosaic_video_url_error);
                }
            } else {
                mErrorMessage = mMosaicVideoPlayer.getString(R.string.mosaic_video_url_error);
            }

            // The URL is used only when the first record belongs to the requested, positive
            // location; otherwise null is returned.
            if (!result.isEmpty() && result.get(0).getLocationId() == locationId && locationId > 0) {
                urlString = result.get(0).getDataTxtIO4();
            }
            return urlString;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A URL wins over any error message. Without a URL, the dialog is closed, the error
            // shown for longer, and the activity finished.
            if (!TextUtils.isEmpty(result)) {
                mMosaicVideoPlayer.playVideoUrl(result, mDialog);
            } else if (!TextUtils.isEmpty(mErrorMessage)) {
                if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
                Toast.makeText(mMosaicVideoPlayer, mErrorMessage, Toast.LENGTH_LONG).show();
                mMosaicVideoPlayer.finish();
            }
        }


        /**
         * Of the listener callbacks, only onError has an effect; the others are required by the
         * interface and do nothing here.
         */
        @Override
        public void clearListener() {
            //nothing
        }

        @Override
        public void secureConnectStarted() {
            //nothing
        }

        @Override
        public void secureConnectFinished() {
            //nothing
        }

        @Override
        public void informSecurityIssue(String securityIssue) {
            //nothing
        }

        @Override
        public boolean hasIssueToInform() {
            return false;
        }

        @Override
        public String getIssueToInform() {
            return null;
        }

        @Override
        public void onFinish(boolean error, String errorMessage) {
            //nothing
        }

        @Override
        public void onInformationReport(String info) {
            //nothing
        }

        @Override
        public void onError(String error) {
            // Runs during post.load, so doInBackground sees this message right after load returns.
            mErrorMessage = error;
        }
    }
}
