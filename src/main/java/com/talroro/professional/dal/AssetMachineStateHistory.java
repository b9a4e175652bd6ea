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

/**
 * This is the object that holds the information of an asset machine state, in the history
 */
public class AssetMachineStateHistory implements MaintenanceHistoryRow {

    /* Private Variables */
    private final VehicleState[] mOperationalStates;
    private Integer mAssetMachineId;
    private Integer mAssetMachineStateId;
    private Integer mAssetMachineStateSource;
    private Long mAssetMachineStateHistoryId;
    private Long mInsertedDateAsEpoch;
    private Long mInsertedDateAsEpochUTC;
    private Long mLastUpdatedDateAsEpoch;
    private Long mLastUpdatedDateAsEpochUTC;
    private Long mAssetMachineStateDateAsEpoch;
    private Long mAssetMachineStateDateAsEpochUTC;
    private String mNotes;
    private String mApplicationName;
    private String mInsertedUserName;
    private String mLastUpdatedUserName;
    private Boolean isCurrentAssetMachineState;

    /**
     * Constructor
     *
     * @param operationalStates The vehicle operational states needed at the creation
     */
    public AssetMachineStateHistory(VehicleState[] operationalStates) {
        // The array is kept as given and read on every getHistoryValue call, so later changes to
        // it show up in the displayed value.
        mOperationalStates = operationalStates;
    }

    /**
     * Gets Asset Machine Id
     *
     * @return The assetMachineId, which is the FK for this history record
     */
    public Integer getAssetMachineId() {
        return mAssetMachineId;
    }

    /**
     * Sets the AssetMachineId
     *
     * @param assetMachineId The assetMachineId, which is the FK for this history record
     * @return Self
     */
    public AssetMachineStateHistory setAssetMachineId(Integer assetMachineId) {
        // Each setter returns this so a row can be built in one chained expression.
        mAssetMachineId = assetMachineId;
        return this;
    }

    /**
     * Gets AssetMachineStateId
     *
     * @return The assetMachineStateId, which is the asset state value that is stored in history
     */
    public Integer getAssetMachineStateId() {
        return mAssetMachineStateId;
    }

    /**
     * Sets AssetMachineStateId
     *
     * @param assetMachineStateId The assetMachineStateId, which is the asset state value that is stored in history
     * @return Self
     */
    public AssetMachineStateHistory setAssetMachineStateId(int assetMachineStateId) {
        // Takes a primitive int, so once set the id can never be null again; only a fresh instance
        // has a null id.
        mAssetMachineStateId = assetMachineStateId;
        return this;
    }

    /**
     * Gets AssetMachineStateSource
     *
     * @return The assetMachineStateSource, which indicates the device, considered as source, that stored the history record
     */
    public Integer getAssetMachineStateSource() {
        return mAssetMachineStateSource;
    }

    /**
     * Sets AssetMachineStateSource
     *
     * @param assetMachineStateSource The assetMachineStateSource, which indicates the device, considered as source, wherein the history record was stored
     * @return Self
     */
    public AssetMachineStateHistory setAssetMachineStateSource(int assetMachineStateSource) {
        mAssetMachineStateSource = assetMachineStateSource;
        return this;
    }

    /**
     * Gets AssetMachineStateHistoryId
     *
     * @return The mAssetMachineStateHistoryId, which is the id of the record in the history
     */
    public Long getAssetMachineStateHistoryId() {
        return mAssetMachineStateHistoryId;
    }

    /**
     * Sets AssetMachineStateHistoryId
     *
     * @param assetMachineStateHistoryId The assetMachineStateHistoryId, which is the id of the record in the history
     * @return Self
     */
    public AssetMachineStateHistory setAssetMachineStateHistoryId(long assetMachineStateHistoryId) {
        mAssetMachineStateHistoryId = assetMachineStateHistoryId;
        return this;
    }

    /**
     * Gets InsertedDate as epoch
     *
     * @return The InsertedDate as epoch
     */
    public Long getInsertedDateAsEpoch() {
        return mInsertedDateAsEpoch;
    }

    /**
     * Sets InsertedDate as epoch
     *
     * @return Self
     */
    public AssetMachineStateHistory setInsertedDateAsEpoch(long insertedDateAsEpoch) {
        mInsertedDateAsEpoch = insertedDateAsEpoch;
        return this;
    }

    /**
     * Gets InsertedDate in EpochUTC
     *
     * @return The InsertedDate in EpochUTC
     */
    public Long getInsertedDateAsEpochUTC() {
        return mInsertedDateAsEpochUTC;
    }

