/*
 * Checks whether a named process is running by scanning ActivityManager lists. isServiceRunning
 * looks at started services, and isApplicationRunning looks at app processes. Both compare the
 * exact process name, log the check and its result through Logger.LogWrite, and return false for a
 * null name without querying.
 */
package com.dornevan.system;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessSnooper {

    /**
     * The cap passed to getRunningServices. Services past this count are not seen.
     */
    private static final int MAX_NUM_SERVICES = 1024;

    /**
     * The method uses the Android Activity Manager for checking the services currently running (set the number of services
     * desired for the search in MAX_NUM_SERVICES).
     *
     * @return If the service is already running, the method will return True. If the service is not running, the
     * method will return False.
     */
    public static boolean isServiceRunning(String processName, Context context) {
        // Matches RunningServiceInfo.process, which is a process name rather than a service class.
        // It also requires started, so a service that is only bound does not count.
        boolean isServiceRunning = false;

        if (processName != null) {
            Logger.LogWrite(Logger.TAG, String.format(" Checking %s service for inactivity", processName), Logger.DEFAULT_LOG_LEVEL);

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> process = activityManager.getRunningServices(MAX_NUM_SERVICES);
            for (ActivityManager.RunningServiceInfo runningServiceInfo : process) {
                if (processName.equals(runningServiceInfo.process) && runningServiceInfo.started) {
                    isServiceRunning = true;
                    break;
                }
            }
        }

        // When the name is null, the check is skipped and the log reads "Service null is
        // inactive".
        if (isServiceRunning) {
            Logger.LogWrite(Logger.TAG, String.format("Service %s is active", processName), Logger.DEFAULT_LOG_LEVEL);
        } else {
            Logger.LogWrite(Logger.TAG, String.format("Service %s is inactive", processName), Logger.DEFAULT_LOG_LEVEL);
        }

        return isServiceRunning;
    }

    /**
     * Compares against processName. A package name therefore matches only a process named exactly
     * after the package.
     */
    public static boolean isApplicationRunning(String packageName, Context context) {
        boolean isServiceRunning = false;

        if (packageName != null) {
            Logger.LogWrite(Logger.TAG, String.format(" Checking %s process for inactivity", packageName), Logger.DEFAULT_LOG_LEVEL);

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A missing manager or a null process list leaves the result false instead of
            // throwing.
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo runningServiceInfo : processes) {
                        if (packageName.equals(runningServiceInfo.processName)) {
                            isServiceRunning = true;
                            break;
                        }
                    }
                }
            }
        }

        // Logs the outcome at DEFAULT_LOG_LEVEL before returning it.
        if (isServiceRunning) {
            Logger.LogWrite(Logger.TAG, String.format("Process %s is active", packageName), Logger.DEFAULT_LOG_LEVEL);
        } else {
            Logger.LogWrite(Logger.TAG, String.format("Process %s is inactive", packageName), Logger.DEFAULT_LOG_LEVEL);
        }
        return isServiceRunning;
    }
}
