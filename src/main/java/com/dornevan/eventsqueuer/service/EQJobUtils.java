/*
 * Wraps the system JobScheduler, fetched from the application on each call; every method throws
 * RuntimeException if the service is null. scheduleJob refuses to add a job whose id is already
 * listed by the scheduler, with one exception. A request with the "full_sync" extra of 1 replaces
 * a listed job of the same id that lacks it.
 */
package com.dornevan.eventsqueuer.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.eventsqueuer.utils.EQLogger;

import java.util.List;

public class EQJobUtils {

    /**
     * Returns true only when the scheduler accepted the job; it returns false when the job was
     * rejected or skipped as a duplicate.
     */
    public static boolean scheduleJob(JobInfo info) {
        EQLogger.log("scheduleJob() - Called ("+info.getId()+")");
        JobScheduler jobScheduler = (JobScheduler) EQApplication.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        boolean scheduleFinished = false;
        if (jobScheduler != null) {
            if (!isJobRunningOrPending(info.getId())) {
                int responseCode = jobScheduler.schedule(info);
                if (responseCode == JobScheduler.RESULT_SUCCESS) {
                    scheduleFinished = true;
                    EQLogger.log("scheduleJob() - Job scheduled ("+info.getId()+")"
                            + "- NetworkType:" + info.getNetworkType() + " Delay:" + (info.isPeriodic() ? info.getIntervalMillis() : 0), EQJobUtils.class.getSimpleName());
                } else {
                    EQLogger.log("scheduleJob() - Job NOT scheduled ("+info.getId()+") Delay:" + (info.isPeriodic() ? info.getIntervalMillis() : 0), EQJobUtils.class.getSimpleName());
                }
            } else {

                // A non-full-sync request never displaces a job with the same id that is already
                // listed.
                boolean isFullSync = info.getExtras().getInt("full_sync", 0) == 1;

                if (!isFullSync) {
                    EQLogger.log("scheduleJob() - not scheduled " + info.getId() + " - Job is Running or Pending ", EQJobUtils.class.getSimpleName());
                    return false;
                }

                JobInfo runningOrPendingJob = getRunningOrPendingJobInfo(info.getId());

                // The job may have left the list between this lookup and the one in
                // isJobRunningOrPending.
                if (runningOrPendingJob == null) {
                    return false;
                }

                isFullSync = runningOrPendingJob.getExtras().getInt("full_sync", 0) == 1;

                // An existing full-sync job already covers this request, so nothing is replaced.
                if (isFullSync) {
                    return false;
                }

                // Cancel runs before schedule; if schedule then fails, the old job stays cancelled
                // and false is returned.
                jobScheduler.cancel(runningOrPendingJob.getId());

                if (jobScheduler.schedule(info) != JobScheduler.RESULT_SUCCESS) {
                    EQLogger.log("scheduleJob() - Job NOT scheduled " + info.getId() + " (fullSync)", EQJobUtils.class.getSimpleName());
                    return false;
                }

                scheduleFinished = true;
                EQLogger.log("scheduleJob() - Job scheduled " + info.getId() + " (fullSync) - NetworkType:" + info.getNetworkType(), EQJobUtils.class.getSimpleName());

            }
        } else {
            throw new RuntimeException("JobScheduler is null");
        }
        return scheduleFinished;
    }

    public static void cancelJob(int jobID) {
        JobScheduler jobScheduler = (JobScheduler) EQApplication.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.cancel(jobID);
        } else {
            throw new RuntimeException("JobScheduler is null");
        }
    }

    public static JobInfo getRunningOrPendingJobInfo(int jobID) {
        JobInfo foundPendingJob = null;
        JobScheduler jobScheduler = (JobScheduler) EQApplication.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            List<JobInfo> jobs = jobScheduler.getAllPendingJobs();
            // Linear scan that returns the first job with a matching id, or null when none
            // matches.
            for (JobInfo job : jobs) {
                if (job.getId() == jobID) {
                    foundPendingJob = job;
                    break;
                }
            }
        } else {
            throw new RuntimeException("JobScheduler is null");
        }
        return foundPendingJob;
    }

    public static boolean isJobRunningOrPending(int jobID) {
        return getRunningOrPendingJobInfo(jobID) != null;
    }
}