    /**
     * Sets InsertedDate in EpochUTC
     *
     * @return Self
     */
    public AssetMachineStateHistory setInsertedDateAsEpochUTC(long insertedDateAsEpochUTC) {
        mInsertedDateAsEpochUTC = insertedDateAsEpochUTC;
        return this;
    }

    /**
     * Gets LastUpdatedDate as epoch
     *
     * @return The LastUpdatedDate as epoch
     */
    public Long getLastUpdatedDateAsEpoch() {
        return mLastUpdatedDateAsEpoch;
    }

    /**
     * Sets LastUpdatedDate as epoch
     *
     * @return Self
     */
    public AssetMachineStateHistory setLastUpdatedDateAsEpoch(long lastUpdatedDateAsEpoch) {
        mLastUpdatedDateAsEpoch = lastUpdatedDateAsEpoch;
        return this;
    }

    /**
     * Gets LastUpdatedDate in EpochUTC
     *
     * @return The LastUpdatedDate in EpochUTC
     */
    public Long getLastUpdatedDateAsEpochUTC() {
        return mLastUpdatedDateAsEpochUTC;
    }

    /**
     * Sets LastUpdatedDate in EpochUTC
     *
     * @return Self
     */
    public AssetMachineStateHistory setLastUpdatedDateAsEpochUTC(long lastUpdatedDateAsEpochUTC) {
        mLastUpdatedDateAsEpochUTC = lastUpdatedDateAsEpochUTC;
        return this;
    }

    /**
     * Gets Notes
     *
     * @return The mNotes an AssetMachineStateHistory might have
     */
    public String getNotes() {
        return mNotes;
    }

    /**
     * Sets Notes
     *
     * @param notes The mNotes an AssetMachineStateHistory might have
     * @return Self
     */
    public AssetMachineStateHistory setNotes(String notes) {
        mNotes = notes;
        return this;
    }

    /**
     * Gets ApplicationName
     *
     * @return The mApplicationName of the app used when updating the AssetMachineStateHistory
     */
    public String getApplicationName() {
        return mApplicationName;
    }

    /**
     * Sets ApplicationName
     *
     * @param applicationName The applicationName of the app used when updating the AssetMachineStateHistory
     * @return Self
     */
    public AssetMachineStateHistory setApplicationName(String applicationName) {
        mApplicationName = applicationName;
        return this;
    }

    /**
     * Gets the user that inserted this AssetMachineStateHistory
     *
     * @return The user name of who inserted it
     */
    public String getInsertedUserName() {
        return mInsertedUserName;
    }

    /**
     * Sets the user that inserted this AssetMachineStateHistory
     *
     * @param userName The user that inserted this AssetMachineStateHistory
     * @return Self
     */
    public AssetMachineStateHistory setInsertedUserName(String userName) {
        mInsertedUserName = userName;
        return this;
    }

    /**
     * Gets the user that last update this AssetMachineStateHistory
     *
     * @return The userName which modified this AssetMachineStateHistory last
     */
    public String getLastUpdatedUserName() {
        return mLastUpdatedUserName;
    }

    /**
     * Sets the user that last update this AssetMachineStateHistory
     *
     * @param userName The userName which modified this AssetMachineStateHistory last
     * @return Self
     */
    public AssetMachineStateHistory setLastUpdatedUserName(String userName) {
        mLastUpdatedUserName = userName;
        return this;
    }

    /**
     * Gets the asset machine date recorded, as epoch
     *
     * @return The date when it was logged
     */
    public Long getAssetMachineStateDateAsEpoch() {
        return mAssetMachineStateDateAsEpoch;
    }

    /**
     * Sets the asset machine date recorded, as epoch
     *
     * @param dateAsEpoch The date when it was logged
     * @return Self
     */
    public AssetMachineStateHistory setAssetMachineStateDateAsEpoch(Long dateAsEpoch) {
        // Accepts null, which makes getFormattedDate and getHistoryChangeEpoch fall back to the
        // UTC date.
        mAssetMachineStateDateAsEpoch = dateAsEpoch;
        return this;
    }

    /**
     * Gets the asset machine date recorded, as epoch converted to UTC
     *
     * @return The date when it was logged
     */
    public Long getAssetMachineStateDateAsEpochUTC() {
        return mAssetMachineStateDateAsEpochUTC;
    }

    /**
     * Sets the asset machine date recorded, as epoch converted to UTC
     *
     * @param dateAsEpoch The date when it was logged
     * @return Self
     */
    public AssetMachineStateHistory setAssetMachineStateDateAsEpochUTC(Long dateAsEpoch) {
        // Accepts null; with both state dates null the row has an empty date and sorts as 0.
        mAssetMachineStateDateAsEpochUTC = dateAsEpoch;
        return this;
    }

