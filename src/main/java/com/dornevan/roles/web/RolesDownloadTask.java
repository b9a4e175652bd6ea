/*
 * Downloads device roles and then user roles from web services on a background thread, replaces
 * stored rows of each type that succeeded, and reports both outcomes to a listener. Each request
 * reports through its own onWebServiceResult callback, which writes the success flag and message
 * fields. doInBackground reads those fields right after load() returns, so they hold only what the
 * callback set by then. Rows from both requests go in with one addAll, after the old rows of each
 * successful type are removed. onPostExecute signals a roles-updated URI and posts the listener
 * call.
 */
package com.dornevan.roles.web;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.RoleTypes;
import com.dornevan.roles.database.DatabaseConstants;
import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.helper.RolesHelper;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.roles.web.loader.GetDeviceRolesPost;
import com.dornevan.roles.web.loader.GetUserRolesPost;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Realiza la descarga de los permisos de usuario y de dispositivo por WS.
 */
public class RolesDownloadTask extends AsyncTask<Void, Void, Void> {

    public static final int TIMEOUT = 15;

    public interface RolesDownloadTaskListener {
        void onTaskComplete(boolean userRolesSuccess, String userRolesErrorMessage, boolean deviceRolesSuccess, String deviceRolesErrorMessage);
    }

    /**
     * Null means no callback; setListener may swap it any time before onPostExecute reads it.
     */
    private RolesDownloadTaskListener mListener;

    private final Context mContext;

    /**
     * Flags start false and stay false when offline or when a request is never made, for example
     * when the user id is 0.
     */
    private boolean userRolesSuccess;

    private boolean deviceRolesSuccess;

    private String userRolesErrorMessage;

    private String deviceRolesErrorMessage;

    private final QuatenusWSUtils.onWebServiceResult userRolesServiceResult;

    private final QuatenusWSUtils.onWebServiceResult deviceRolesServiceResult;

    protected void log(String msg) {
        Log.d(RolesDownloadTask.class.getCanonicalName(), msg);
    }

    public RolesDownloadTask(final Context context, final RolesDownloadTaskListener listener) {
        super();
        this.mListener = listener;
        this.mContext = context;
        this.userRolesSuccess = Boolean.FALSE;
        this.deviceRolesSuccess = Boolean.FALSE;
        this.userRolesErrorMessage = null;
        this.deviceRolesErrorMessage = null;

        // For the user request, onError and informSecurityIssue force failure with the message,
        // while onFinish takes both as given. hasIssueToInform is true only for a non-empty
        // message, and clearListener erases the message but leaves the flag.
        this.userRolesServiceResult = new QuatenusWSUtils.onWebServiceResult() {

            @Override
            public void onError(final String message) {
                userRolesSuccess = Boolean.FALSE;
                userRolesErrorMessage = message;
            }

            @Override
            public void onFinish(final boolean success, final String message) {
                userRolesSuccess = success;
                userRolesErrorMessage = message;
            }

            @Override
            public void informSecurityIssue(final String message) {
                userRolesSuccess = Boolean.FALSE;
                userRolesErrorMessage = message;
            }

            @Override
            public boolean hasIssueToInform() {
                return userRolesErrorMessage != null && userRolesErrorMessage.length() > 0;
            }

            @Override
            public String getIssueToInform() {
                return userRolesErrorMessage;
            }

            @Override
            public void secureConnectStarted() {

            }

            @Override
            public void secureConnectFinished() {

            }

            @Override
            public void clearListener() {
                userRolesErrorMessage = null;
            }

            @Override
            public void onInformationReport(String message) {

            }

        };

        // Mirrors the user callback but writes only the device fields, so the two results never
        // overwrite each other.
        this.deviceRolesServiceResult = new QuatenusWSUtils.onWebServiceResult() {

            @Override
            public void onError(final String message) {
                deviceRolesSuccess = Boolean.FALSE;
                deviceRolesErrorMessage = message;
            }

            @Override
            public void onFinish(final boolean success, final String message) {
                deviceRolesSuccess = success;
                deviceRolesErrorMessage = message;
            }

            @Override
            public void informSecurityIssue(final String message) {
                deviceRolesSuccess = Boolean.FALSE;
                deviceRolesErrorMessage = message;
            }

            @Override
            public boolean hasIssueToInform() {
                return deviceRolesErrorMessage != null && deviceRolesErrorMessage.length() > 0;
            }

            @Override
            public String getIssueToInform() {
                return deviceRolesErrorMessage;
            }

            @Override
            public void secureConnectStarted() {

            }

            @Override
            public void secureConnectFinished() {

            }

            @Override
            public void clearListener() {
                deviceRolesErrorMessage = null;
            }

            @Override
            public void onInformationReport(String message) {

            }

        };

    }

