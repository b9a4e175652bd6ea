/*
 * One generic column-change entry in a vehicle maintenance history, exposed through
 * MaintenanceHistoryRow. Action and requested-action times are stored in seconds, and each setter
 * also stores a millisecond copy. Display methods read the millisecond copy for the formatted date
 * and the seconds value for the change epoch. The label comes from the column enum given at
 * construction.
 */
package com.talroro.professional.dal;

import android.content.Context;

import com.talroro.professional.ui.maintenance.MaintenanceHistoryRow;
import com.talroro.professional.ui.maintenance.enums.VehicleGenericHistoryColumnsEnum;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class VehicleGenericHistory implements MaintenanceHistoryRow {

    private String mActionDate = null;
    /**
     * Each seconds field has a millisecond twin, kept in step only by its setter. Writing one
     * without the other would leave the pair inconsistent.
     */
    private long mActionDateEpochUTC = 0;
    private long mRequestedActionDateEpochUTC = 0;
    private long mActionDateEpochUTCMS = 0;
    private long mRequestedActionDateEpochUTCMS = 0;
    /**
     * Zero char until setActionType is called. It is only stored here, never interpreted.
     */
    private char mActionType = 0;
    private String mActionUser = null;
    private VehicleGenericHistoryColumnsEnum mVehicleGenericHistoryColumn;
    private String mValue = null;

    /**
     * The column may be null; getHistoryName then returns an empty label instead of failing.
     */
    public VehicleGenericHistory(VehicleGenericHistoryColumnsEnum column){
        mVehicleGenericHistoryColumn = column;
    }

    public String getActionDate() {
        return mActionDate;
    }

    public void setActionDate(String mActionDate) {
        this.mActionDate = mActionDate;
    }

    public long getActionDateEpochUTC() {
        return mActionDateEpochUTC;
    }

    public long getActionDateEpochUTCMS() {
        return mActionDateEpochUTCMS;
    }

    /**
     * Derives the millisecond copy from the seconds value. For example, 90 seconds stores 90000
     * ms.
     */
    public void setActionDateEpochUTC(long mActionDateEpochUTC) {
        this.mActionDateEpochUTC = mActionDateEpochUTC;
        this.mActionDateEpochUTCMS = mActionDateEpochUTC * 1000L;
    }

    public void setRequestedActionDateEpochUTC(long mRequestedActionDateEpochUTC) {
        this.mRequestedActionDateEpochUTC = mRequestedActionDateEpochUTC;
        this.mRequestedActionDateEpochUTCMS = mRequestedActionDateEpochUTC * 1000L;
    }

    public long getRequestedActionDateEpochUTC() {
        return mRequestedActionDateEpochUTC;
    }

    public long getRequestedActionDateEpochUTCMS() {
        return mRequestedActionDateEpochUTCMS;
    }

    public char getActionType() {
        return mActionType;
    }

    public void setActionType(char mActionType) {
        this.mActionType = mActionType;
    }

    public String getActionUser() {
        return mActionUser;
    }

    public void setActionUser(String mActionUser) {
        this.mActionUser = mActionUser;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    @Override
    public String getHistoryName(Context context) {
        if(mVehicleGenericHistoryColumn == null) {
            return "";
        }
        return mVehicleGenericHistoryColumn.getColumnFriendlyName(context);
    }

    @Override
    public String getHistoryValue(Context context) {
        // A null value is shown as an empty string, so the UI never receives null from this row.
        return mValue == null ? "" : mValue;
    }

    @Override
    public String getFormattedDate() {
        DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        // Formats in UTC, not the device zone, so the text matches the stored UTC instant's
        // wall-clock time.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The requested time wins whenever it is positive. With requested 0 and action 60 seconds,
        // the action value of 60000 ms is formatted. With requested 120, the result is 120000 ms.
        long datetime = mRequestedActionDateEpochUTCMS <= 0 ? mActionDateEpochUTCMS : mRequestedActionDateEpochUTCMS;
        return df.format(datetime);
    }

    @Override
    public String getHistoryUser() {
        return getActionUser();
    }

    @Override
    public String getExtraTitle(Context context) {
        // This row type has no extra title/value pair, so both extras are null.
        return null;
    }

    @Override
    public String getExtraValue(Context context) {
        return null;
    }

    @Override
    public long getHistoryChangeEpoch() {
        // Returns seconds, not milliseconds. It uses only the action time, even when
        // getFormattedDate shows the requested time.
        return mActionDateEpochUTC;
    }

    @Override
    public boolean isCurrentValue() {
        // Generic rows are never flagged as the current value.
        return false;
    }
}
