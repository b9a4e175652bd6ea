/*
 * One vehicle operational-state change shown as a row in the maintenance history through
 * MaintenanceHistoryRow. Audit and date fields are boxed so that null marks "not set", and the
 * display methods use that to pick between alternatives. The state id becomes a description by
 * searching the VehicleState array passed to the constructor. Dates prefer the local-epoch field
 * over the UTC one, in both getFormattedDate and getHistoryChangeEpoch.
 */
package com.talroro.professional.dal;

import android.content.Context;
import android.text.TextUtils;

import com.talroro.professional.ui.maintenance.MaintenanceHistoryRow;
import com.talroro.professional.ui.maintenance.enums.VehicleStateEnum;
import com.zenverio.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class VehicleStateHistory implements MaintenanceHistoryRow {

    /**
     * Lookup table shared with the caller by reference. getHistoryValue scans it to turn
     * mVehicleStateId into a description.
     */
    private  final VehicleState[] mOperationalStates;

    private Integer mVehicleId;
    /**
     * The setter takes a primitive int, so once set this is never null. It stays null only if the
     * setter is never called.
     */
    private Integer mVehicleStateId;
    private Integer mVehicleStateSource;
    private Long mVehicleStateHistoryId;
    private Long mInsertedDateAsEpoch;
    private Long mInsertedDateAsEpochUTC;
    private Long mLastUpdatedDateAsEpoch;
    private Long mLastUpdatedDateAsEpochUTC;
    private String mNotes;
    private String mApplicationName;
    private String mInsertedUserName;
    private String mLastUpdatedUserName;

    /**
     * Both state dates are nullable Longs treated as seconds. Which one is non-null decides the
     * formatting branch and the change epoch.
     */
    private Long mVehicleStateDateAsEpoch;
    private Long mVehicleStateDateAsEpochUTC;
    private Boolean isCurrentVehicleState;

    public VehicleStateHistory(VehicleState[] operationalStates) {
        this.mOperationalStates = operationalStates;
    }

    public Integer getVehicleId() {
        return mVehicleId;
    }

    public VehicleStateHistory setVehicleId(Integer vehicleId) {
        this.mVehicleId = vehicleId;
        return this;
    }

    public Integer getVehicleStateId() {
        return mVehicleStateId;
    }

    public VehicleStateHistory setVehicleStateId(int vehicleStateId) {
        this.mVehicleStateId = vehicleStateId;
        return this;
    }

    public Integer getVehicleStateSource() {
        return mVehicleStateSource;
    }

    public VehicleStateHistory setVehicleStateSource(int vehicleStateSource) {
        this.mVehicleStateSource = vehicleStateSource;
        return this;
    }

    public Long getVehicleStateHistoryId() {
        return mVehicleStateHistoryId;
    }

    public VehicleStateHistory setVehicleStateHistoryId(long vehicleStateHistoryId) {
        this.mVehicleStateHistoryId = vehicleStateHistoryId;
        return this;
    }

    public Long getInsertedDateAsEpoch() {
        return mInsertedDateAsEpoch;
    }

    public VehicleStateHistory setInsertedDateAsEpoch(long insertedDateAsEpoch) {
        this.mInsertedDateAsEpoch = insertedDateAsEpoch;
        return this;
    }

    public Long getInsertedDateAsEpochUTC() {
        return mInsertedDateAsEpochUTC;
    }

    public VehicleStateHistory setInsertedDateAsEpochUTC(long insertedDateAsEpochUTC) {
        this.mInsertedDateAsEpochUTC = insertedDateAsEpochUTC;
        return this;
    }

    public Long getLastUpdatedDateAsEpoch() {
        return mLastUpdatedDateAsEpoch;
    }

    public VehicleStateHistory setLastUpdatedDateAsEpoch(long lastUpdatedDateAsEpoch) {
        this.mLastUpdatedDateAsEpoch = lastUpdatedDateAsEpoch;
        return this;
    }

    public Long getLastUpdatedDateAsEpochUTC() {
        return mLastUpdatedDateAsEpochUTC;
    }

    public VehicleStateHistory setLastUpdatedDateAsEpochUTC(long lastUpdatedDateAsEpochUTC) {
        this.mLastUpdatedDateAsEpochUTC = lastUpdatedDateAsEpochUTC;
        return this;
    }

    public String getNotes() {
        return mNotes;
    }

    public VehicleStateHistory setNotes(String notes) {
        this.mNotes = notes;
        return this;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public VehicleStateHistory setApplicationName(String applicationName) {
        this.mApplicationName = applicationName;
        return this;
    }

    public String getInsertedUserName() {
        return mInsertedUserName;
    }

    public VehicleStateHistory setInsertedUserName(String insertedUserName) {
        this.mInsertedUserName = insertedUserName;
        return this;
    }

    public String getLastUpdatedUserName() {
        return mLastUpdatedUserName;
    }

    public VehicleStateHistory setLastUpdatedUserName(String lastUpdatedUserName) {
        this.mLastUpdatedUserName = lastUpdatedUserName;
        return this;
    }

    public Long getVehicleStateDateAsEpoch() {
        return mVehicleStateDateAsEpoch;
    }

    public VehicleStateHistory setVehicleStateDateAsEpoch(Long vehicleStateDateAsEpoch) {
        this.mVehicleStateDateAsEpoch = vehicleStateDateAsEpoch;
        return this;
    }

    public Long getVehicleStateDateAsEpochUTC() {
        return mVehicleStateDateAsEpochUTC;
    }

    public VehicleStateHistory setVehicleStateDateAsEpochUTC(Long vehicleStateDateAsEpochUTC) {
        this.mVehicleStateDateAsEpochUTC = vehicleStateDateAsEpochUTC;
        return this;
    }

    public Boolean getCurrentVehicleState() {
        return isCurrentVehicleState;
    }

    public VehicleStateHistory setCurrentVehicleState(Boolean currentVehicleState) {
        this.isCurrentVehicleState = currentVehicleState;
        return this;
    }

    @Override
    public String getHistoryName(Context context) {
        // Appends the "current" label only when the flag is explicitly true; null counts as not
        // current.
        return (isCurrentVehicleState != null && isCurrentVehicleState) ?
                context.getString(R.string.vehicle_operational_state) + " " + context.getString(R.string.maintenance_history_current) :
                context.getString(R.string.vehicle_operational_state);
    }

    @Override
    public String getHistoryValue(Context context) {
        // Starts from the UNDEFINED description, which is returned if the id is null or no array
        // entry matches.
        String value = VehicleStateEnum.UNDEFINED.description(context);
        if (mVehicleStateId != null) {
            for (VehicleState item:mOperationalStates) {
                // Unboxes mVehicleStateId, so ids are compared as numbers, not as object
                // references. The first matching entry wins.
                if (item.getVehicleStateId() == mVehicleStateId) {
                    value = item.getDescription();
                    break;
                }
            }
        }
        return value;
    }

    @Override
    public String getFormattedDate() {
        String dateString  = "";
        Calendar tempNow;
        DateFormat df;

        // Local-epoch branch: seconds are scaled to ms and formatted in UTC. For example, 3600
        // becomes 3600000 ms before formatting.
        if (mVehicleStateDateAsEpoch != null) {
            df = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            dateString = (df.format(mVehicleStateDateAsEpoch * 1000L));
        } else if (mVehicleStateDateAsEpochUTC != null) {
            tempNow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            tempNow.setTimeInMillis(mVehicleStateDateAsEpochUTC * 1000L);
            df = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            df.setTimeZone(TimeZone.getDefault());
            dateString = (df.format(tempNow.getTime()));
        }
        return dateString;
    }

    @Override
    public String getHistoryUser() {
        // Shows the inserting user, with null turned into an empty string.
        return mInsertedUserName == null ? "" : mInsertedUserName;
    }

    @Override
    public String getExtraTitle(Context context) {
        // The notes title appears only when notes are non-empty, so empty notes add no extra line.
        return TextUtils.isEmpty(mNotes) ? null : context.getString(R.string.generic_notes);
    }

    @Override
    public String getExtraValue(Context context) {
        // Returns the raw notes, which may be null or empty. Callers pair it with getExtraTitle.
        return mNotes;
    }

    @Override
    public long getHistoryChangeEpoch() {
        // Uses the same precedence as getFormattedDate and returns raw seconds. It returns 0 when
        // neither date is set, so such rows sort as earliest in any ascending sort by this value.
        if (getVehicleStateDateAsEpoch() != null) {
            return getVehicleStateDateAsEpoch();
        } else  if (getVehicleStateDateAsEpochUTC() != null) {
            return getVehicleStateDateAsEpochUTC();
        }
        return 0;
    }

    @Override
    public boolean isCurrentValue() {
        // A null flag is treated as false.
        return isCurrentVehicleState != null && isCurrentVehicleState;
    }

}
