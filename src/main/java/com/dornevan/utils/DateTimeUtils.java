/*
 * Date and time helpers that work on epoch milliseconds. They give the whole-day distance between
 * two instants, check whether two instants fall on the same calendar day in a time zone, and
 * format durations as clock-style strings.
 */
package com.dornevan.utils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {

    /**
     * Takes the absolute difference, so argument order does not matter, and truncates it to whole
     * days. For example 36 hours apart gives 1.
     */
    public static long getDistanceDays(long dateDue, long dateNow){
        long diff = dateNow - dateDue;
        return TimeUnit.DAYS.convert(Math.abs(diff), TimeUnit.MILLISECONDS);
    }

    public static boolean isSameDay(long dateMillis1, long dateMillis2) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        return isSameDay(calendar, calendar.getTimeZone(), dateMillis1, dateMillis2);
    }


    /**
     * Works on a clone so the caller's calendar keeps its zone and time. Two instants match when
     * both day-of-year and year agree in timeZone.
     */
    public static boolean isSameDay(Calendar calendar, TimeZone timeZone, long dateMillis1, long dateMillis2) {
        Calendar temp = (Calendar) calendar.clone();
        temp.setTimeZone(timeZone);
        temp.setTimeInMillis(dateMillis1);
        int day1 = temp.get(Calendar.DAY_OF_YEAR);
        int year1 = temp.get(Calendar.YEAR);
        temp.setTimeInMillis(dateMillis2);
        int day2 = temp.get(Calendar.DAY_OF_YEAR);
        int year2 = temp.get(Calendar.YEAR);
        return day2 == day1 && year2 == year1;
    }


    /**
     * Hours do not wrap at 24. For example 3,723,004 ms splits into 1 h, 2 min, 3 s and 4 ms,
     * giving "01:02:03.004".
     */
    public static String formatInterval(final long millis)
    {
        final long hr = TimeUnit.MILLISECONDS.toHours(millis);
        final long min = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hr));
        final long sec = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.HOURS.toMillis(hr) - TimeUnit.MINUTES.toMillis(min));
        final long ms = TimeUnit.MILLISECONDS.toMillis(millis - TimeUnit.HOURS.toMillis(hr) - TimeUnit.MINUTES.toMillis(min) - TimeUnit.SECONDS.toMillis(sec));
        return String.format("%02d:%02d:%02d.%03d", hr, min, sec, ms);
    }

    /**
     *
     * @param seconds interval length in seconds
     * @return in format "HH:mm"
     */
    public static String formatIntervalSeconds(final long seconds) {
        // Leftover seconds are dropped. For example 3725 gives 1 hour and 125 / 60 = 2 minutes, so
        // "01:02".
        final long hr = seconds / 3600;
        final long min = (seconds % 3600) / 60;

        return String.format(Locale.getDefault(), "%02d:%02d", hr, min);
    }
}
