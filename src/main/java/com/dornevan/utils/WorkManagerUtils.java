/*
 * Interprets the WorkInfo list WorkManager gives for a unique work name. Each method scans the
 * list and answers on the first match; a null or empty list, and null items, count as no match.
 */
package com.dornevan.utils;

import androidx.work.WorkInfo;

import java.util.List;

/**
 * Reads the states of the WorkInfo lists that WorkManager returns for a unique work.
 */
public class WorkManagerUtils {

    /**
     * True when some work is not finished yet: enqueued, blocked or running. A running periodic
     * work counts too, so a caller does not replace the work while it runs.
     */
    public static boolean isAnyWorkInfoPending(List<WorkInfo> workInfos) {
        if (workInfos != null) {
            for (WorkInfo workInfo : workInfos) {
                // isFinished is true only for SUCCEEDED, FAILED and CANCELLED, so ENQUEUED,
                // BLOCKED and RUNNING all count as pending.
                if (workInfo != null && !workInfo.getState().isFinished()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when some work is running right now.
     */
    public static boolean isAnyWorkInfoRunning(List<WorkInfo> workInfos) {
        if (workInfos != null) {
            for (WorkInfo workInfo : workInfos) {
                if (workInfo != null && workInfo.getState() == WorkInfo.State.RUNNING) {
                    return true;
                }
            }
        }
        return false;
    }
}