    public void setListener(final RolesDownloadTaskListener listener) {
        this.mListener = listener;
    }

    protected Context getContext() {
        return this.mContext;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        // When offline nothing is fetched or changed, yet onPostExecute still signals observers
        // and reports false for both with null messages.
        if (NetworkUtils.isOnline(this.mContext)) {

            final List<Role> roles = new ArrayList<>();

            final List<DeviceRole> deviceRoles = new ArrayList<>();

            ApplicationPreferences.getInstance(this.mContext).getDeviceRolesLastSyncEpochUTCMS();

            /** Get device Roles **/
            final GetDeviceRolesPost deviceRolesPost = new GetDeviceRolesPost(DeviceUtils.getDeviceIMEI(this.mContext));
            deviceRolesPost.load(this.mContext, ApplicationPreferences.getInstance(this.mContext), deviceRoles, deviceRolesServiceResult);

            // Old device rows are removed only on success, so a failed request keeps the last
            // stored roles. A successful but empty response still clears them.
            if (deviceRolesSuccess) {

                RolesHelper.Roles.remove(this.mContext, RoleTypes.DEVICE);

                log(".::doInBackground::.filterind roles!!!");

                for (DeviceRole role : deviceRoles) {
                    roles.add(new Role(role));
                }

                // Set in memory here; written out by save() below only because a success occurred.
                ApplicationPreferences.getInstance(this.mContext).setDeviceRolesLastSyncEpochUTCMS(System.currentTimeMillis());

            }


            // User roles are parsed into DeviceRole objects as well, so both types share the Role
            // conversion.
            final List<DeviceRole> userRoles = new ArrayList<>();

            ApplicationPreferences.getInstance(this.mContext).getUserRolesLastSyncEpochUTCMS();

            final int idUser = ApplicationPreferences.getInstance(getContext()).getUserId();
            // With no positive user id no request is made, userRolesSuccess stays false, and
            // stored user rows are kept.
            if (idUser > 0) {
                final GetUserRolesPost userRolesPost = new GetUserRolesPost(idUser);
                userRolesPost.load(this.mContext, ApplicationPreferences.getInstance(this.mContext), userRoles, userRolesServiceResult);
            }

            if (userRolesSuccess) {

                RolesHelper.Roles.remove(this.mContext, RoleTypes.USER);

                log(".::doInBackground::.filterind roles!!!");

                for (DeviceRole role : userRoles) {
                    roles.add(new Role(role));
                }

                ApplicationPreferences.getInstance(this.mContext).setUserRolesLastSyncEpochUTCMS(System.currentTimeMillis());

            }

            // Removals above happen even when this list is empty, so a successful empty response
            // leaves that type with no rows.
            if (!roles.isEmpty()) {
                RolesHelper.Roles.addAll(this.mContext, roles);
            }

            // Saved only when at least one request succeeded, which persists the timestamps set
            // above.
            if (userRolesSuccess || deviceRolesSuccess) {
                ApplicationPreferences.getInstance(this.mContext).save();
            }

            log(".::doInBackground::.roles filtered!!!");
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Void aVoid) {
        super.onPostExecute(aVoid);
        // Sent on every run, including failures and offline runs, so observers refresh regardless
        // of outcome.
        this.getContext().getContentResolver().notifyChange(DatabaseConstants.Uri.ROLES_UPDATED(this.getContext()), null);
        if (this.mListener != null) {
            // onPostExecute already runs on the main thread; posting defers the listener call to a
            // later message on that looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mListener.onTaskComplete(userRolesSuccess, userRolesErrorMessage, deviceRolesSuccess, deviceRolesErrorMessage);
                }
            });
        }
    }
}
