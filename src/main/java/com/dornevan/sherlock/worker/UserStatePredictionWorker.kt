/*
 * Every 15 minutes, reads the next predicted user state and hands it to a broadcast receiver for
 * notification. getPredictNext is called with the subclass's minimum confidence, and only a result
 * of exactly three entries leads to a notification. The entries at index 1 and 2 are each turned
 * into the next UTC instant matching their weekday and minute of day. Those instants, with
 * company, user and state type, go to NotifyStatePredictionReceiver.start for the receiver class
 * the subclass supplies. The companion schedules the concrete subclass as one unique work named
 * after this abstract class.
 */
package com.dornevan.sherlock.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.dornevan.preferences.AppPrefs
import com.dornevan.sherlock.broadcast.receiver.NotifyStatePredictionReceiver
import com.dornevan.sherlock.room.entity.UserStatePrediction
import com.dornevan.sherlock.room.rep.UserStatePredictionRepository
import com.dornevan.utils.LogUtils
import com.dornevan.utils.WorkManagerUtils
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

abstract class UserStatePredictionWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    abstract fun getReceiverClass(): Class<*>

    /**
     * Subclasses may override this to change the threshold handed to getPredictNext.
     */
    protected open fun getPredictionMinConfidence(): Double = 0.6

    private fun doTheWork() : Result {
        val userId = AppPrefs.get().userId
        val companyId = AppPrefs.get().companyId

        val repository = UserStatePredictionRepository.get(applicationContext)
        val states = repository.getPredictNext(userId, companyId, getPredictionMinConfidence())

        // A null list or any other size sends nothing and still reports success. The entry at
        // index 0 is never read.
        if (states != null && states.size == 3) {
            val next = states[1]
            val lastNext = states[2]
            LogUtils.d(Tag, "PredictWorker :: predict :: pinnacle minute")
            val nextEpoch = next.toEpoch()
            LogUtils.d(Tag, "PredictWorker :: predict :: last minute")
            val lastNextEpoch = lastNext.toEpoch()

            NotifyStatePredictionReceiver.start(
                getReceiverClass(),
                applicationContext,
                companyId,
                next.userId,
                next.stateTypeId,
                nextEpoch,
                lastNextEpoch
            )
        }

        return Result.success()
    }

    // Next occurrence (from today on, UTC) of the predicted weekday at the predicted time
    private fun UserStatePrediction.toEpoch(): Long {
        val dayOfWeek = this.dayOfWeek
        // Splits minutes after midnight: 510 gives hour 8 and minute 30.
        val hourOfDay = this.midnightOffsetMinute / 60
        val minute = this.midnightOffsetMinute % 60
        val stateId = this.stateTypeId

        LogUtils.d(
            Tag,
            "PredictWorker :: predict :: userId[" + this.userId
                    + "] dayOfWeek[" + dayOfWeek
                    + "] hour[" + hourOfDay + "] minute [" + minute + "] stateId[" + stateId + "]"
        )

        val gmt = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

        // Starts from the current instant; if today is the predicted weekday and that time has
        // already passed, a week is added below.
        while (gmt.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
            // dayOfWeek must be one of the Calendar values 1 to 7, SUNDAY to SATURDAY, or this
            // loop never ends.
            gmt.add(Calendar.DAY_OF_YEAR, 1)
        }

        gmt.set(Calendar.HOUR_OF_DAY, hourOfDay)
        gmt.set(Calendar.MINUTE, minute)
        gmt.set(Calendar.SECOND, 0)

        // Example: it is Monday 09:00 UTC and the prediction is Monday 08:30. The loop does not
        // move the date, today's 08:30 has passed, so the result is next Monday 08:30. A Wednesday
        // 08:30 prediction would instead land two days ahead.
        if (gmt.timeInMillis <= System.currentTimeMillis()) {
            gmt.add(Calendar.DAY_OF_YEAR, 7)
        }

        return gmt.timeInMillis
    }

    /**
     * A user who is not logged in gets success without any work, keeping the periodic schedule
     * alive.
     */
    override fun doWork(): Result {
        if (AppPrefs.get(applicationContext).isLoginSuccessfully) {
            return doTheWork()
        } else {
            return Result.success()
        }
    }

    companion object {

        private val Tag = "UserStatePrediction"

        /**
         * The pending check uses the shared work name, so it is true if any subclass is queued.
         */
        fun startIfNotPending(context: Context, workerClass: Class<out UserStatePredictionWorker>) {
            if (!isPending(context)) {
                start(context, workerClass)
            }
        }

        fun cancel(context: Context) {
            val workManager = WorkManager.getInstance(context)
            workManager.cancelUniqueWork(UserStatePredictionWorker::class.java.simpleName)
        }

        /**
         * workerClass is the app's concrete subclass: WorkManager cannot create this abstract class.
         */
        fun start(context: Context, workerClass: Class<out UserStatePredictionWorker>) {
            // Fifteen minutes is WorkManager's shortest allowed periodic interval. The empty
            // constraints let the job run without network or battery conditions.
            val workRequest = PeriodicWorkRequest.Builder(
                workerClass, 15, TimeUnit.MINUTES
            )
                .setConstraints(Constraints.Builder().build())
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .addTag(UserStatePredictionWorker::class.java.simpleName)
                .build()
            val workManager = WorkManager.getInstance(context)
            // Every subclass shares this one unique name, so starting a second subclass replaces
            // the first.
            workManager.enqueueUniquePeriodicWork(
                UserStatePredictionWorker::class.java.simpleName,
                ExistingPeriodicWorkPolicy.REPLACE, workRequest
            )
        }

        /**
         * Blocks on future.get() and returns false if the query throws.
         */
        fun isPending(context: Context): Boolean {
            val workName = UserStatePredictionWorker::class.java.simpleName
            val workManager = WorkManager.getInstance(context)
            val future: ListenableFuture<List<WorkInfo>> = workManager.getWorkInfosForUniqueWork(workName)
            try {
                val infoList = future.get()

                return WorkManagerUtils.isAnyWorkInfoPending(infoList)
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            LogUtils.d(workName, "$workName :: isPending :: false")
            return false
        }

        /**
         * Blocks like isPending, and reports false when the query fails.
         */
        fun isRunning(context: Context): Boolean {
            val workName = UserStatePredictionWorker::class.java.simpleName
            val workManager = WorkManager.getInstance(context)
            val future: ListenableFuture<List<WorkInfo>> = workManager.getWorkInfosForUniqueWork(workName)
            try {
                val infoList = future.get()

                return WorkManagerUtils.isAnyWorkInfoRunning(infoList)
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            LogUtils.d(workName, "$workName :: isRunning :: false")
            return false
        }
    }

}
