/*
 * Resends events that have sync errors, within the max-sync-errors preference, making one pass per
 * imei in capped batches through QEventSender with the retry flag set. It does nothing while
 * EQJobService's job is listed with "full_sync" 1, because that job runs its own error pass. The
 * static isRunning flag is read by EQJobService to skip that pass while this job runs. onStopJob
 * requests cooperative cancellation, and the task checks it between events.
 */
package com.dornevan.eventsqueuer.service;

import android.app.job.JobInfo;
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
public class EQRetryJobService extends JobService {

    /**
     * Differs from EQJobService.JOB_ID (100), so the scheduler can hold both jobs at once.
     */
    public static final int JOB_ID = 101;

    private JobServiceBackgroundTask mJobTask;
    private static volatile boolean isRunning;

    public static boolean isRunning() {
        return isRunning;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        isRunning = true;
        EQLogger.log("onStartJob:"+ JOB_ID, EQRetryJobService.class.getSimpleName());
        mJobTask = new JobServiceBackgroundTask(params);
        mJobTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Does not interrupt the thread; the loops below stop at the next isCancelled() check.
        mJobTask.cancel(false);
        EQLogger.log("onStopJob:"+ JOB_ID, EQRetryJobService.class.getSimpleName());
        return true;
    }

    private static class JobServiceBackgroundTask extends AsyncTask<EQRetryJobService, Void, EQRetryJobService> {

        private final JobParameters mJobParams;

        JobServiceBackgroundTask(JobParameters jobParams) {
            mJobParams = jobParams;
        }

        @Override
        protected EQRetryJobService doInBackground(EQRetryJobService... params) {

            boolean fullSyncRunning = false;

            // Asks the scheduler whether EQJobService's job is listed and reads its full_sync
            // extra; a missing extra counts as 0.
            JobInfo running = EQJobUtils.getRunningOrPendingJobInfo(EQJobService.JOB_ID);

            if (running != null){
                fullSyncRunning = running.getExtras().getInt("full_sync", 0) == 1;
            }

            // When this is skipped, jobFinished(false) is called directly below and null is
            // returned, so onPostExecute only clears isRunning.
            if (params != null && params.length == 1 && !fullSyncRunning) {

                EQRetryJobService eqRetryJobService = params[0];
                Context context = EQApplication.get().getApplicationContext();

                context.getContentResolver().notifyChange(DBConstants.EQMainData.Provider.EQSyncLog.getContentUriSyncStart(context), null);

                Set<String> imeis = EQEventHelper.getAllImeis(true, EQPreferences.get().getMaxSyncErrors(), false);

                // Retry start and end entries are logged only when some imei has error events.
                if (!imeis.isEmpty()) {
                    EQSyncLogHelper.add(new EQSyncLog(true, context.getString(R.string.eq_sync_retry_start), null, true), false);
                }

                for (String imei : imeis) {

                    List<EQEvent> fullEvents = EQEventHelper.getAll(imei, false, true, EQPreferences.get().getMaxSyncErrors(), false);

                    List<EQEvent> events = new ArrayList<>();
                    long totalSize = 0;
                    // Events are sent in chunks of at most 3 events or 200000 bytes
                    for (EQEvent event : fullEvents) {

                        // The size is added before the cancel check; the batch rules match
                        // EQJobService.sendEvents, including sending an over-limit event together
                        // with the batch it completes.
                        totalSize = totalSize + event.getBlobSize();

                        if (isCancelled()) {
                            break;
                        }

                        events.add(event);
                        if (events.size() == EQConstants.MAX_LOCATION_TO_SEND_IN_ONE_GO || totalSize > EQConstants.MAX_SIZE_TO_SEND_IN_ONE_GO) {
                            QEventSender.sendEvents(events.toArray(new EQEvent[events.size()]), true);
                            events.clear();
                            totalSize = 0;
                        }
                    }

                    if (!isCancelled() && !events.isEmpty()) {
                        QEventSender.sendEvents(events.toArray(new EQEvent[events.size()]), true);
                        events.clear();
                    }

                    // Cancellation is checked once per imei after sending. A cancelled AsyncTask
                    // skips onPostExecute, so jobFinished with reschedule, the isRunning reset and
                    // the finish notification happen here.
                    if (isCancelled()) {

                        StringBuilder sb = new StringBuilder(context.getString(R.string.eq_sync_retry_canceled));

                        if (!NetworkUtils.isOnline(context)){
                            sb.append(" --- ").append(context.getString(R.string.exception_no_internet_connection));
                        }

                        // The cancel entry is written only if this imei had events to retry.
                        if (!fullEvents.isEmpty()) {
                            EQSyncLogHelper.add(new EQSyncLog(true, sb.toString(), null, true), false);
                        }

                        eqRetryJobService.jobFinished(mJobParams, true);
                        EQLogger.log("onStopJob:"+JOB_ID + " (canceled)", EQRetryJobService.class.getSimpleName());

                        isRunning = false;
                        context.getContentResolver().notifyChange(DBConstants.EQMainData.Provider.EQSyncLog.getContentUriSyncFinish(context), null);

                        return eqRetryJobService;
                    }
                }

                if (!imeis.isEmpty())
                    EQSyncLogHelper.add(new EQSyncLog(true, context.getString(R.string.eq_sync_retry_end), null, true), false);

                return eqRetryJobService;

            }

            if (params != null && params.length == 1) {
                // Ends the skipped run without asking for a reschedule.
                params[0].jobFinished(mJobParams, false);
            }
            return null;
        }

        @Override
        protected void onPostExecute(EQRetryJobService eqRetryJobService) {
            super.onPostExecute(eqRetryJobService);
            if (eqRetryJobService != null) {
                EQLogger.log("jobFinished:"+JOB_ID, EQRetryJobService.class.getSimpleName());
                // Asks for a reschedule only when the retry delay is under 900000 ms (15 minutes):
                // 600000 gives true and 900000 gives false.
                eqRetryJobService.jobFinished(mJobParams, EQPreferences.get().getSyncRetryDelay() < 900000L);
                isRunning = false;
                EQApplication.get().getApplicationContext().getContentResolver().notifyChange(DBConstants.EQMainData.Provider.EQSyncLog.getContentUriSyncFinish(EQApplication.get().getApplicationContext()), null);
            } else {
                isRunning = false;
            }
        }
    }

}
