package com.dornevan.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.preferences.ApplicationPreferences;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * LogUtils wraps the android logger, so all our logging goes through one place
 */
public class LogUtils {

    private static final String LOG_TAG = "LOG_UTILS";
    private static final boolean LOG = true;
    private static final boolean LOG_TO_SERVER = false;

    private static final int BACK_LOG_EXCEPTIONS = 5;
    /**
     * Holds the most recent recorded exceptions, newest at index 0, up to BACK_LOG_EXCEPTIONS
     * entries.
     */
    private static Exception[] exceptions = new Exception[BACK_LOG_EXCEPTIONS];

    private LogUtils() {
    }

    /**
     * Issue a log to the Android Logger
     * 
     * @param priority Use Log.[VERBOSE | DEBUG | INFO | WARN | ERROR | ASSERT]
     * @param tag A string tag to index this log by. Use constants from the
     *            relevant class so we consolidate similar logs
     * @param message The message to log.
     */
    public static void log(int priority, String tag, String message) {

        // LOG is a compile-time constant, so all logging through this method can be switched off
        // in one place.
        if (!LOG) {
            return;
        }

        Log.println(priority, tag, message);
    }

    /**
     * Shortcut for log(Log.VERBOSE, tag, message)
     * 
     * @param tag A string tag to index this log by. Use constants from the
     *            relevant class so we consolidate similar logs
     * @param message The message to log.
     */
    public static void v(String tag, String message) {
        log(Log.VERBOSE, tag, message);
    }

    /**
     * Shortcut for log(Log.DEBUG, tag, message)
     * 
     * @param tag A string tag to index this log by. Use constants from the
     *            relevant class so we consolidate similar logs
     * @param message The message to log.
     */
    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    /**
     * Shortcut for log(Log.INFO, tag, message)
     * 
     * @param tag A string tag to index this log by. Use constants from the
     *            relevant class so we consolidate similar logs
     * @param message The message to log.
     */
    public static void i(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    /**
     * Shortcut for log(Log.WARN, tag, message)
     * 
     * @param tag A string tag to index this log by. Use constants from the
     *            relevant class so we consolidate similar logs
     * @param message The message to log.
     */
    public static void w(String tag, String message) {
        log(Log.WARN, tag, message);
    }

    /**
     * Shortcut for log(Log.ERROR, tag, message)
     * 
     * @param tag A string tag to index this log by. Use constants from the
     *            relevant class so we consolidate similar logs
     * @param message The message to log.
     */
    public static void e(String tag, String message) {
        log(Log.ERROR, tag, message);
    }

    /**
     * Shortcut for log(Log.ASSERT, tag, message)
     * 
     * @param tag A string tag to index this log by. Use constants from the
     *            relevant class so we consolidate similar logs
     * @param message The message to log.
     */
    public static void a(String tag, String message) {
        log(Log.ASSERT, tag, message);
    }

    public static void printException(Exception e) {
        printException(e, false);
    }

    public static void printException(Exception e, boolean flush) {
        if (LOG) {
            Log.d(LOG_TAG, e.toString());
            // An exception is sent to Crashlytics only when the debug preference is on; it is
            // always printed locally while LOG is true.
            if (ApplicationPreferences.getInstance(ApplicationContextWrapper.getAppContext()).isDebugOn()) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public static void printException(Throwable e) {
        printException(e, false);
    }

    public static void printException(Throwable e, boolean flush) {
        if (LOG) {
            Log.d(LOG_TAG, e.toString());
            if (ApplicationPreferences.getInstance(ApplicationContextWrapper.getAppContext()).isDebugOn()) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public static void printAndSendExceptionToServer(Map<String, String> map, Exception e) {
        // Passes flush false, and the three-argument method records nothing unless flush is true.
        printAndSendExceptionToServer(map, e, false);
    }

    public static void printAndSendExceptionToServer(Exception e) {
        printAndSendExceptionToServer(null, e, false);
    }

    /**
     * Nothing is recorded unless flush is true. Always returns false.
     */
    public static boolean printAndSendExceptionToServer(Map<String, String> map, Exception e, boolean flush) {
        if (flush) {
            if (flush || !isSameException(e)) {
                addException(e);

                if (map != null) {
                    for (String key : map.keySet()) {
                        String value = map.get(key);
                        if (value == null) {
                            value = "";
                        }
                        // Null values are replaced with an empty string before being set as custom
                        // keys.
                        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
                    }
                }

                FirebaseCrashlytics.getInstance().recordException(e);

                // Keys are reset to empty after recording so their values do not stick to later
                // reports.
                if (map != null) {
                    for (String key : map.keySet()) {
                        FirebaseCrashlytics.getInstance().setCustomKey(key, "");
                    }
                }
            }
        }
        return false;
    }

    private static void addException(Exception e) {
        // Shifts entries one slot toward the end, dropping the oldest, so that slot 0 can take the
        // new exception.
        for (int i = exceptions.length - 1; i > 0; i--) {
            if (exceptions[i - 1] != null) {
                exceptions[i] = exceptions[i - 1];
            }
        }

        exceptions[0] = e;
    }

    /**
     * Two exceptions count as the same when their stack traces are element-wise equal to an entry
     * in the backlog.
     */
    private static boolean isSameException(Exception newException) {
        if (newException != null && newException.getStackTrace() != null) {
            for (Exception currentEx : exceptions) {
                if (currentEx != null && currentEx.getStackTrace() != null) {
                    if (Arrays.deepEquals(newException.getStackTrace(), currentEx.getStackTrace())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static void printAndSendExceptionToServer(Map<String, String> map) {
        // Creates a placeholder exception so the map values can be reported as a non-fatal event.
        printAndSendExceptionToServer(map, new Exception("Exception"));
    }

    public static void sendInformation(String key, String value, Exception e) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        printAndSendExceptionToServer(map, e);
    }
}