    /**
     * Gets whether this is the current asset machine state or not
     *
     * @return The flag determining whether this is the current machine state, or not
     */
    public Boolean getCurrentAssetMachineState() {
        return isCurrentAssetMachineState;
    }

    /**
     * Saves whether this is the current asset machine state or not
     *
     * @param currentAssetMachineState The flag determining whether this is the current machine state, or not
     * @return Self
     */
    public AssetMachineStateHistory setCurrentAssetMachineState(Boolean currentAssetMachineState) {
        isCurrentAssetMachineState = currentAssetMachineState;
        return this;
    }

    /**
     * Gets the name to use within the history
     * @param context   A context
     * @return          The name put in the view showing the data
     */
    @Override
    public String getHistoryName(Context context) {
        // The flag is a nullable Boolean, so null is checked first to avoid an unboxing exception;
        // null reads as not current.
        return isCurrentAssetMachineState != null && isCurrentAssetMachineState
                ? context.getString(R.string.vehicle_operational_state) + " " + context.getString(R.string.maintenance_history_current)
                : context.getString(R.string.vehicle_operational_state);
    }

    /**
     * Gets the value to use within the history
     * @param context   A context
     * @return          The value show in the view
     */
    @Override
    public String getHistoryValue(Context context) {
        // Default shown when no state id is set or the id matches none of the operational states.
        String result = VehicleStateEnum.UNDEFINED.description(context);

        if (mAssetMachineStateId != null) {
            // Requires a non-null state array whenever a state id is set, otherwise iteration
            // throws; an empty array leaves the UNDEFINED description.
            for (VehicleState operationalState : mOperationalStates) {
                if (operationalState.getVehicleStateId() == mAssetMachineStateId) {
                    // The first matching state wins, so duplicate ids in the array resolve to the
                    // earliest entry.
                    result = operationalState.getDescription();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Gets the formatted date of the row
     * @return The date to show
     */
    @Override
    public String getFormattedDate() {
        String result = "";
        // The local epoch wins over the UTC one; only when it is null is the UTC value used, and
        // with neither set the row shows an empty date.
        if (mAssetMachineStateDateAsEpoch != null) {
            DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);
            // The non-UTC epoch is rendered with a UTC formatter so the stored seconds come out
            // unshifted, as the wall-clock time they already represent, whatever the device time
            // zone is.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            result = dateFormat.format(mAssetMachineStateDateAsEpoch * 1000);
        } else if (mAssetMachineStateDateAsEpochUTC != null) {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Stored values are seconds; multiplying by 1000 gives the milliseconds Calendar and
            // DateFormat expect, e.g. 1700000000 becomes 1700000000000.
            cal.setTimeInMillis(mAssetMachineStateDateAsEpochUTC * 1000);
            DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);
            // The UTC epoch is shown in the device's default zone, so the same instant reads
            // differently on devices in different zones.
            dateFormat.setTimeZone(TimeZone.getDefault());
            result = dateFormat.format(cal.getTime());
        }
        return result;
    }

    /**
     * Gets the user that caused the change
     * @return The login name of the user causing the change
     */
    @Override
    public String getHistoryUser() {
        // Null user names become an empty string so the view never receives null.
        return mInsertedUserName == null ? "" : mInsertedUserName;
    }

    /**
     * Gets the date to use to sort the history
     *
     * @return The epoch time to sort by
     */
    @Override
    public long getHistoryChangeEpoch() {
        // Uses the same precedence as getFormattedDate so sort order matches the shown date; a row
        // with no date sorts as 0, before every dated row.
        return getAssetMachineStateDateAsEpoch() != null
                ? getAssetMachineStateDateAsEpoch()
                : getAssetMachineStateDateAsEpochUTC() != null ? getAssetMachineStateDateAsEpochUTC() : 0;
    }

    /**
     * Gets the title of a possible extra to show
     *
     * @return The value to show
     */
    @Override
    public String getExtraTitle(Context context) {
        // A null title tells the view there is no extra to show; null and empty notes both count
        // as absent.
        return TextUtils.isEmpty(mNotes) ? null : context.getString(R.string.generic_notes);
    }

    /**
     * Gets the value of a possible extra to show
     *
     * @return The value to show
     */
    @Override
    public String getExtraValue(Context context) {
        return mNotes;
    }

    /**
     * Checks whether this is the current asset machine state or not
     *
     * @return Whether the value is the current one or not
     */
    @Override
    public boolean isCurrentValue() {
        // Same null handling as getHistoryName, so a missing flag means not current.
        return isCurrentAssetMachineState != null && isCurrentAssetMachineState;
    }
}
