/*
 * Writes log lines to logcat and to a text file on external storage, and can copy the logcat
 * buffer into its own file with periodic zip archives. LogWrite prints through Log.d when its
 * level is at or below verboseLevel. Separately, it appends to QMXAT.log whenever verboseLevel
 * equals LOG_LEVEL_WRITE_TO_FILE. The Log overloads use a fixed threshold, LOG_LEVEL, in the
 * opposite direction: only types at or above it are written, tagged with the application name from
 * ServiceFactory. All state is static, and two counters carry PersistLogCat progress from one call
 * to the next.
 */
package com.dornevan.system;

import android.os.Environment;
import android.util.Log;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ZipCompressor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class Logger {
    /**
     * Bare file names, resolved against the external storage directory where they are used.
     */
    private static final String LOG_FILE = "QMXAT.log";
    private static final String COMPRESSED_LOG_FILE = "QMXAT.zip";
    private static final String LOGCAT_FILE = "QMXAT_LOGCAT.log";
    public static final String TAG = "QMXAT";

    /**
     * The threshold for the Log overloads. ERROR is 4, the highest LogType, so only ERROR entries
     * pass.
     */
    private static final int LOG_LEVEL = LogType.ERROR;

    /**
     * Most calls log at level 5. Under the starting verboseLevel of 6 that passes 5 <= 6, so it
     * prints.
     */
    public static final int DEFAULT_LOG_LEVEL = 5;
    public static final int LOG_LEVEL_WRITE_TO_FILE = 6;
    /**
     * Starts at 6, which turns file writing on from the first call.
     */
    private static int verboseLevel = LOG_LEVEL_WRITE_TO_FILE;

    /**
     * Counts completed PersistLogCat runs. Compression happens when this is 0, 12, 24 and so on.
     */
    private static int numberOfLogCycles = 0;
    private static final int LOG_CYCLE_THRESHOLD = 12;

    /**
     * Numbers the zip archives. It goes up once per compression attempt, whether the attempt
     * succeeds or fails.
     */
    private static int compressionCycles = 0;


    /**
     * Compared as numbers by Log(), so the order VERBOSE < DEBUG < INFO < WARN < ERROR matters.
     */
    public final class LogType {
        public static final int VERBOSE = 0x0;
        public static final int DEBUG = 0x1;
        public static final int INFO = 0x2;
        public static final int WARN = 0x3;
        public static final int ERROR = 0x4;
    }

    /**
     * Copies the current logcat buffer into QMXAT_LOGCAT.log, zips that file on the first call and
     * every twelfth call after it, and then clears logcat. Clearing means the next call reads only
     * newer lines.
     */
    public static void PersistLogCat() {

        LogWrite(TAG, "Logger (PersistLogCat) - enter ", DEFAULT_LOG_LEVEL);

        try {
            LogWrite(TAG, "Logger (PersistLogCat) - Reading logcat... ", DEFAULT_LOG_LEVEL);

            // -d dumps the buffer and exits, so the read loop reaches end of stream. The filters
            // QMXAT:S and QMXWD:S silence those two tags in the dump.
            Process process = Runtime.getRuntime().exec("logcat -d QMXAT:S QMXWD:S");

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            StringBuilder log = new StringBuilder();
            String line;
            // Read only once, so every line gets the same prefix: the moment the copy began, not
            // the line's own time.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            while ((line = bufferedReader.readLine()) != null) {
                log.append(calendar.getTime() + " - " + line + "\n");
            }

            LogWrite(TAG, "Logger (PersistLogCat) - Finished reading logcat... ", DEFAULT_LOG_LEVEL);

            LogWrite(TAG, "Logger (PersistLogCat) - Writing to file... ", DEFAULT_LOG_LEVEL);
            File logFile = new File(Environment.getExternalStorageDirectory(), LOGCAT_FILE);


            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            // Opened in append mode, so the file grows across calls until something removes it.
            FileWriter fileWriter = new FileWriter(logFile, true);
            fileWriter.append(log);
            fileWriter.close();

            LogWrite(TAG, "Logger (PersistLogCat) - Finished writing to file... ", DEFAULT_LOG_LEVEL);

            // The counter is only raised at the end of the try block, so the very first call
            // compresses. An IOException before that point leaves the counter unchanged, and the
            // same cycle number comes round again.
            if (numberOfLogCycles % LOG_CYCLE_THRESHOLD == 0) {
                LogWrite(TAG, "Logger (PersistLogCat) - Compressing log... ", DEFAULT_LOG_LEVEL);
                // Get the main log file to be compressed
                String[] sourcesOfFiles = new String[]{LOGCAT_FILE};

                // Name of the output file after compression
                String destinationFileName = String.format(Locale.US, "%s_%d_%d.zip", LOGCAT_FILE, android.os.Process.myPid(), compressionCycles);
                // The name combines the logcat file name, the process id and compressionCycles,
                // such as QMXAT_LOGCAT.log_1234_0.zip. Archives from different processes or cycles
                // therefore get different names.
                ZipCompressor compressor = new ZipCompressor(sourcesOfFiles, destinationFileName);

                if (compressor.zip()) {
                    LogWrite(TAG, "Logger (PersistLogCat) - Compression successful! ", DEFAULT_LOG_LEVEL);
                } else {
                    LogWrite(TAG, "Logger (PersistLogCat) - Compression failed! ", DEFAULT_LOG_LEVEL);
                }

                compressionCycles += 1;

                LogWrite(TAG, "Logger (PersistLogCat) - Finished compressing log... ", DEFAULT_LOG_LEVEL);
            }

            LogWrite(TAG, "Logger (PersistLogCat) - Clearing logcat!", DEFAULT_LOG_LEVEL);
            String[] args = new String[]{"logcat", "-c"};
            // Clears the buffer so the same lines are not appended again next time.
            Runtime.getRuntime().exec(args);
            LogWrite(TAG, "Logger (PersistLogCat) - Cleared logcat!", DEFAULT_LOG_LEVEL);

            // Reached only when no IOException was thrown.
            numberOfLogCycles = numberOfLogCycles + 1;

        } catch (IOException e) {
            LogWrite(TAG, "Logger (PersistLogCat) - Exception:", e, DEFAULT_LOG_LEVEL);
        }

        LogWrite(TAG, "Logger (PersistLogCat) - enter ", DEFAULT_LOG_LEVEL);
    }

    /**
     * Printing and file writing are decided separately. With verboseLevel 6, every message goes to
     * the file even if it is not printed. After setVerboseLevel(2), nothing goes to the file and a
     * level-5 message is not printed either, because 5 > 2.
     */
    public static void LogWrite(String source, String message, int logLevel) {
        if (logLevel <= verboseLevel) {
            // The logcat line is stamped in UTC, while file lines use the default time zone.
            Log.d("QMXAT", getCurrentDateAsString(true) + " : " + source + " > " + message);
        }
        if (verboseLevel == LOG_LEVEL_WRITE_TO_FILE)
            logToFile(source, message, null);
    }

    /**
     * The throwable reaches logcat only; the file line holds just the message.
     */
    public static void LogWrite(String source, String message, Throwable throwable, int logLevel) {
        if (logLevel <= verboseLevel) {
            Log.d("QMXAT", getCurrentDateAsString(true) + " : " + source + " > " + message, throwable);
        }
        if (verboseLevel == LOG_LEVEL_WRITE_TO_FILE)
            logToFile(source, message, null);
    }

    private static String getCurrentDateAsString(boolean utc) {
        // A new formatter is made on every call, and only the utc flag decides its time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        if (utc) {
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            dateFormat.setTimeZone(timeZone);
        }

        return dateFormat.format(System.currentTimeMillis());
    }

    /**
     * Opens, appends one CRLF-ended line and closes the file on every message.
     */
    private static void logToFile(String source, String message, String stackTrace) {
        try {
            File logFile = new File(Environment.getExternalStorageDirectory(), LOG_FILE);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            FileWriter fileWriter = new FileWriter(logFile, true);
            fileWriter.append("QMXAT - " + getCurrentDateAsString(false) + " : " + source + " > " + message + "\r\n");
            fileWriter.close();
        } catch (Throwable e) {
            // Failures go through Log() rather than LogWrite. That way a failing file write cannot
            // call logToFile again. LOG_LEVEL is used as the type, so the entry passes Log's own
            // threshold.
            Logger.Log("Logger", "logToFile", "Caught exception: ", new Exception(e), LOG_LEVEL);
        }
    }

    public static int getVerboseLevel() {
        return verboseLevel;
    }

    public static void setVerboseLevel(int verboseLevel) {
        // Logged before the assignment, so the old level decides whether this line is written.
        LogWrite(TAG, "Log Verbose Level changed to " + verboseLevel, LogType.VERBOSE);
        Logger.verboseLevel = verboseLevel;
    }

    /**
     * Removes only QMXAT.log. The logcat copy and its zip archives stay. A missing file makes
     * delete() return false, which is reported as a failure.
     */
    public static void clearLogFile() {
        File logFile = new File(Environment.getExternalStorageDirectory(), LOG_FILE);
        if (logFile.delete()) {
            LogWrite(TAG, "Log file deleted!", LogType.VERBOSE);
        } else {
            LogWrite(TAG, "Unable to delete log File!", LogType.VERBOSE);
        }
    }

    public static void Log(final String classMessage, final int logType) {
        // Sender and method are empty here, so the message begins with ":" and a line separator.
        Log("", "", classMessage, null, logType);
    }

    public static void Log(final Exception exception, final int logType) {
        Log("", "", null, exception, logType);
    }

    /**
     * Writes to logcat under the application name; only entries at LOG_LEVEL or above are written.
     * logType is one of Logger.LogType.
     */
    public static void Log(final String sender_class, final String _method, final String classMessage, final Exception exception, final int logType) {

        // Returns for any type below ERROR. For example, WARN is 3 and 4 > 3, so it is dropped.
        if (Logger.LOG_LEVEL > logType) {
            return;
        }
        String detail = classMessage;
        // Falls back to the exception text only when there is no message. If both are null, %s
        // prints "null".
        if (detail == null && exception != null) {
            detail = exception.toString();
        }

        // Gives "sender:method", a platform line separator, then the detail.
        String message = String.format("%s:%s%s%s", sender_class, _method, System.getProperty("line.separator"), detail);

        IApplicationMetaProperties metaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);


        // Types above ERROR pass the threshold but hit default, so they are dropped silently.
        switch (logType) {
            case LogType.VERBOSE:
                Log.v(metaProperties.getApplicationName(), message);
                break;

            case LogType.DEBUG:
                Log.d(metaProperties.getApplicationName(), message);
                break;

            case LogType.INFO:
                Log.i(metaProperties.getApplicationName(), message);
                break;

            case LogType.WARN:
                Log.w(metaProperties.getApplicationName(), message);
                break;

            case LogType.ERROR:
                Log.e(metaProperties.getApplicationName(), message);
                break;

            default:
                break;
        }
    }


    /**
     * Returns the bare name, not a path.
     */
    public static String getCompressedLogFile() {
        return COMPRESSED_LOG_FILE;
    }

    public static String getLogFile() {
        return LOG_FILE;
    }

}
