/*
 * Schedules and runs periodic resends of events that have sync errors through WorkManager. start()
 * enqueues unique periodic work named after this class, replacing any earlier request, with its
 * interval taken from the retry-delay preference and its network constraint from EQWorkerUtils. It
 * stores both values in static fields so callers can read back what was last enqueued. cancel()
 * removes that same unique work. doWork sends each imei's error events in capped batches and stops
 * early once WorkManager marks the worker stopped.
 */
package com.dornevan.eventsqueuer.service;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dornevan.eventsqueuer.EQConstants;
import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.eventsqueuer.database.contract.EQSyncLog;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.database.helper.EQSyncLogHelper;
import com.dornevan.eventsqueuer.preferences.EQPreferences;
import com.dornevan.eventsqueuer.utils.EQLogger;
import com.dornevan.eventsqueuer.utils.EQWorkerUtils;
import com.dornevan.eventsqueuer.web.QEventSender;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class EQRetryWorker extends Worker {

    /**
     * Both fields are set by start(); until then lastSyncRetryDelay stays 0 and lastNetworkType
     * holds the value read when the class loaded.
     */
    private static volatile long lastSyncRetryDelay;
    private static volatile NetworkType lastNetworkType = EQWorkerUtils.getNetworkType();

    public static void cancel() {
        EQLogger.log(EQRetryWorker.class.getSimpleName() + " canceled --- " + lastNetworkType + " --- " + lastSyncRetryDelay);
        // Uses the same unique name as start(), so only this worker's periodic work is cancelled.
        WorkManager.getInstance().cancelUniqueWork(EQRetryWorker.class.getSimpleName());
    }

    public static Operation start() {

        // The preference is read in milliseconds, matching the TimeUnit passed to the builder
        // below.
        lastSyncRetryDelay = EQPreferences.get().getSyncRetryDelay();
        lastNetworkType = EQWorkerUtils.getNetworkType();

        PeriodicWorkRequest workRequest =
                new PeriodicWorkRequest.Builder(EQRetryWorker.class,
                        lastSyncRetryDelay, TimeUnit.MILLISECONDS)
                        .setConstraints(new Constraints.Builder().setRequiredNetworkType(lastNetworkType).build())
                        .addTag(EQRetryWorker.class.getSimpleName())
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                        .setInputData(new Data.Builder().build())
                        .build();

        EQLogger.log(EQRetryWorker.class.getSimpleName() + " enqueued --- " + lastNetworkType + " --- " + lastSyncRetryDelay);
        // REPLACE drops any existing work with this name before enqueueing the new request; the
        // returned Operation lets callers wait for the enqueue.
        return WorkManager.getInstance()
                .enqueueUniquePeriodicWork(EQRetryWorker.class.getSimpleName(), ExistingPeriodicWorkPolicy.REPLACE, workRequest);
    }

    public static long getLastSyncRetryDelay() {
        return lastSyncRetryDelay;
    }

    public static NetworkType getLastNetworkType() {
        return lastNetworkType;
    }

    public EQRetryWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {

        LogUtils.d(EQRetryWorker.class.getSimpleName(), "doWork :: START");

        // Unlike EQRetryJobService, the start and end entries are logged even when no imei has
        // error events.
        EQSyncLogHelper.add(new EQSyncLog(true, getApplicationContext().getString(R.string.eq_sync_retry_start), null, true), false);

        Set<String> imeis = EQEventHelper.getAllImeis(true, EQPreferences.get().getMaxSyncErrors(), false);

        for (String imei : imeis) {
            List<EQEvent> fullEvents = EQEventHelper.getAll(imei, false, true, EQPreferences.get().getMaxSyncErrors(),false);

            // Imeis without error events are skipped, and no entries are logged for them.
            if (!fullEvents.isEmpty()) {
                List<EQEvent> events = new ArrayList<>();
                long totalSize = 0;
                // Events are sent in chunks of at most 3 events or 200000 bytes
                for (EQEvent event : fullEvents) {

                    // The size is added before the stop check; a batch is flushed at the count
                    // limit or once its bytes exceed the size limit, including the event that
                    // crossed it.
                    totalSize = totalSize + event.getBlobSize();

                    if (isStopped()) {
                        break;
                    }

                    events.add(event);
                    if (events.size() == EQConstants.MAX_LOCATION_TO_SEND_IN_ONE_GO || totalSize > EQConstants.MAX_SIZE_TO_SEND_IN_ONE_GO) {
                        // A zero-length array makes toArray allocate one of exactly the list's
                        // size.
                        QEventSender.sendEvents(events.toArray(new EQEvent[0]), true);
                        events.clear();
                        totalSize = 0;
                    }
                }

                if (!isStopped() && !events.isEmpty()) {
                    QEventSender.sendEvents(events.toArray(new EQEvent[0]), true);
                    events.clear();
                }

                // A stop is logged once, for the imei being sent; the check after this block then
                // leaves the imei loop.
                if (isStopped()) {
                    StringBuilder sb = new StringBuilder(getApplicationContext().getString(R.string.eq_sync_retry_canceled));
                    if (!NetworkUtils.isOnline(getApplicationContext())) {
                        sb.append(" --- ").append(getApplicationContext().getString(R.string.exception_no_internet_connection));
                    }

                    EQSyncLogHelper.add(new EQSyncLog(true, sb.toString(), null, true), false);
                    break;
                }
            }

            if (isStopped()) {
                break;
            }
        }

        // The end entry is written and success returned even after a stop.
        EQSyncLogHelper.add(new EQSyncLog(true, getApplicationContext().getString(R.string.eq_sync_retry_end), null, true), false);

        LogUtils.d(EQRetryWorker.class.getSimpleName(), "doWork :: FINISH");

        return Result.success();
    }
}
