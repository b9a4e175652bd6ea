/*
 * Converts server epochs to Dates, reads the current time, formats dates with patterns, and
 * renders durations as compact unit strings. Deciding between seconds and milliseconds happens
 * only in convertEpochToDate. All duration methods funnel into formatDuration, which splits
 * milliseconds into days, hours, minutes and seconds. No state is shared; each formatting call
 * builds its own SimpleDateFormat.
 */
package com.dornevan.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and duration helpers. Server epochs are in seconds; a few callers hand over milliseconds
 * to the same methods, so epochs from 10^11 on (year 5138 in seconds, 1973 in milliseconds) are
 * read as milliseconds.
 */
public class DateUtils {

    /**
     * Compared against the absolute value, so large negative epochs are also taken as
     * milliseconds.
     */
    private static final long MILLIS_EPOCH_THRESHOLD = 100000000000L;

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Formats an epoch in milliseconds for display, e.g. as "x minutes ago".
     */
    public interface TimeAgoFormatter {
        String formatEpochUTCMillis(long epochUTCMillis);
    }

    // ---- epochs to dates ----

    /**
     * The date of an epoch in seconds (see the class note for milliseconds). With toDeviceTime the
     * device zone's offset is added, so the formatters of LocalizedDate, which work in UTC, show
     * the device's wall-clock time.
     */
    public static Date convertEpochToDate(long epoch, boolean toDeviceTime) {
        // Example: 1,700,000,000 is below the threshold and is multiplied by 1000, while
        // 1,700,000,000,000 is kept as milliseconds.
        long millis = Math.abs(epoch) >= MILLIS_EPOCH_THRESHOLD ? epoch : epoch * SECOND;
        return convertEpochInMillisToDate(millis, toDeviceTime);
    }

    public static Date convertEpochInMillisToDate(long epochMillis) {
        return convertEpochInMillisToDate(epochMillis, false);
    }

    /**
     * As convertEpochToDate, for an epoch in milliseconds.
     */
    public static Date convertEpochInMillisToDate(long epochMillis, boolean toDeviceTime) {
        if (toDeviceTime) {
            // getOffset at that instant picks up any daylight saving then in force. The resulting
            // Date is a shifted value meant for UTC formatting, not the true instant.
            epochMillis += TimeZone.getDefault().getOffset(epochMillis);
        }
        return new Date(epochMillis);
    }

    // ---- now ----

    /**
     * Now, in epoch milliseconds.
     */
    public static long getCurrentDateInEpoch() {
        return System.currentTimeMillis();
    }

    /**
     * Now, in epoch milliseconds, read from a calendar of the given zone id.
     */
    public static long getCurrentDateInEpoch(String timeZoneId) {
        // The calendar's zone affects its fields, not getTimeInMillis, so the same instant is
        // returned whatever zone id is passed.
        return Calendar.getInstance(TimeZone.getTimeZone(timeZoneId)).getTimeInMillis();
    }

    public static long getMillsDateInEpoch(Calendar calendar) {
        return calendar.getTimeInMillis();
    }

    /**
     * Now in UTC as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateOnUTC() {
        // A new formatter each call avoids sharing SimpleDateFormat, which is not thread-safe;
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    // ---- formatting ----

    /**
     * The epoch in milliseconds formatted with the pattern, in the device zone.
     */
    public static String getDateDescription(long epochMillis, String pattern) {
        return getDateDescription(epochMillis, pattern, false);
    }

    /**
     * The epoch in milliseconds formatted with the pattern, in UTC or in the device zone.
     */
    public static String getDateDescription(long epochMillis, String pattern, boolean inUTC) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(inUTC ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
        return format.format(new Date(epochMillis));
    }

    // ---- durations ----

    /**
     * Seconds from dateRight to dateLeft (both epoch seconds), never negative.
     */
    public static long getElapsedTimeInSeconds(long dateLeft, long dateRight) {
        // Example: dateLeft 100 and dateRight 160 give 0 rather than -60.
        return dateLeft < dateRight ? 0 : dateLeft - dateRight;
    }

    /**
     * The time from start to end in days, hours, minutes and seconds, e.g. "03m 25s" with
     * digits 2. Leading zero units are left out; at most maxUnits units are shown.
     */
    public static String dateDiffInSeconds(Context context, Date start, Date end, int digits, int maxUnits) {
        return formatDuration(end.getTime() - start.getTime(), SECOND, digits, maxUnits);
    }

    /**
     * As dateDiffInSeconds, down to minutes only, e.g. "01h 05m".
     */
    public static String dateDiffInMinutes(Context context, Date start, Date end, int digits, int maxUnits) {
        return formatDuration(end.getTime() - start.getTime(), MINUTE, digits, maxUnits);
    }

    /**
     * A duration for display, e.g. "1d 2h 5m 0s" with digits 1.
     */
    public static String transformMilisecondsToString(Context context, long millis, int digits) {
        return formatDuration(millis, SECOND, digits, 4);
    }

    public static String transformMilisecondsToString(Context context, long millis) {
        return transformMilisecondsToString(context, millis, 2);
    }

    /**
     * A duration given in .NET ticks (100 ns units, as the server sends TimeSpans).
     */
    public static String transformTicksToString(Context context, long ticks) {
        // 10,000 ticks make one millisecond. For example, 36,000,000,000 ticks are 3,600,000 ms,
        // shown as "01h 00m 00s".
        return transformMilisecondsToString(context, ticks / 10000L);
    }

    /**
     * Units from days down to smallestUnit, each zero-padded to digits; zero units before the
     * first non-zero one are skipped. A duration under one smallestUnit shows as 0 of it.
     */
    private static String formatDuration(long millis, long smallestUnit, int digits, int maxUnits) {
        // A negative duration (end before start) is clamped to zero.
        long remaining = Math.max(0, millis);
        long[] units = {DAY, HOUR, MINUTE, SECOND};
        String[] labels = {"d", "h", "m", "s"};
        List<String> parts = new ArrayList<>();
        // The loop stops after the smallest unit or once maxUnits parts are shown. Skipped leading
        // zeros do not count toward maxUnits, and maxUnits 0 gives an empty string. Time below the
        // smallest unit is cut off, not rounded.
        for (int i = 0; i < units.length && units[i] >= smallestUnit && parts.size() < maxUnits; i++) {
            long value = remaining / units[i];
            remaining %= units[i];
            // Trace of 205,000 ms with SECOND and digits 2: days and hours are 0 and skipped,
            // minutes give "03m" with 25,000 left, and seconds give "25s", so the result is "03m
            // 25s". With 500 ms every unit is zero, but the smallest is still shown, giving "00s".
            if (value == 0 && parts.isEmpty() && units[i] != smallestUnit) {
                continue;
            }
            // Math.max keeps the width at least 1, so digits of 0 or below still yield a valid
            // "%01d" format. Values wider than digits are not cut, e.g. 123 days prints "123d".
            parts.add(String.format(Locale.US, "%0" + Math.max(1, digits) + "d%s", value, labels[i]));
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
