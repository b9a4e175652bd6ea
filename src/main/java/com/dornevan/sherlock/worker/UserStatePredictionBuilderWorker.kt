/*
 * Keeps a local store of user state history current for prediction, as a daily background job.
 * doTheWork downloads history from the last stored state, or from three months back, up to now and
 * inserts it. If unprocessed rows exist, it first makes sure holidays for every year in that range
 * and the user record are stored, then passes each unprocessed state to updatePrediction until
 * that returns false or the work is stopped. Afterwards old processed rows are deleted and, if a
 * state id was seen that is not among the stored state types, the company's state types and their
 * images are downloaded again. The companion schedules, cancels and queries one unique periodic
 * work named after the class.
 */
package com.dornevan.sherlock.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.dornevan.dal.QuatenusHoliday
import com.dornevan.dal.UserState
import com.dornevan.dal.UserStateHistory
import com.dornevan.preferences.AppPrefs
import com.dornevan.sherlock.room.entity.Holiday
import com.dornevan.sherlock.room.entity.UserStateHistoryForPrediction
import com.dornevan.sherlock.room.entity.UserStateType
import com.dornevan.sherlock.room.rep.UserStatePredictionRepository
import com.dornevan.utils.LogUtils
import com.dornevan.utils.WorkManagerUtils
import com.dornevan.web.loaders.QuatenusHolidayLoader
import com.dornevan.web.loaders.QuatenusUserLoader
import com.dornevan.web.loaders.QuatenusUserStateLoader
import com.dornevan.web.loaders.QuatenusUserStatesHistoryLoader
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

class UserStatePredictionBuilderWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    private fun doTheWork(): Result {

        val repository = UserStatePredictionRepository.get(applicationContext)

        val userId = AppPrefs.get().userId
        val companyId = AppPrefs.get().companyId
        var startMillis = repository.getLastStateEpochMillis(userId)

        // UTC is used so that start and end years are computed the same way on every device,
        // whatever its local zone.
        val gmt = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        if (startMillis == null) {
            // Nothing stored yet: start from three months ago
            gmt.add(Calendar.MONTH, -3)
            startMillis = gmt.timeInMillis

        } else {
            gmt.timeInMillis = startMillis
        }
        // The years bound the holiday check below: a start in October of one year and a run in
        // January of the next give two years to check.
        val startYear = gmt.get(Calendar.YEAR)

        // The same instant is the loader's upper bound and the source of endYear, so the two stay
        // consistent.
        val endMillis = System.currentTimeMillis()
        gmt.timeInMillis = endMillis
        val endYear = gmt.get(Calendar.YEAR)

        val states = ArrayList<UserStateHistory>()
        QuatenusUserStatesHistoryLoader(
            userId.toLong(),
            startMillis,
            endMillis
        ).load(applicationContext, AppPrefs.get(), states, null)

        LogUtils.d(Tag, "BuilderWorker :: doTheWork :: downloaded states count:" + states.size)

        val predictionStates = states.map {
            UserStateHistoryForPrediction(0, it, false)
        }
        val insertedIds = repository.insert(predictionStates)
        // Logging both counts lets the downloaded total be compared with what the repository
        // actually accepted.
        LogUtils.d(Tag, "BuilderWorker :: doTheWork :: inserted states count:" + insertedIds.size)

        // When nothing is unprocessed, the holiday, user and state type downloads are all skipped.
        if (repository.hasNotProcessedStates()) {
            for (year in startYear..endYear) {
                // A zero count triggers the download. downloadHolidays always inserts at least one
                // row, so a year is fetched once even when the server has no holidays for it.
                if (repository.getHolidaysCount(companyId, year) == 0L) {
                    downloadHolidays(companyId, year)
                }
            }
            downloadUser(repository, userId)
            // These ids are read once, before the loop, so every state is compared against the
            // types stored when this run began.
            val stateTypeIds = repository.getAllStateTypeIds(companyId)
            var stateTypesChanged = false
            for (state in repository.getNotProcessedStates(userId))  {
                // Once true, the flag stays true through short-circuiting, and contains is no
                // longer evaluated.
                stateTypesChanged = stateTypesChanged || !stateTypeIds.contains(state.stateId)
                // A false result ends processing early. The remaining unprocessed rows are left
                // for a later run.
                if (!repository.updatePrediction(state)) {
                    LogUtils.d(
                        Tag,
                        "BuilderWorker :: doTheWork :: process end historyId: " + state.userStateHistory.userStateHistoryId
                    )
                    break
                }
                // Checked after each state so a stop request ends the loop quickly. The method
                // then returns retry at the end.
                if (isStopped) {
                    break
                }
            }
            // Runs even when the loop ended early through either break.
            repository.deleteOldProcessedStates(userId)

            if (stateTypesChanged) {
                val UserStates = ArrayList<UserState>()
                QuatenusUserStateLoader(companyId).load(applicationContext, AppPrefs.get(), UserStates, null)

                // An empty download leaves the stored types untouched, so a later run that meets
                // the unknown id will try again.
                if (!UserStates.isEmpty()) {
                    val stateTypes = ArrayList<UserStateType>()
                    for (state in UserStates) {
                        repository.downloadStateImage(state)

                        val stateType = UserStateType(state)
                        stateTypes.add(stateType)
                    }

                    repository.insertUserStateType(stateTypes)
                }
            }
        }

