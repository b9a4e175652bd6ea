/*
 * Wraps the system JobScheduler, fetched from the application singleton, for scheduling,
 * cancelling and looking up jobs by id. scheduleJob first asks isJobRunningOrPending, which scans
 * getAllPendingJobs. It schedules only when no job with that id is found, so it never replaces an
 * existing job; to change one, call cancelJob before scheduling again. Each method throws a
 * RuntimeException when getSystemService returns no scheduler.
 */
package com.dornevan.jobservices;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.utils.LogUtils;

import java.util.List;

public class JobServiceUtils {

    private static final void log(String message) { LogUtils.d(JobServiceUtils.class.getSimpleName(), message); }

    public static boolean scheduleJob(JobInfo job) {
        log("scheduleJob() - Called (" + job.getId() + ")");

        JobScheduler jobScheduler = (JobScheduler) QuatenusBaseApplication.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            throw new RuntimeException("JobScheduler is null");
        }

        boolean isScheduled = false;

        // JobScheduler.schedule would replace a job with the same id; this check makes a second
        // call return false instead.
        if (!JobServiceUtils.isJobRunningOrPending(job.getId())) {
            int result = jobScheduler.schedule(job);
            if (result == JobScheduler.RESULT_SUCCESS) {
                log("scheduleJob() - Job scheduled (" + job.getId() + ")- NetworkType:" + job.getNetworkType() + " Delay:" + (job.isPeriodic() ? job.getIntervalMillis() : 0));
                isScheduled = true;
            } else {
                log("scheduleJob() - Job NOT scheduled (" + job.getId() + ")" + " Delay:" + (job.isPeriodic() ? job.getIntervalMillis() : 0));
            }
        }

        return isScheduled;
    }

    public static void cancelJob(int jobId) {
        JobScheduler jobScheduler = (JobScheduler) QuatenusBaseApplication.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            throw new RuntimeException("JobScheduler is null");
        }

        jobScheduler.cancel(jobId);
    }

    public static JobInfo getRunningOrPendingJobInfo(int jobId) {
        JobScheduler jobScheduler = (JobScheduler) QuatenusBaseApplication.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            throw new RuntimeException("JobScheduler is null");
        }

        // Linear scan returning the first job whose id matches; null when the app has none with
        // that id.
        List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
        for (JobInfo jobInfo : pendingJobs) {
            if (jobInfo.getId() == jobId) {
                return jobInfo;
            }
        }

        return null;
    }

    public static boolean isJobRunningOrPending(int jobId) {
        return getRunningOrPendingJobInfo(jobId) != null;
    }
}
