/*
 * Holds one device statistic (a named column, its value, and its reset and insertion dates) and
 * presents it as a maintenance history row. The plain setters fill the fields, and the interface
 * methods turn them into display text and a sort key. getFormattedDate and getHistoryChangeEpoch
 * each choose among the date fields in their own fixed order, so a row may be labelled by one date
 * and sorted by another. Dates held as Long are epoch seconds.
 */
package com.talroro.professional.dal;

import android.content.Context;

import com.talroro.professional.ui.maintenance.MaintenanceHistoryRow;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DeviceStatistics implements MaintenanceHistoryRow {
    private String mValue;
    private String mColumnName;
    private String mColumnFriendlyName;
    private Integer mDeviceId;
    private Integer mDeviceStatisticsResetId;
    private Boolean hasMoreResets;
    /**
     * Preformatted text; when non-null, getFormattedDate shows it as is, ahead of every epoch
     * field.
     */
    private String mDeviceStatisticsResetDate;
    /**
     * Preformatted text, shown only when both inserted epoch fields are null.
     */
    private String mInsertedDate;
    /**
     * Epoch seconds in UTC; it comes first in getHistoryChangeEpoch but is last in
     * getFormattedDate.
     */
    private Long mDeviceStatisticsResetDateEpochUTC;
    private Long mInsertedDateAsEpochUTC;
    private Long mInsertedDateAsEpoch;
    private Boolean isTimeSpan;
    private Boolean isResetAll;


    /* Properties */
    public String getValue () {
        return mValue;
    }
    public void setValue (String value) {
        mValue = value;
    }

    public String getColumnFriendlyName () {
        return mColumnFriendlyName;
    }
    public void setColumnFriendlyName (String columnFriendlyName) {
        mColumnFriendlyName = columnFriendlyName;
    }

    public String getColumnName () {
        return mColumnName;
    }
    public void setColumnName (String columnName) {
        mColumnName = columnName;
    }


    public Integer getDeviceId () {
        return mDeviceId;
    }
    public void setDeviceId (Integer deviceId) {
        mDeviceId = deviceId;
    }


    public String getDeviceStatisticsResetDate () {
        return mDeviceStatisticsResetDate;
    }
    public void setDeviceStatisticsResetDate (String resetDate) {
        mDeviceStatisticsResetDate = resetDate;
    }

    public Integer getDeviceStatisticsResetId () {
        return mDeviceStatisticsResetId;
    }
    public void setDeviceStatisticsResetId (Integer resetId) {
        mDeviceStatisticsResetId = resetId;
    }


    public Boolean getHasMoreResets () {
        return hasMoreResets;
    }
    public void setHasMoreResets (Boolean hasMoreResets) {
        this.hasMoreResets = hasMoreResets;
    }

    public String getInsertedDate () {
        return mInsertedDate;
    }
    public void setInsertedDate (String insertedDate) {
        mInsertedDate = insertedDate;
    }

    public Boolean getTimeSpan () {
        return isTimeSpan;
    }
    public void setTimeSpan (Boolean isTimeSpan) {
        this.isTimeSpan = isTimeSpan;
    }

    public Boolean getResetAll () {
        return isResetAll;
    }
    public void setResetAll (Boolean isResetAll) {
        this.isResetAll = isResetAll;
    }

    public Long getDeviceStatisticsResetDateEpochUTC () {
        return mDeviceStatisticsResetDateEpochUTC;
    }
    /**
     * Takes a primitive long, so this setter can never clear the field back to null.
     */
    public void setDeviceStatisticsResetDateEpochUTC (long deviceStatisticsResetDateEpochUTC) {
        mDeviceStatisticsResetDateEpochUTC = deviceStatisticsResetDateEpochUTC;
    }

    /**
     * Returns the value stored by setInsertedDateAsEpochUTC.
     */
    public Long getInsertedDateAsEpochUTCEpochUTC () {
        return mInsertedDateAsEpochUTC;
    }
    public void setInsertedDateAsEpochUTC (long insertedDateAsEpochUTC) {
        mInsertedDateAsEpochUTC = insertedDateAsEpochUTC;
    }

    public Long getInsertedDateAsEpoch () {
        return mInsertedDateAsEpoch;
    }
    /**
     * Boxed parameter, so passing null lets getFormattedDate and getHistoryChangeEpoch fall
     * through to the UTC field.
     */
    public void setInsertedDateAsEpoch (Long insertedDateAsEpoch) {
        mInsertedDateAsEpoch = insertedDateAsEpoch;
    }


    /**
     * Gets the field name of the row
     * @return The name to show
     */
    @Override
    public String getHistoryName(Context context) {
        // A missing friendly name becomes an empty string rather than null.
        return mColumnFriendlyName == null ? "" : mColumnFriendlyName;
    }

    /**
     * Gets the value of the field
     * @return The value to show
     */
    @Override
    public String getHistoryValue(Context context) {
        return mValue == null ? "" : mValue;
    }

    /**
     * Gets the formatted date of the row
     * @return The date to show
     */
    @Override
    public String getFormattedDate() {
        // Tries the reset text, then the local inserted epoch, the UTC inserted epoch, the
        // inserted text and the UTC reset epoch, and gives an empty string when all of them are
        // null.
        String result = mDeviceStatisticsResetDate;
        if (result == null) {
            if (mInsertedDateAsEpoch != null) {
                DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The seconds are scaled to milliseconds and formatted in UTC, so the stored local
                // clock time appears unchanged on any device; 3600 shows as 1:00 AM in every time
                // zone.
                result = dateFormat.format(mInsertedDateAsEpoch * 1000);
            } else if (mInsertedDateAsEpochUTC != null) {
                // Here the value is a true UTC instant, and it is shown in the device's default
                // zone; 3600 shows as 3:00 AM on a device two hours ahead of UTC.
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                cal.setTimeInMillis(mInsertedDateAsEpochUTC * 1000);
                DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);
                dateFormat.setTimeZone(TimeZone.getDefault());
                result = dateFormat.format(cal.getTime());
            } else if (mInsertedDate != null) {
                result = mInsertedDate;
            } else if (mDeviceStatisticsResetDateEpochUTC != null) {
                // Same conversion as the UTC inserted epoch, used only when every other date
                // source is missing.
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                cal.setTimeInMillis(mDeviceStatisticsResetDateEpochUTC * 1000);
                DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);
                dateFormat.setTimeZone(TimeZone.getDefault());
                result = dateFormat.format(cal.getTime());
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * Gets the user that caused the change
     * @return The login name of the user causing the change
     */
    @Override
    public String getHistoryUser() {
        // Returns null, not an empty string, so callers must accept a null user.
        return null;
    }

    /**
     * Gets the date to use to sort the history
     *
     * @return The epoch time to sort by
     */
    @Override
    public long getHistoryChangeEpoch() {
        // Sorts by the UTC reset epoch first, then the local inserted epoch, then the UTC inserted
        // epoch, and by 0 when none is set, so undated rows sort as the oldest when ordered
        // ascending.
        return mDeviceStatisticsResetDateEpochUTC != null ? mDeviceStatisticsResetDateEpochUTC
                : mInsertedDateAsEpoch != null ? mInsertedDateAsEpoch
                : mInsertedDateAsEpochUTC != null ? mInsertedDateAsEpochUTC
                : mDeviceStatisticsResetDateEpochUTC != null ? mDeviceStatisticsResetDateEpochUTC : 0;
    }

    /**
     * Gets the title of a possible extra to show
     *
     * @return The value to show
     */
    @Override
    public String getExtraTitle(Context context) {
        // Statistic rows carry no notes, so both extra accessors return null.
        return null;
    }

    /**
     * Gets the value of a possible extra to show
     *
     * @return The value to show
     */
    @Override
    public String getExtraValue(Context context) {
        return null;
    }

    /**
     * Checks whether this is a current value or not (does not apply to this class)
     *
     * @return Whether the value is the current one or not
     */
    @Override
    public boolean isCurrentValue() {
        // A statistic row is never marked as the current value.
        return false;
    }
}
