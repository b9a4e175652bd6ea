/*
 * Base sync adapter that wraps each sync run with throttling, sync log entries and state
 * notifications, and leaves the actual work to onPerformSyncQuatenus. A run goes ahead when it is
 * manual and expedited. Otherwise it goes ahead only if the subclass does not veto it and the last
 * logged sync for the authority is older than getSyncFrequency seconds. Errors from web service
 * callbacks are written to the sync log and sent to the server. Progress is broadcast as content
 * URIs that SyncContentObserver splits back into adapter, part and state.
 */
package com.dornevan.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class QuatenusBaseSyncAdapter extends AbstractThreadedSyncAdapter implements QuatenusWSUtils.onWebServiceResult {

    /**
     * Error text of the current run. It is reset to empty at the start of onPerformSync and copied
     * into each SyncLog written afterwards. Once an error is recorded, the later entries of that
     * run, including the ended entry, carry it.
     */
    private String errorMsg;
    private String authority;

    public QuatenusBaseSyncAdapter(final Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    public QuatenusBaseSyncAdapter(final Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    protected String getErrorMsg() {
        return errorMsg;
    }

    protected void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    protected String getAuthority() {
        return authority;
    }

    protected void setAuthority(String authority) {
        this.authority = authority;
    }

    @Override
    public final void onPerformSync(final Account account, final Bundle extras, final String authority, final ContentProviderClient provider, final SyncResult syncResult) {
        setAuthority(authority);
        // A sync counts as forced only when both the manual and the expedited extras are true.
        // Forced runs skip every abort check.
        boolean forced = extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL) && extras.getBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED);
        boolean abort = false;
        if (!forced) {
            abort = abortSyncCustom();
            if (!abort) {
                final SyncLog lastSyncLog = SyncLogHelper.getLastSyncLog(getContext(), authority);
                if (lastSyncLog != null) {
                    final Long epoch = lastSyncLog.getEpoch();
                    // getSyncFrequency is in seconds and epochs are in milliseconds. With a
                    // frequency of 3600 and a last entry logged 30 minutes ago, 1,800,000 <=
                    // 3,600,000, so the run is skipped.
                    if ((System.currentTimeMillis() - epoch) <= getSyncFrequency() * 1000) {
                        abort = true;
                    }
                }
            }
        }

        // Cleared even when the run is aborted, so an error from a previous run does not leak into
        // the next one.
        setErrorMsg("");
        if (!abort) {
            // Old entries for this authority are pruned before new ones are added.
            SyncLogHelper.deleteOld(getContext(), authority);
            ApplicationPreferences prefs = ApplicationPreferences.getInstance(getContext().getApplicationContext());
            // The started entry and the main start notification come before the subclass work, and
            // the ended entry and finish notification come after it. If onPerformSyncQuatenus
            // throws, the ended entry and finish notification are skipped.
            addSyncLog(prefs.getCompanyId(), prefs.getUserId(), getContext().getString(R.string.sync_log_main_started));
            notifyChange(SyncConstants.StateUri.Parts.MAIN, SyncConstants.StateUri.State.START);
            onPerformSyncQuatenus(account, extras, authority, provider, syncResult);
            addSyncLog(prefs.getCompanyId(), prefs.getUserId(), getContext().getString(R.string.sync_log_main_ended));
            notifyChange(SyncConstants.StateUri.Parts.MAIN, SyncConstants.StateUri.State.FINISH);
        }
    }

    public abstract void onPerformSyncQuatenus(final Account account, final Bundle extras, final String authority, final ContentProviderClient provider, final SyncResult syncResult);

    protected abstract boolean showDebugLogs();

    /**
     * Records the message as the run's error and writes a sync log entry with an empty status. It
     * then reports an exception tagged with the class name, with the message as a parameter, to
     * the server.
     */
    @Override
    public void onError(String errorMessage) {
        addSyncLogError(errorMessage);
        Map<String, String> params = new HashMap<>();
        params.put(getTAG(), errorMessage);
        Exception e = new Exception(getTAG());
        LogUtils.printAndSendExceptionToServer(params, e);
    }

    @Override
    public void onFinish(boolean success, String message) {
        // Do nothing
    }

    @Override
    public void secureConnectStarted() {
        // Do nothing
    }

    @Override
    public void secureConnectFinished() {
        // Do nothing
    }

    @Override
    public boolean hasIssueToInform() {
        return false;
    }

    @Override
    public void clearListener() {
        // Do nothing
    }

    @Override
    public void informSecurityIssue(String message) {
        Map<String, String> params = new HashMap<>();
        params.put(getTAG(), message);
        Exception e = new Exception(getTAG());
        LogUtils.printAndSendExceptionToServer(params, e);
    }

    @Override
    public void onInformationReport(String message) {
        // Do nothing
    }

    /**
     * Each entry is stamped with the current time and the authority set by onPerformSync, so a
     * call before any sync leaves the authority null.
     */
    protected void addSyncLog(long companyId, long userId, String status) {
        log(status);
        SyncLog syncLog = new SyncLog(getAuthority(), System.currentTimeMillis(), companyId, userId,
                status, getErrorMsg());
        SyncLogHelper.add(getContext(), syncLog, new HashSet<>(), 0);
    }

    protected void addSyncLogError(String status) {
        log(status);
        setErrorMsg(status);
        ApplicationPreferences prefs = ApplicationPreferences.getInstance(getContext());
        addSyncLog(prefs.getCompanyId(), prefs.getUserId(), "");
    }

    protected abstract long getSyncFrequency();

    protected abstract String getUriSyncAdapter();

    protected String getTAG() {
        return getClass().getSimpleName();
    }

    protected abstract boolean abortSyncCustom();

    protected void log(final String msg) {
        log(Log.DEBUG, getTAG(), msg);
    }

    /**
     * Messages reach LogUtils only when the subclass enables debug logs.
     */
    private void log(final int priority, final String tag, final String msg) {
        if (showDebugLogs()) {
            LogUtils.log(priority, tag, msg);
        }
    }

    protected void notifyChange(String part, String state) {
        notifyChange(part, state, null);
    }

    protected void notifyChange(String part, String state, String optionalSpecific) {
        // content://<authority>/adapter/part/state[/optionalSpecific]
        Uri.Builder uriBuilder = Uri.parse(getBaseUri()).buildUpon()
                .appendPath(getUriSyncAdapter())
                .appendPath(part)
                .appendPath(state);
        // An empty optionalSpecific is treated like null. That gives three path segments instead
        // of four, which is the minimum SyncContentObserver accepts.
        if (optionalSpecific != null && optionalSpecific.length() > 0) {
            uriBuilder.appendPath(optionalSpecific);
        }
        getContext().getContentResolver().notifyChange(uriBuilder.build(), null, false);
    }

    private String getBaseUri() {
        return ContentResolver.SCHEME_CONTENT + "://" + DatabaseConstants.DBSyncLog.Provider.getAuthority(getContext()) + "/";
    }

    /**
     * Per-part callback handed to web service calls. Error and security-issue reports first
     * publish an error state URI for its part, with the message as the last segment, then delegate
     * to the given adapter. The other callbacks delegate or do nothing. The notification goes
     * through the enclosing adapter instance, while the delegation goes to the adapter passed in.
     */
    protected class OnWebServiceResult implements QuatenusWSUtils.onWebServiceResult {

        private QuatenusBaseSyncAdapter quatenusBaseSyncAdapter;
        private String part;

        public OnWebServiceResult(QuatenusBaseSyncAdapter quatenusBaseSyncAdapter, String part) {
            this.part = part;
            this.quatenusBaseSyncAdapter = quatenusBaseSyncAdapter;
        }

        @Override
        public void onError(String errorMessage) {
            notifyChange(part, SyncConstants.StateUri.State.ERROR, errorMessage);
            quatenusBaseSyncAdapter.onError(errorMessage);
        }

        @Override
        public void onFinish(boolean success, String message) {
            quatenusBaseSyncAdapter.onFinish(success, message);
        }

        @Override
        public void secureConnectStarted() {
            quatenusBaseSyncAdapter.secureConnectStarted();
        }

        @Override
        public void secureConnectFinished() {
            quatenusBaseSyncAdapter.secureConnectFinished();
        }

        @Override
        public boolean hasIssueToInform() {
            return quatenusBaseSyncAdapter.hasIssueToInform();
        }

        @Override
        public String getIssueToInform() {
            return null;
        }

        @Override
        public void clearListener() {
            // Do nothing
        }

        @Override
        public void informSecurityIssue(String message) {
            notifyChange(part, SyncConstants.StateUri.State.ERROR, message);
            quatenusBaseSyncAdapter.informSecurityIssue(message);
        }

        @Override
        public void onInformationReport(String message) {
            // Do nothing
        }
    }
}
