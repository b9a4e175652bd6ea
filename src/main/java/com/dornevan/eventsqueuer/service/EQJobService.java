/*
 * Uploads queued events when the system JobScheduler starts this job, on a pooled AsyncTask
 * thread. For each imei it sends events in capped batches through QEventSender, writes start, end
 * and cancel entries to the sync log, and notifies content observers through the sync start and
 * finish URIs. A "full_sync" extra of 1 adds a second pass over events with sync errors, unless
 * EQRetryJobService reports that it is running. The static isRunning flag is set when the job
 * starts and cleared when the task ends or is cancelled. onStopJob only requests cancellation,
 * which the task checks between events.
 */
package com.dornevan.eventsqueuer.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.AsyncTask;

import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.eventsqueuer.EQConstants;
import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.database.DBConstants;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.eventsqueuer.database.contract.EQSyncLog;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.database.helper.EQSyncLogHelper;
import com.dornevan.eventsqueuer.preferences.EQPreferences;
import com.dornevan.eventsqueuer.utils.EQLogger;
import com.dornevan.eventsqueuer.web.QEventSender;
import com.dornevan.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@Deprecated
public class EQJobService extends JobService {

    /**
     * EQRetryJobService looks up this id in the scheduler to see whether a full-sync job is
     * pending.
     */
    public static final int JOB_ID = 100;

    private JobServiceBackgroundTask mJobTask;
    /**
     * Volatile because it is written on the main thread and on the background thread, and read
     * from other classes.
     */
    private static volatile boolean isRunning;

    public static boolean isRunning() {
        return isRunning;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        isRunning = true;
        EQLogger.log("onStartJob:"+JOB_ID, EQJobService.class.getSimpleName());
        mJobTask = new JobServiceBackgroundTask(params);
        mJobTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        // Returning true tells the scheduler that work continues asynchronously; jobFinished is
        // called later from the task.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // cancel(false) does not interrupt the thread, so a send already in progress completes
        // before the loops see isCancelled(); returning true asks the scheduler to reschedule.
        mJobTask.cancel(false);
        EQLogger.log("onStopJob:"+JOB_ID, EQJobService.class.getSimpleName());
        return true;
    }

    /**
     * Static nested class, so it holds no implicit service reference; the service is passed as the
     * execute argument and returned as the result so that jobFinished can be called on it.
     */
    private static class JobServiceBackgroundTask extends AsyncTask<EQJobService, Void, EQJobService> {

        private final JobParameters mJobParams;
        private boolean fullSync;

        JobServiceBackgroundTask(JobParameters jobParams) {
            mJobParams = jobParams;
            fullSync = false;
        }

        @Override
        protected EQJobService doInBackground(EQJobService... params) {

            // Exactly one service argument is expected; otherwise null is returned, jobFinished is
            // never called, and onPostExecute only clears isRunning.
            if (params != null && params.length == 1) {

                EQJobService eqJobService = params[0];
                Context context = EQApplication.get().getApplicationContext();

                // A missing extra reads as 0, which means a normal sync.
                fullSync = mJobParams.getExtras().getInt("full_sync", 0) == 1;

                context.getContentResolver().notifyChange(DBConstants.EQMainData.Provider.EQSyncLog.getContentUriSyncStart(context), null);

                EQSyncLogHelper.add(new EQSyncLog(false, context.getString(R.string.eq_sync_start), null, true), false);

                // The first pass sends only events without errors.
                sendEvents(false);

                // A cancelled AsyncTask never reaches onPostExecute, so jobFinished (with
                // reschedule), clearing isRunning and the finish notification must all happen
                // here.
                if (isCancelled()) {

                    StringBuilder sb = new StringBuilder(context.getString(R.string.eq_sync_canceled));

                    if (!NetworkUtils.isOnline(context)){
                        sb.append(" --- ").append(context.getString(R.string.exception_no_internet_connection));
                    }

                    EQSyncLogHelper.add(new EQSyncLog(false, sb.toString(), null, true), false);

                    eqJobService.jobFinished(mJobParams, true);
                    EQLogger.log("onStopJob:"+JOB_ID + " (canceled)", EQJobService.class.getSimpleName());

                    isRunning = false;
                    context.getContentResolver().notifyChange(DBConstants.EQMainData.Provider.EQSyncLog.getContentUriSyncFinish(context), null);

                    return eqJobService;
                }

                // The error pass is skipped while EQRetryJobService runs, so the two services do
                // not send the same error events at once.
                if (fullSync && !EQRetryJobService.isRunning()) {

                    EQSyncLogHelper.add(new EQSyncLog(true, context.getString(R.string.eq_sync_retry_start), null, true), false);

                    sendEvents(true);

                    if (isCancelled()) {

                        StringBuilder sb = new StringBuilder(context.getString(R.string.eq_sync_canceled));

                        if (!NetworkUtils.isOnline(context)){
                            sb.append(" --- ").append(context.getString(R.string.exception_no_internet_connection));
                        }

                        EQSyncLogHelper.add(new EQSyncLog(false, sb.toString(), null, true), false);

                        eqJobService.jobFinished(mJobParams, true);
                        EQLogger.log("onStopJob:" + JOB_ID + " (canceled)", EQJobService.class.getSimpleName());

                        isRunning = false;
                        context.getContentResolver().notifyChange(DBConstants.EQMainData.Provider.EQSyncLog.getContentUriSyncFinish(context), null);

                        return eqJobService;
                    }

                    EQSyncLogHelper.add(new EQSyncLog(true, context.getString(R.string.eq_sync_retry_end), null, true), false);

                }

                // Cancellation can still arrive after the earlier checks; history is purged only
                // if it has not.
                if (!isCancelled())
                    EQEventHelper.purgeHistoryEvents();

                EQSyncLogHelper.add(new EQSyncLog(false, context.getString(R.string.eq_sync_end), null, true), false);

                return eqJobService;

            }

            return null;
        }

