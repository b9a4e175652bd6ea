/*
 * Schedules, cancels and inspects a periodic WorkManager job that runs the shared user-state
 * prediction logic with this app's receiver class and confidence threshold. Every static method
 * uses the class's simple name as the unique-work name, and start also uses it as a tag, so they
 * all address one job. startIfNotPending checks the job's state before enqueuing, because start on
 * its own replaces whatever is already scheduled.
 */
package com.dornevan.mycarbase.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.dornevan.mycarbase.broadcast.receiver.CarLibNotifyStatePredictionReceiver;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.sherlock.worker.UserStatePredictionWorker;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.WorkManagerUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class CarLibUserStatePredictionWorker extends UserStatePredictionWorker {
    public CarLibUserStatePredictionWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Supplies the receiver class the base worker uses; cancel also calls this receiver's cancel.
     */
    @Override
    public Class<?> getReceiverClass() {
        return CarLibNotifyStatePredictionReceiver.class;
    }

    /**
     * Read from app preferences on every call, so a changed threshold takes effect without
     * rescheduling the job.
     */
    @Override
    protected double getPredictionMinConfidence() {
        return MyCarApplicationPreferences.getInstance(getApplicationContext()).getSherlockUserStateMinConfidence();
    }

    /**
     * Skipping the enqueue when work is pending keeps the REPLACE policy in start from cancelling
     * and rescheduling a job already waiting.
     */
    public static void startIfNotPending(Context ctx){
        if (!isPending(ctx)) start(ctx);
    }

    public static void cancel(Context ctx){
        WorkManager
                .getInstance(ctx)
                .cancelUniqueWork(CarLibUserStatePredictionWorker.class.getSimpleName());

        CarLibNotifyStatePredictionReceiver.Companion.cancel(CarLibNotifyStatePredictionReceiver.class, ctx);
    }

    public static void start(Context ctx){
        String tag = CarLibUserStatePredictionWorker.class.getSimpleName();

        // Fifteen minutes is the shortest repeat interval WorkManager allows, and the empty
        // Constraints add no network, charging or idle requirement. Linear backoff of ten seconds
        // makes successive retries wait about 10, 20, then 30 seconds.
        PeriodicWorkRequest periodicProjectListWorkRequest =
                new PeriodicWorkRequest.Builder(CarLibUserStatePredictionWorker.class, 15, TimeUnit.MINUTES)
                        .setConstraints(new Constraints.Builder().build())
                        .setBackoffCriteria(
                                BackoffPolicy.LINEAR,
                                10,
                                TimeUnit.SECONDS)
                        .addTag(tag)
                        .build();

        // REPLACE cancels any job already enqueued under this name and schedules this request in
        // its place.
        WorkManager.getInstance(ctx)
                .enqueueUniquePeriodicWork(
                        tag,
                        ExistingPeriodicWorkPolicy.REPLACE,
                        periodicProjectListWorkRequest);
    }


    public static boolean isPending(Context context){
        String tag = CarLibUserStatePredictionWorker.class.getSimpleName();

        ListenableFuture<List<WorkInfo>> workInfo = WorkManager.getInstance(context).getWorkInfosForUniqueWork(tag);

        // get() blocks the calling thread until WorkManager returns the job's states; if the query
        // fails or the thread is interrupted, the stack trace is printed and the method falls
        // through to report false.
        try {
            return WorkManagerUtils.isAnyWorkInfoPending(workInfo.get());
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        LogUtils.d(tag,tag + " :: isPending :: " +  false);
        return false;
    }

    public static boolean isRunning(Context context){
        String tag = CarLibUserStatePredictionWorker.class.getSimpleName();

        ListenableFuture<List<WorkInfo>> workInfo = WorkManager.getInstance(context).getWorkInfosForUniqueWork(tag);

        // Same blocking query as isPending, but asks whether any state is running; failures
        // likewise end as false.
        try {
            return WorkManagerUtils.isAnyWorkInfoRunning(workInfo.get());
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        LogUtils.d(tag,tag + " :: isRunning :: " +  false);
        return false;
    }

}