        // Retry lets WorkManager rerun the job under the linear one-minute backoff set in start.
        return if (isStopped) Result.retry() else Result.success()
    }

    /**
     * Converts each holiday date into a UTC year and day of year; for example, 1 February at 00:00
     * UTC becomes day 32.
     */
    private fun downloadHolidays(companyId: Int, year: Int) {
        val repository = UserStatePredictionRepository.get(applicationContext)
        val gmt = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

        val holidays = ArrayList<QuatenusHoliday>()
        QuatenusHolidayLoader(companyId, year).load(applicationContext, AppPrefs.get(), holidays, null)

        if (!holidays.isEmpty()) {
            val holidayRows = ArrayList<Holiday>()
            for (holiday in holidays) {
                gmt.timeInMillis = holiday.holidayDate.time

                holidayRows.add(
                    Holiday(
                        holiday.holidayId.toLong(),
                        holiday.companyId,
                        gmt.get(Calendar.YEAR),
                        gmt.get(Calendar.DAY_OF_YEAR),
                        holiday.holidayName,
                        holiday.holidayType
                    )
                )
            }

            repository.insertHolidays(holidayRows)
        } else {
            // Placeholder row so the year counts as already downloaded
            repository.insertHolidays(
                Holiday(
                    -System.currentTimeMillis(),
                    companyId,
                    year,
                    -1,
                    "None",
                    -1
                )
            )
        }
    }

    private fun downloadUser(repository: UserStatePredictionRepository, userId: Int) {
        val quatenusUsers = ArrayList<com.dornevan.dal.QuatenusUser>()
        QuatenusUserLoader(userId).load(applicationContext, AppPrefs.get(), quatenusUsers, null)

        // An empty result leaves any stored user record as it was.
        if (!quatenusUsers.isEmpty()) {
            repository.insertQuatenusUser(quatenusUsers)
        }
    }

    /**
     * A user who is not logged in gets success without any work, so the periodic schedule simply
     * continues.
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
         * start uses REPLACE, which would reset the daily schedule, so this checks for queued work
         * first.
         */
        fun startIfNotPending(context: Context) {
            LogUtils.d(Tag, UserStatePredictionBuilderWorker::class.java.simpleName + " :: startIfNotPending")

            if (!isPending(context)) {
                start(context)
            }
        }

        fun cancel(context: Context) {
            val workName = UserStatePredictionBuilderWorker::class.java.simpleName
            LogUtils.d(Tag, "$workName :: cancel")

            val workManager = WorkManager.getInstance(context)
            workManager.cancelUniqueWork(workName)
        }

        fun start(context: Context) {
            LogUtils.d(Tag, UserStatePredictionBuilderWorker::class.java.simpleName + " :: start")

            // Runs once a day, and only with a network connection and a battery that is not low.
            val workRequest = PeriodicWorkRequest.Builder(
                UserStatePredictionBuilderWorker::class.java, 1, TimeUnit.DAYS
            )
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .setRequiresBatteryNotLow(true)
                            .build()
                    )
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES)
                    .addTag(UserStatePredictionBuilderWorker::class.java.simpleName)
                    .build()
            val workManager = WorkManager.getInstance(context)
            // The class simple name is the unique work name that cancel, isPending and isRunning
            // also use.
            workManager.enqueueUniquePeriodicWork(
                UserStatePredictionBuilderWorker::class.java.simpleName,
                ExistingPeriodicWorkPolicy.REPLACE, workRequest
            )
        }

        /**
         * future.get() blocks the calling thread until WorkManager answers. Either exception is
         * printed and treated as not pending.
         */
        fun isPending(context: Context): Boolean {
            val workName = UserStatePredictionBuilderWorker::class.java.simpleName
            LogUtils.d(Tag, "$workName :: isPending")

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

            LogUtils.d(Tag, "$workName :: isPending :: false")
            return false
        }

        /**
         * Blocks in the same way as isPending, and returns false if the query fails.
         */
        fun isRunning(context: Context): Boolean {
            val workName = UserStatePredictionBuilderWorker::class.java.simpleName
            LogUtils.d(Tag, "$workName :: isRunning")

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

            LogUtils.d(Tag, "$workName :: isRunning :: false")
            return false
        }
    }

}