        /**
         * With errors, each imei gets a single pass over events within the max-sync-errors
         * preference. Without errors, each imei is queried again after every full pass, and its
         * loop ends only when the query returns no events.
         */
        private void sendEvents(boolean withErrors) {
            Set<String> imeis = null;
            if (withErrors) imeis = EQEventHelper.getAllImeis(withErrors, EQPreferences.get().getMaxSyncErrors(), false);
            else imeis = EQEventHelper.getAllImeis(false, false);
            for (String imei : imeis) {
                while (true) {
                    List<EQEvent> fullEvents = null;
                    if (withErrors) fullEvents = EQEventHelper.getAll(imei, false, withErrors, EQPreferences.get().getMaxSyncErrors(), false);
                    else fullEvents = EQEventHelper.getAll(imei, false, false, false);
                    List<EQEvent> events = new ArrayList<>();
                    // Holds the accumulated blob size of the current unsent batch and is reset
                    // after each flush.
                    long totalSize = 0;
                    // Events are sent in chunks of at most 3 events or 200000 bytes
                    for (EQEvent event : fullEvents) {
                        totalSize = totalSize + event.getBlobSize();

                        if (isCancelled()) {
                            break;
                        }

                        events.add(event);
                        // Sizes are added before the limit check, so the event that crosses the
                        // byte limit goes out with its batch. Under the limits in the comment
                        // above, events of 150000 and 60000 bytes total 210000 and are sent
                        // together; a single event above the limit is sent alone.
                        if (events.size() == EQConstants.MAX_LOCATION_TO_SEND_IN_ONE_GO || totalSize > EQConstants.MAX_SIZE_TO_SEND_IN_ONE_GO) {
                            QEventSender.sendEvents(events.toArray(new EQEvent[events.size()]), withErrors);
                            events.clear();
                            totalSize = 0;
                        }
                    }

                    // Sends the final partial batch that stayed under both limits.
                    if (!isCancelled() && !events.isEmpty()) {
                        QEventSender.sendEvents(events.toArray(new EQEvent[events.size()]), withErrors);
                        events.clear();
                    }

                    // Ends this imei's loop after an empty query or a single error pass; on
                    // cancellation it leaves sendEvents without visiting the remaining imeis.
                    if (fullEvents.isEmpty() || isCancelled() || withErrors) {

                        if (isCancelled()) {
                            return;
                        }

                        break;
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(EQJobService eqJobService) {
            super.onPostExecute(eqJobService);
            if (eqJobService != null) {
                EQLogger.log("jobFinished:"+JOB_ID, EQJobService.class.getSimpleName());
                // Runs only for tasks that were not cancelled; false means the scheduler should
                // not reschedule this run.
                eqJobService.jobFinished(mJobParams, false);
                isRunning = false;
                EQApplication.get().getApplicationContext().getContentResolver().notifyChange(DBConstants.EQMainData.Provider.EQSyncLog.getContentUriSyncFinish(EQApplication.get().getApplicationContext()), null);
            } else {
                // Reached after the argument check failed; no jobFinished call is made here.
                isRunning = false;
            }
        }
    }

}
