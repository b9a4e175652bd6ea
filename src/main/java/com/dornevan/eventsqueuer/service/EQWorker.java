/*
 * Queues and runs a unique one-time WorkManager job that uploads stored events in batches, grouped
 * per imei, and writes sync log entries around each run. start() saves the current network type in
 * a shared volatile field and uses it as the job's network constraint. cancel() removes pending
 * work by the same unique name. doWork() logs the start, sends events, then purges history if the
 * job was not stopped or logs a cancellation if it was, and finally logs the end.
 */
package com.dornevan.eventsqueuer.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dornevan.eventsqueuer.EQConstants;
import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.eventsqueuer.database.contract.EQSyncLog;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.database.helper.EQSyncLogHelper;
import com.dornevan.eventsqueuer.utils.EQLogger;
import com.dornevan.eventsqueuer.utils.EQWorkerUtils;
import com.dornevan.eventsqueuer.web.QEventSender;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Worker class in charge of sending events
 */
public class EQWorker extends Worker {

    // Last used network type for one time work request
    private static volatile NetworkType lastNetworkType;

    // Cancels any pending works of this work class
    public static void cancel() {
        EQLogger.log(EQWorker.class.getSimpleName() + " canceled --- " + lastNetworkType);
        WorkManager.getInstance().cancelUniqueWork(EQWorker.class.getSimpleName());
    }

    // Starts a new work for this work class
    public static Operation start() {
        // The type is captured at enqueue time, so getLastNetworkType() reports this value until
        // the next start().
        lastNetworkType = EQWorkerUtils.getNetworkType();
        OneTimeWorkRequest req = new OneTimeWorkRequest.Builder(EQWorker.class)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(lastNetworkType)
                        .build()
                )
                .addTag(EQWorker.class.getSimpleName())
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .setInputData(new Data.Builder().build())
                .build();
        EQLogger.log(EQWorker.class.getSimpleName() + " enqueued --- " + lastNetworkType.name());
        // With KEEP, a call made while work of this name is already enqueued or running is
        // ignored, so repeated start() calls do not stack jobs.
        return WorkManager.getInstance()
                .beginUniqueWork(EQWorker.class.getSimpleName(), ExistingWorkPolicy.KEEP, req)
                .enqueue();
    }

    // Returns the last used network type for any enqueued invocation.
    public static NetworkType getLastNetworkType() {
        // Fills the field lazily when start() has not yet run in this process.
        if(lastNetworkType == null) {
            lastNetworkType = EQWorkerUtils.getNetworkType();
        }
        return lastNetworkType;
    }

    // Default constructor
    public EQWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.d(EQWorker.class.getSimpleName(), "doWork :: START");
        // Insert log for sync start
        EQSyncLogHelper.add(new EQSyncLog(false, getApplicationContext().getString(R.string.eq_sync_start), null, true), false);
        // Send events...
        sendEvents();
        // isStopped() turns true when WorkManager stops this worker, so a run that was cut short
        // skips the purge.
        if(!isStopped()) {
            // Purge history data
            EQEventHelper.purgeHistoryEvents();
        } else {
            StringBuilder msg = new StringBuilder(getApplicationContext().getString(R.string.eq_sync_canceled));
            // The no-internet note is added only if the device is offline when the cancellation is
            // logged.
            if(!NetworkUtils.isOnline(getApplicationContext())) {
                msg.append(" --- ").append(getApplicationContext().getString(R.string.exception_no_internet_connection));
            }
            EQSyncLogHelper.add(new EQSyncLog(false, msg.toString(), null, true), false);
        }
        // Insert log for sync ends
        EQSyncLogHelper.add(new EQSyncLog(false, getApplicationContext().getString(R.string.eq_sync_end), null, true), false);
        // Done
        EQLogger.log(EQWorker.class.getSimpleName() + " finish");
        LogUtils.d(EQWorker.class.getSimpleName(), "doWork :: FINISH");
        // Success is returned on both paths, including after a stop.
        return Result.success();
    }

    // Sends events by batches (up to 3 events or 200000 bytes of blobs) until all events are sent or the current job is canceled
    private void sendEvents() {
        // Queried once before the loop; an empty set makes the do-while body run once with nothing
        // to send.
        Set<String> imeis = EQEventHelper.getAllImeis(false, false);
        do {
            for (String imei : imeis) {
                List<EQEvent> events = EQEventHelper.getAll(imei, false, false, false);
                long blobsSize = 0;
                List<EQEvent> batch = new ArrayList<>();
                for(EQEvent event : events) {
                    // Size is added before the stop check; the sum is simply dropped on break.
                    blobsSize += event.getBlobSize();
                    if(!isStopped()) {
                        batch.add(event);
                        // A batch is sent when it reaches the count limit or the running blob size
                        // exceeds the size limit. With a count limit of 3, events A, B and C go
                        // out together. The event that pushes the size over the limit stays in the
                        // batch, so a sent batch can be larger than the size limit.
                        if(batch.size() == EQConstants.MAX_LOCATION_TO_SEND_IN_ONE_GO || blobsSize > EQConstants.MAX_SIZE_TO_SEND_IN_ONE_GO) {
                            QEventSender.sendEvents(batch.toArray(new EQEvent[0]), false);
                            batch.clear();
                            blobsSize = 0;
                        }
                    } else {
                        break;
                    }
                }
                // Sends the remainder, e.g. 5 events with a count limit of 3 give batches of 3 and
                // 2.
                if(!isStopped() && !batch.isEmpty()) {
                    QEventSender.sendEvents(batch.toArray(new EQEvent[0]), false);
                    batch.clear();
                }
            }
            if(!isStopped()) { // Is there any other event to send
                // The loop repeats while this re-query returns any imei and ends only when it is
                // empty or the work is stopped.
                imeis = EQEventHelper.getAllImeis(false, false);
            }
        } while (!imeis.isEmpty() && !isStopped());
    }
}
