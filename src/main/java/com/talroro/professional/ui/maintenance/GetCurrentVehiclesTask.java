/*
 * Loads vehicles on a background thread through QuatenusGetVehiclesShortForMobile and reports them
 * to a listener on the UI thread. start runs the task on the shared thread pool, and onPreExecute
 * can show a cancellable loading dialog. doInBackground checks connectivity and has the loader
 * fill a list, passing this object as the web-service callback; onError, when called, stores the
 * message. onPostExecute dismisses the dialog, then calls onVehiclesError if a message was
 * recorded and onVehiclesLoaded otherwise. The three-argument constructor passes device id -1 to
 * the loader.
 */
package com.talroro.professional.ui.maintenance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.web.loaders.QuatenusGetVehiclesShortForMobile;
import com.zenverio.R;
import com.bravaren.widget.loadingdialog.LoadingDialog;

import java.util.ArrayList;

public class GetCurrentVehiclesTask extends AsyncTask<Void, Void, ArrayList<QuatenusVehicle>> implements QuatenusWSUtils.onWebServiceResult {

    private final Activity mActivity;
    private final Context mContext;
    private final GetCurrentVehiclesListener mListener;
    private final boolean isToShowLoadingDialog;
    private final int mDeviceId;

    /**
     * Set by doInBackground or onError and read in onPostExecute; any non-null value means
     * failure, even if vehicles were added to the list.
     */
    private String mErrorMessage = null;

    private LoadingDialog mDialog;

    public GetCurrentVehiclesTask(Activity callingActivity, boolean isToShowLoadingDialog, GetCurrentVehiclesListener fragment) {
        this(callingActivity, isToShowLoadingDialog, fragment, -1);
    }

    public GetCurrentVehiclesTask(Activity callingActivity, boolean isToShowLoadingDialog, GetCurrentVehiclesListener fragment, int deviceId) {
        // The application context serves resources and network checks; the activity is kept for
        // the dialog and for finishing.
        mContext = callingActivity.getApplicationContext();
        mActivity = callingActivity;
        this.isToShowLoadingDialog = isToShowLoadingDialog;
        this.mListener = fragment;
        this.mDeviceId = deviceId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isToShowLoadingDialog) {
            mDialog = new LoadingDialog(mActivity, new LoadingDialog.LoadindDialogListener() {
                @Override
                public void onDialogCancel(DialogInterface dialog) {
                    mActivity.finish();
                    GetCurrentVehiclesTask.this.cancel(true);
                }

                @Override
                public void onRefresh() {
                    // nothing todo
                }
            }, mContext.getResources().getString(R.string.loading_vehicles),
                    R.style.LoadingDialog,
                    ContextCompat.getColor(mContext, R.color.cyanea_primary_reference),
                    ContextCompat.getColor(mContext, R.color.cyanea_accent_reference));

            mDialog.show();
        }
    }

    @Override
    protected ArrayList<QuatenusVehicle> doInBackground(Void... voids) {
        ArrayList<QuatenusVehicle> data = new ArrayList<>();
        // Offline, no request is made; the empty list is returned and the message makes
        // onPostExecute report an error.
        if (NetworkUtils.isOnline(mContext)) {
            QuatenusGetVehiclesShortForMobile quatenusGetVehiclesBasicInfo = new QuatenusGetVehiclesShortForMobile(mDeviceId, data);
            quatenusGetVehiclesBasicInfo.load(mContext, ApplicationPreferences.getInstance(), data, this);
        } else {
            mErrorMessage = mContext.getResources().getString(R.string.exception_no_internet_connection);
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<QuatenusVehicle> data) {
        super.onPostExecute(data);
        // Nothing is reported to a listener whose activity is already destroyed.
        if (mActivity.isDestroyed()) {
            return;
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }

        if (mErrorMessage == null) {
            mListener.onVehiclesLoaded(data);
        } else {
            mListener.onVehiclesError(mErrorMessage);
        }
    }

    @Override
    public void onInformationReport(String infoToReport) {

    }

    @Override
    public void onError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    @Override
    public void onFinish(boolean successMessage, String outputEventId) {

    }

    @Override
    public void informSecurityIssue(String informMessage) {

    }

    @Override
    public boolean hasIssueToInform() {
        return false;
    }

    @Override
    public void secureConnectStarted() {

    }

    @Override
    public void secureConnectFinished() {

    }

    @Override
    public String getIssueToInform() {
        return mErrorMessage;
    }

    /**
     * Resets the recorded error, so a later onPostExecute would report success.
     */
    @Override
    public void clearListener() {
        mErrorMessage = null;
    }

    public interface GetCurrentVehiclesListener {
        void onVehiclesLoaded(ArrayList<QuatenusVehicle> devices);

        void onVehiclesError(String errorMessage);
    }

    /**
     * THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks instead of queueing on the
     * default serial executor.
     */
    public void start() {
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
