/*
 * Keeps one vehicle's device identity and maintenance schedule, turns it into a list of outdated
 * and oncoming maintenance warnings, and carries it between Android components as a Parcelable. A
 * null boxed field means the value is unknown; setters fill it and the matching clear methods
 * reset it. Each setter or clear method that touches a next-due date, a next-due odometer or hour
 * mark, the odometer or the drive time calls updateEvents. That method empties the shared event
 * list and refills it through four check methods, comparing against the current UTC time. The
 * query methods only read that list, so they reflect the clock at the last recomputation.
 */
package com.talroro.professional.dal;

import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.utils.DateUtils;
import com.talroro.professional.ui.maintenance.MaintenanceConstants;
import com.talroro.professional.ui.maintenance.MaintenanceEvent;
import com.talroro.professional.ui.maintenance.enums.MaintenanceEventType;
import com.talroro.professional.ui.maintenance.enums.VehicleInfoOptionsEnum;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class QuatenusVehicle implements Parcelable {
    /**
     * Vehicle and device ids use -1 rather than null for "not set", as clear() assigns. equals
     * compares only these two values.
     */
    private int mVehicleId;
    private String mDeviceCode;
    private String mDeviceDescription;
    private String mDeviceShortDescription;
    private int mDeviceId;
    /**
     * Next-due epochs are compared with the current time in seconds, so they must hold epoch
     * seconds. A null value skips the date check for that category.
     */
    private Long mNextInspectionEpochUtc;
    private Long mNextOilReplacementEpochUtc;
    private Long mNextTiresReplacementEpochUtc;
    private Long mNextMaintenanceEpochUtc;
    /**
     * Next-due odometer marks are compared directly against mOdometer, so both must be in the same
     * unit. A null mark skips that distance check.
     */
    private Integer mNextMaintenanceOdometer;
    /**
     * Last-done values and the period fields further down are only stored, copied and parceled. No
     * event check reads them, so their setters do not call updateEvents.
     */
    private Long mLastInspectionEpochUtc;
    private Long mLastOilReplacementEpochUtc;
    private Long mLastTiresReplacementEpochUtc;
    private Long mLastMaintenanceEpochUtc;
    private Integer mLastMaintenanceOdometer;
    /**
     * A Double allows fractional readings. The distance checks subtract in double and round the
     * remainder to a whole number before storing it in an event.
     */
    private Double mOdometer;
    /**
     * Accumulated drive time in milliseconds. It is truncated to whole hours before it is compared
     * with mNextMaintenanceHours.
     */
    private Long mDriveTimeInMillis;
    private Integer mInspectionPeriod;

    private Integer mLastTiresReplacementOdometer;
    private Integer mNextTiresReplacementOdometer;
    private Integer mLastOilChangeOdometer;
    private Integer mNextOilChangeOdometer;
    private Integer mOilChangePeriod;
    private Integer mLastMaintenancehours;
    private Integer mNextMaintenanceHours;
    private Integer mMaintenancePeriodMonths;
    private Integer mMaintenancePeriodKms;
    private Integer mMaintenancePeriodHours;
    /**
     * Plain ints that clear() resets to 0 and that copy and the Parcel carry along unchanged.
     */
    private int mOncomingEvents;
    private int mOutdatedEvents;
    private Integer mLastVehicleStateId;
    private Long mLastVehicleStateDateEpochUtc;
    private Long mDeviceStatisticDateAsEpoch;
    private String mLastVehicleStateNotes;
    private Integer mAssetMachineId;

    /**
     * Derived state that updateEvents rebuilds in place. It is never written to the Parcel, so a
     * receiving component recomputes it.
     */
    private List<MaintenanceEvent> mMaintenanceEventsList;

    /**
     * Starts from the same empty state as clear(), which includes the allocated event list that
     * every check method appends to.
     */
    public QuatenusVehicle() {
        clear();
    }

    /**
     * Resets every field to its unset value and swaps in a fresh event list without recomputing.
     * With all schedule fields null, an empty list is already the correct result. References
     * obtained earlier from getAllEvents keep pointing at the old list, not the new one.
     */
    public void clear() {
        mDeviceStatisticDateAsEpoch = null;
        mDeviceCode = null;
        mDeviceDescription = null;
        mDeviceShortDescription = null;
        mDeviceId = -1;
        mVehicleId = -1;

        mNextInspectionEpochUtc = null;
        mNextOilReplacementEpochUtc = null;
        mNextTiresReplacementEpochUtc = null;
        mNextMaintenanceEpochUtc = null;

        mLastInspectionEpochUtc = null;
        mLastOilReplacementEpochUtc = null;
        mLastTiresReplacementEpochUtc = null;
        mLastMaintenanceEpochUtc = null;
        mLastMaintenanceOdometer = null;

        mOdometer = null;
        mDriveTimeInMillis = null;

        mNextMaintenanceOdometer = null;
        mInspectionPeriod = null;

        mLastTiresReplacementOdometer = null;
        mNextTiresReplacementOdometer = null;

        mLastOilChangeOdometer = null;
        mNextOilChangeOdometer = null;
        mOilChangePeriod = null;

        mLastMaintenancehours = null;
        mNextMaintenanceHours = null;
        mMaintenancePeriodMonths = null;
        mMaintenancePeriodKms = null;
        mMaintenancePeriodHours = null;

        mLastVehicleStateId = null;
        mLastVehicleStateDateEpochUtc = null;
        mLastVehicleStateNotes = null;

        mAssetMachineId = null;

        mOncomingEvents = 0;
        mOutdatedEvents = 0;

        mMaintenanceEventsList = new ArrayList<>();
    }

    /**
     * Turns this instance into a field-by-field copy of vehicle. clear() runs first so that this
     * object owns a new list instead of sharing the source's list object.
     */
    public void copy(QuatenusVehicle vehicle) {
        clear();

        // Fields are read straight from the other instance. Strings and boxed numbers are
        // immutable, so sharing their references keeps the two objects independent.
        mDeviceStatisticDateAsEpoch = vehicle.mDeviceStatisticDateAsEpoch;
        mDeviceCode = vehicle.mDeviceCode;
        mDeviceDescription = vehicle.mDeviceDescription;
        mDeviceShortDescription = vehicle.mDeviceShortDescription;
        mDeviceId = vehicle.mDeviceId;
        mVehicleId = vehicle.mVehicleId;

        mNextInspectionEpochUtc = vehicle.mNextInspectionEpochUtc;
        mNextOilReplacementEpochUtc = vehicle.mNextOilReplacementEpochUtc;
        mNextTiresReplacementEpochUtc = vehicle.mNextTiresReplacementEpochUtc;
        mNextMaintenanceEpochUtc = vehicle.mNextMaintenanceEpochUtc;

        mLastInspectionEpochUtc = vehicle.mLastInspectionEpochUtc;
        mLastOilReplacementEpochUtc = vehicle.mLastOilReplacementEpochUtc;
        mLastTiresReplacementEpochUtc = vehicle.mLastTiresReplacementEpochUtc;
        mLastMaintenanceEpochUtc = vehicle.mLastMaintenanceEpochUtc;

        mOdometer = vehicle.mOdometer;
        mDriveTimeInMillis = vehicle.mDriveTimeInMillis;

        mNextMaintenanceOdometer = vehicle.mNextMaintenanceOdometer;
        mLastMaintenanceOdometer = vehicle.mLastMaintenanceOdometer;
        mInspectionPeriod = vehicle.mInspectionPeriod;
        mLastTiresReplacementOdometer = vehicle.mLastTiresReplacementOdometer;
        mNextTiresReplacementOdometer = vehicle.mNextTiresReplacementOdometer;
        mLastOilChangeOdometer = vehicle.mLastOilChangeOdometer;
        mNextOilChangeOdometer = vehicle.mNextOilChangeOdometer;
        mOilChangePeriod = vehicle.mOilChangePeriod;
        mOncomingEvents = vehicle.mOncomingEvents;
        mOutdatedEvents = vehicle.mOutdatedEvents;

        mLastMaintenancehours = vehicle.mLastMaintenancehours;
        mNextMaintenanceHours = vehicle.mNextMaintenanceHours;
        mMaintenancePeriodMonths = vehicle.mMaintenancePeriodMonths;
        mMaintenancePeriodKms = vehicle.mMaintenancePeriodKms;
        mMaintenancePeriodHours = vehicle.mMaintenancePeriodHours;

        mLastVehicleStateId = vehicle.mLastVehicleStateId;
        mLastVehicleStateDateEpochUtc = vehicle.mLastVehicleStateDateEpochUtc;
        mLastVehicleStateNotes = vehicle.mLastVehicleStateNotes;

        mAssetMachineId = vehicle.mAssetMachineId;

        mMaintenanceEventsList.addAll(vehicle.mMaintenanceEventsList);
        // updateEvents empties the list and rebuilds it against the current clock. The copied
        // events therefore follow this moment, not whenever the source last computed its own.
        updateEvents();
    }

    public Integer getLastVehicleStateId() {
        return mLastVehicleStateId;
    }

    /**
     * Setters take primitives, so none can store null. Each returns this so that calls can be
     * chained, e.g. new QuatenusVehicle().setVehicleId(3).setDeviceId(7).
     */
    public QuatenusVehicle setLastVehicleStateId(int id) {
        mLastVehicleStateId = id;
        return this;
    }

    public Long getLastVehicleStateDateEpochUtc() {
        return mLastVehicleStateDateEpochUtc;
    }

    public QuatenusVehicle setLastVehicleStateDateEpochUtc(long epoch) {
        mLastVehicleStateDateEpochUtc = epoch;
        return this;
    }

    public Long getDeviceStatisticDateAsEpoch() {
        return mDeviceStatisticDateAsEpoch;
    }

    public QuatenusVehicle setDeviceStatisticDateAsEpoch(long epoch) {
        mDeviceStatisticDateAsEpoch = epoch;
        return this;
    }

    public String getDeviceCode() {
        return mDeviceCode;
    }

    public QuatenusVehicle setDeviceCode(String deviceCode) {
        mDeviceCode = deviceCode;
        return this;
    }

    public String getDeviceDescription() {
        return mDeviceDescription;
    }

    public QuatenusVehicle setDeviceDescription(String deviceDescription) {
        mDeviceDescription = deviceDescription;
        return this;
    }

    public String getDeviceShortDescription() {
        return mDeviceShortDescription;
    }

    public QuatenusVehicle setDeviceShortDescription(String deviceShortDescription) {
        this.mDeviceShortDescription = deviceShortDescription;
        return this;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public QuatenusVehicle setDeviceId(int deviceId) {
        this.mDeviceId = deviceId;
        return this;
    }

    public Long getNextInspectionEpochUtc() {
        return mNextInspectionEpochUtc;
    }

    /**
     * A new next-due date changes which warnings apply, so the list is recomputed at once. The
     * same holds for every setter and clear method below that calls updateEvents.
     */
    public QuatenusVehicle setNextInspectionEpochUtc(long nextInspectionEpochUtc) {
        mNextInspectionEpochUtc = nextInspectionEpochUtc;
        updateEvents();
        return this;
    }

    public Long getNextOilReplacementEpochUtc() {
        return mNextOilReplacementEpochUtc;
    }

    public QuatenusVehicle setNextOilReplacementEpochUtc(long nextOilReplacementEpochUtc) {
        mNextOilReplacementEpochUtc = nextOilReplacementEpochUtc;
        updateEvents();

        return this;
    }

    public Long getNextTiresReplacementEpochUtc() {
        return mNextTiresReplacementEpochUtc;
    }

    public QuatenusVehicle setNextTiresReplacementEpochUtc(long nextTiresReplacementEpochUtc) {
        mNextTiresReplacementEpochUtc = nextTiresReplacementEpochUtc;
        updateEvents();
        return this;
    }

    public Double getOdometer() {
        return mOdometer;
    }

    /**
     * The odometer feeds the maintenance, tire and oil distance checks together. It also gates the
     * hour-based maintenance check, which runs only when a reading is present.
     */
    public QuatenusVehicle setOdometer(double odometer) {
        mOdometer = odometer;
        updateEvents();
        return this;
    }

    /**
     * Clearing the reading removes every distance-based event. Because the hours check is nested
     * inside the odometer test, the hour-based maintenance events disappear too.
     */
    public QuatenusVehicle clearOdometer() {
        mOdometer = null;
        updateEvents();
        return this;
    }

    public Long getDriveTimeInMillis() {
        return mDriveTimeInMillis;
    }

    /**
     * Drive time feeds only the hour-based maintenance check. That check also needs both
     * mNextMaintenanceHours and mOdometer to be non-null before it adds anything.
     */
    public QuatenusVehicle setDriveTimeInMillis(long driveTimeInMillis) {
        mDriveTimeInMillis = driveTimeInMillis;
        updateEvents();
        return this;
    }

    public QuatenusVehicle clearDriveTimeInMillis() {
        mDriveTimeInMillis = null;
        updateEvents();
        return this;
    }

    public Long getLastInspectionEpochUtc() {
        return mLastInspectionEpochUtc;
    }

    /**
     * Last-done setters only record history. They leave the event list untouched because no check
     * reads these values.
     */
    public QuatenusVehicle setLastInspectionEpochUtc(long value) {
        mLastInspectionEpochUtc = value;
        return this;
    }

    public Long getLastOilReplacementEpochUtc() {
        return mLastOilReplacementEpochUtc;
    }

    public QuatenusVehicle setLastOilReplacementEpochUtc(long value) {
        mLastOilReplacementEpochUtc = value;
        return this;
    }

    public Long getLastTiresReplacementEpochUtc() {
        return mLastTiresReplacementEpochUtc;
    }

    public QuatenusVehicle setLastTiresReplacementEpochUtc(long value) {
        mLastTiresReplacementEpochUtc = value;
        return this;
    }

    public Long getNextMaintenanceEpochUtc() {
        return mNextMaintenanceEpochUtc;
    }

    public QuatenusVehicle setNextMaintenanceEpochUtc(long value) {
        mNextMaintenanceEpochUtc = value;
        updateEvents();
        return this;
    }

    public Long getLastMaintenanceEpochUtc() {
        return mLastMaintenanceEpochUtc;
    }

    public QuatenusVehicle setLastMaintenanceEpochUtc(long value) {
        mLastMaintenanceEpochUtc = value;
        return this;
    }

    public Integer getNextMaintenanceOdometer() {
        return mNextMaintenanceOdometer;
    }

    public QuatenusVehicle setNextMaintenanceOdometer(int value) {
        mNextMaintenanceOdometer = value;
        updateEvents();
        return this;
    }

    public Integer getInspectionPeriod() {
        return mInspectionPeriod;
    }

    /**
     * Period values are only stored. Setting or clearing one neither moves a next-due value nor
     * recomputes events.
     */
    public QuatenusVehicle setInspectionPeriod(int value) {
        mInspectionPeriod = value;
        return this;
    }

    public QuatenusVehicle clearInspectionPeriod() {
        mInspectionPeriod = null;
        return this;
    }

    public Integer getLastTiresReplacementOdometer() {
        return mLastTiresReplacementOdometer;
    }

    public QuatenusVehicle setLastTiresReplacementOdometer(int value) {
        mLastTiresReplacementOdometer = value;
        return this;
    }

    public QuatenusVehicle clearLastTiresReplacementOdometer() {
        mLastTiresReplacementOdometer = null;
        return this;
    }

    public Integer getNextTiresReplacementOdometer() {
        return mNextTiresReplacementOdometer;
    }

    public QuatenusVehicle setNextTiresReplacementOdometer(int value) {
        mNextTiresReplacementOdometer = value;
        updateEvents();
        return this;
    }

    /**
     * Clearing the next tire mark drops any tire distance event right away, because updateEvents
     * runs here.
     */
    public QuatenusVehicle clearNextTiresReplacementOdometer() {
        mNextTiresReplacementOdometer = null;
        updateEvents();
        return this;
    }

    public Integer getOilChangePeriod() {
        return mOilChangePeriod;
    }

    public QuatenusVehicle setOilChangePeriod(int value) {
        mOilChangePeriod = value;
        return this;
    }

    public QuatenusVehicle clearOilChangePeriod() {
        mOilChangePeriod = null;
        return this;
    }

    public Integer getLastOilChangeOdometer() {
        return mLastOilChangeOdometer;
    }

    public QuatenusVehicle setLastOilChangeOdometer(int value) {
        mLastOilChangeOdometer = value;
        return this;
    }

    public QuatenusVehicle clearLastOilChangeOdometer() {
        mLastOilChangeOdometer = null;
        return this;
    }

    /**
     * Clearing the last oil date does not recompute events, while clearing the next oil date just
     * below does, since only next-due values are checked.
     */
    public QuatenusVehicle clearLastOilReplacementEpoch() {
        mLastOilReplacementEpochUtc = null;
        return this;
    }

    public QuatenusVehicle clearNextOilReplacementEpoch() {
        mNextOilReplacementEpochUtc = null;
        updateEvents();
        return this;
    }

    public Integer getNextOilChangeOdometer() {
        return mNextOilChangeOdometer;
    }

    public QuatenusVehicle setNextOilChangeOdometer(int value) {
        mNextOilChangeOdometer = value;
        updateEvents();
        return this;
    }

    public QuatenusVehicle clearNextOilChangeOdometer() {
        mNextOilChangeOdometer = null;
        updateEvents();
        return this;
    }

    public Integer getLastMaintenanceOdometer() {
        return mLastMaintenanceOdometer;
    }

    public QuatenusVehicle setLastMaintenanceOdometer(int value) {
        mLastMaintenanceOdometer = value;
        return this;
    }

    public QuatenusVehicle clearLastMaintenanceOdometer() {
        mLastMaintenanceOdometer = null;
        return this;
    }

    public Integer getMaintenancePeriodHours() {
        return mMaintenancePeriodHours;
    }

    public QuatenusVehicle setMaintenancePeriodHours(int maintenancePeriodHours) {
        mMaintenancePeriodHours = maintenancePeriodHours;
        return this;
    }

    public QuatenusVehicle clearMaintenancePeriodHours() {
        mMaintenancePeriodHours = null;
        return this;
    }

    public Integer getMaintenancePeriodMonths() {
        return mMaintenancePeriodMonths;
    }

    public QuatenusVehicle setMaintenancePeriodMonths(int maintenancePeriodMonths) {
        mMaintenancePeriodMonths = maintenancePeriodMonths;
        return this;
    }

    public QuatenusVehicle clearMaintenancePeriodMonths() {
        mMaintenancePeriodMonths = null;
        return this;
    }

    public Integer getMaintenancePeriodKms() {
        return mMaintenancePeriodKms;
    }

    public QuatenusVehicle setMaintenancePeriodKms(int maintenancePeriodKms) {
        mMaintenancePeriodKms = maintenancePeriodKms;
        return this;
    }

    public QuatenusVehicle clearMaintenancePeriodKms() {
        mMaintenancePeriodKms = null;
        return this;
    }

    public Integer getNextMaintenanceHours() {
        return mNextMaintenanceHours;
    }

    /**
     * Stores the next-due drive-hour mark and rebuilds the event list, exactly like the other
     * next-due setters.
     */
    public QuatenusVehicle setmNextMaintenanceHours(int nextMaintenanceHours) {
        mNextMaintenanceHours = nextMaintenanceHours;
        updateEvents();
        return this;
    }

    public QuatenusVehicle clearNextMaintenanceHours() {
        mNextMaintenanceHours = null;
        updateEvents();
        return this;
    }

    public QuatenusVehicle clearNextMaintenanceEpochUtc() {
        mNextMaintenanceEpochUtc = null;
        updateEvents();
        return this;
    }

    public QuatenusVehicle clearNextMaintenanceOdometer() {
        mNextMaintenanceOdometer = null;
        updateEvents();
        return this;
    }

    public Integer getLastMaintenancehours() {
        return mLastMaintenancehours;
    }

    public QuatenusVehicle setLastMaintenancehours(int lastMaintenancehours) {
        mLastMaintenancehours = lastMaintenancehours;
        return this;
    }

    public int getVehicleId() {
        return mVehicleId;
    }

    public QuatenusVehicle setVehicleId(int vehicleId) {
        mVehicleId = vehicleId;
        return this;
    }

    public QuatenusVehicle clearLastMaintenanceEpochUtc() {
        mLastMaintenanceEpochUtc = null;
        return this;
    }

    public QuatenusVehicle clearLastMaintenanceHours() {
        mLastMaintenancehours = null;
        return this;
    }

    public String getLastVehicleStateNotes() {
        return mLastVehicleStateNotes;
    }

    public QuatenusVehicle setLastVehicleStateNotes(String lastVehicleStateNotes) {
        mLastVehicleStateNotes = lastVehicleStateNotes;
        return this;
    }

    /**
     * A vehicle counts as a machine exactly when an asset machine id has been set. Only clear()
     * resets it, because this field has no clear method of its own.
     */
    public boolean isMachine() {
        return getAssetMachineId() != null;
    }

    public Integer getAssetMachineId() {
        return mAssetMachineId;
    }

    public QuatenusVehicle setAssetMachineId(int assetMachineId) {
        mAssetMachineId = assetMachineId;
        return this;
    }

    /**
     * Rebuilds the list from scratch. Events are appended in a fixed order: inspection,
     * maintenance, tires, oil. Within a category the date comes first, then distance, then hours.
     * One category may therefore hold several events, e.g. an OUTDATED date together with an
     * ONCOMING mileage.
     */
    private void updateEvents() {
        mMaintenanceEventsList.clear();

        // Epoch fields are compared in seconds. The current time in milliseconds is divided by
        // 1000 here, and getOncomingDays multiplies by 1000 again when it fills a Calendar.
        long nowEpoch = DateUtils.getCurrentDateInEpoch("UTC") / 1000;

        // The check methods only append and rely on the clear above. Calling one on its own would
        // duplicate events already in the list.
        checkInspectionEvents(nowEpoch);

        checkRevisionEvents(nowEpoch);

        checkTireReplacementEvents(nowEpoch);

        checkOilChangeEvents(nowEpoch);
    }

    /**
     * Date-only check for inspection. It adds one OUTDATED event once the due time has passed,
     * otherwise at most one ONCOMING event that carries the day count.
     */
    private void checkInspectionEvents(long nowEpoch) {
        if(mNextInspectionEpochUtc != null) {
            // When isOutdated is false, the date is today or later. getOncomingDays then returns
            // a value from 0 to 7 days, and a value of 0 adds nothing.
            if (isOutdated(nowEpoch, mNextInspectionEpochUtc)) {
                // Date-based checks use the generic outdated and oncoming strings. The distance
                // and hour checks below use their own mileage and hours strings.
                mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.INSPECTION, MaintenanceEventType.OUTDATED, R.string.maintenance_outdated_warning));
            } else {
                long dayDifference = getOncomingDays(nowEpoch, mNextInspectionEpochUtc);
                if (dayDifference > 0) {
                    mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.INSPECTION, MaintenanceEventType.ONCOMING, R.string.maintenance_oncoming_warning, dayDifference));
                }
            }
        }
    }

    /**
     * Maintenance has up to three independent checks: due date, due odometer and due drive hours.
     * Each can add its own event, so this category can carry as many as three.
     */
    private void checkRevisionEvents(long nowEpoch) {
        if(mNextMaintenanceEpochUtc != null) {
            if (isOutdated(nowEpoch, mNextMaintenanceEpochUtc)) {
                mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.MAINTENANCE, MaintenanceEventType.OUTDATED, R.string.maintenance_outdated_warning));
            } else {
                long dayDifference = getOncomingDays(nowEpoch, mNextMaintenanceEpochUtc);
                if (dayDifference > 0) {
                    mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.MAINTENANCE, MaintenanceEventType.ONCOMING, R.string.maintenance_oncoming_warning, dayDifference));
                }
            }
        }

        // The distance and hour checks both sit inside this odometer test. Without a reading
        // neither runs, even when the drive time and an hour mark are known.
        if(mOdometer != null) {
            if(mNextMaintenanceOdometer != null) {
                // A Double compared with an Integer compares numerically after unboxing. Reaching
                // the mark exactly is not outdated and falls to the oncoming branch with a
                // remaining distance of 0.
                if(mOdometer > mNextMaintenanceOdometer) {
                    mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.MAINTENANCE, MaintenanceEventType.OUTDATED, R.string.maintenance_outdated_mileage_warning));
                }
                else if (((double)mNextMaintenanceOdometer - mOdometer) < MaintenanceConstants.Events.ONCOMING_KMS_DIFFERENCE) {
                    // Example: a mark of 15000 and an odometer of 14750.4 leave 249.6, which
                    // rounds to 250. The event is added only if 249.6 is below
                    // ONCOMING_KMS_DIFFERENCE.
                    long oncoming = Math.round((double)mNextMaintenanceOdometer - mOdometer);
                    mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.MAINTENANCE, MaintenanceEventType.ONCOMING, R.string.maintenance_oncoming_mileage_warning, oncoming));
                }
            }

            if(mNextMaintenanceHours != null && mDriveTimeInMillis != null) {
                // toHours truncates, so 3,599,999 ms counts as 0 hours and 10,800,000 ms as 3.
                // With a mark of 5 hours, the remaining 2 is reported if it is below
                // ONCOMING_HOURS_DIFFERENCE.
                long hours = TimeUnit.MILLISECONDS.toHours(mDriveTimeInMillis);
                if(hours > mNextMaintenanceHours) {
                    mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.MAINTENANCE, MaintenanceEventType.OUTDATED, R.string.maintenance_outdated_hours_warning));
                } else if ((double)mNextMaintenanceHours - hours < MaintenanceConstants.Events.ONCOMING_HOURS_DIFFERENCE) {
                    // Both operands are whole numbers here, so the rounding only converts the
                    // double difference back to a long.
                    long oncoming = Math.round((double)mNextMaintenanceHours - hours);
                    mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.MAINTENANCE, MaintenanceEventType.ONCOMING, R.string.maintenance_oncoming_hours_warning, oncoming));
                }
            }
        }
    }

    /**
     * Tire replacement checks the due date and, separately, the due odometer. It has no hour-based
     * check.
     */
    private void checkTireReplacementEvents(long nowEpoch) {
        if(mNextTiresReplacementEpochUtc != null) {
            if (isOutdated(nowEpoch, mNextTiresReplacementEpochUtc)) {
                mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.TIRES_REPLACEMENT, MaintenanceEventType.OUTDATED, R.string.maintenance_outdated_warning));
            } else {
                long dayDifference = getOncomingDays(nowEpoch, mNextTiresReplacementEpochUtc);
                if (dayDifference > 0) {
                    mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.TIRES_REPLACEMENT, MaintenanceEventType.ONCOMING, R.string.maintenance_oncoming_warning, dayDifference));
                }
            }
        }

        // Applies the same distance rule as maintenance. It is outdated only when strictly past
        // the mark, and oncoming with the rounded remainder while below ONCOMING_KMS_DIFFERENCE.
        if (mOdometer != null && mNextTiresReplacementOdometer != null) {
            if (mOdometer > mNextTiresReplacementOdometer) {
                mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.TIRES_REPLACEMENT, MaintenanceEventType.OUTDATED, R.string.maintenance_outdated_mileage_warning));
            } else if (((double) mNextTiresReplacementOdometer - mOdometer) < MaintenanceConstants.Events.ONCOMING_KMS_DIFFERENCE) {
                long oncoming = Math.round((double) mNextTiresReplacementOdometer - mOdometer);
                mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.TIRES_REPLACEMENT, MaintenanceEventType.ONCOMING, R.string.maintenance_oncoming_mileage_warning, oncoming));
            }
        }
    }

    /**
     * Oil change mirrors the tire checks but uses the oil date and the oil odometer mark.
     */
    private void checkOilChangeEvents(long nowEpoch) {
        if(mNextOilReplacementEpochUtc != null) {
            if (isOutdated(nowEpoch, mNextOilReplacementEpochUtc)) {
                mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.OIL_REPLACEMENT, MaintenanceEventType.OUTDATED, R.string.maintenance_outdated_warning));
            } else {
                long dayDifference = getOncomingDays(nowEpoch, mNextOilReplacementEpochUtc);
                if (dayDifference > 0) {
                    mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.OIL_REPLACEMENT, MaintenanceEventType.ONCOMING, R.string.maintenance_oncoming_warning, dayDifference));
                }
            }
        }

        if (mOdometer != null && mNextOilChangeOdometer != null) {
            if (mOdometer > mNextOilChangeOdometer) {
                mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.OIL_REPLACEMENT, MaintenanceEventType.OUTDATED, R.string.maintenance_outdated_mileage_warning));
            } else if (((double) mNextOilChangeOdometer - mOdometer) < MaintenanceConstants.Events.ONCOMING_KMS_DIFFERENCE) {
                long oncoming = Math.round((double) mNextOilChangeOdometer - mOdometer);
                mMaintenanceEventsList.add(new MaintenanceEvent(VehicleInfoOptionsEnum.OIL_REPLACEMENT, MaintenanceEventType.ONCOMING, R.string.maintenance_oncoming_mileage_warning, oncoming));
            }
        }
    }

    // Days until otherEpoch when it is less than a week away, otherwise 0
    private long getOncomingDays(long nowEpoch, long otherEpoch) {
        long dayDifference = 0;

        // The raw difference in seconds decides whether to count days at all. Callers reach here
        // only when otherEpoch is not before nowEpoch, so the difference is zero or positive.
        if((otherEpoch - nowEpoch) < MaintenanceConstants.Events.ONCOMING_EVENTS_DIFFERENCE) {
            // Both instants are moved to 00:00:01 UTC of their own day, so the result counts day
            // boundaries crossed, not elapsed 24-hour spans. Example: 23:00 today and 01:00
            // tomorrow are two hours apart yet give 1 day. Two times on the same UTC day give 0,
            // which adds no event.
            Calendar cal1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Seconds times 1000 always has zero milliseconds, so both normalized values differ by
            // an exact number of days. toDays therefore drops no fraction, and UTC has no
            // daylight-saving shift to skew it.
            cal1.setTimeInMillis(nowEpoch * 1000);
            cal1.set(Calendar.HOUR_OF_DAY, 0);
            cal1.set(Calendar.MINUTE, 0);
            cal1.set(Calendar.SECOND, 1);


            Calendar cal2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal2.setTimeInMillis(otherEpoch * 1000);
            cal2.set(Calendar.HOUR_OF_DAY, 0);
            cal2.set(Calendar.MINUTE, 0);
            cal2.set(Calendar.SECOND, 1);

            long differenceInMillis = cal2.getTimeInMillis() - cal1.getTimeInMillis();
            dayDifference = TimeUnit.MILLISECONDS.toDays(differenceInMillis);
        }

        return dayDifference;
    }

    /**
     * The comparison is strict, so a due time equal to the current second is not yet outdated.
     * Both arguments are epoch seconds.
     */
    private boolean isOutdated(long nowEpoch, long otherEpoch) {
        return nowEpoch > otherEpoch;
    }

    /**
     * Returns the live internal list, not a copy. It shows later recomputations because
     * updateEvents refills this same object, and any change made through it alters this vehicle's
     * events until the next recomputation.
     */
    public List<MaintenanceEvent> getAllEvents() {
        return mMaintenanceEventsList;
    }

    /**
     * Filters the current events by type and, when infoOptionsEnum is non-null, also by category.
     * Null matches every category. It always returns a new list, empty when nothing matches.
     */
    private List<MaintenanceEvent> getEvents(MaintenanceEventType eventType, VehicleInfoOptionsEnum infoOptionsEnum) {
        List<MaintenanceEvent> result = new ArrayList<>();
        for (MaintenanceEvent event : mMaintenanceEventsList) {
            if(event.getEventType() == eventType) {
                if(infoOptionsEnum != null) {
                    if (event.getVehicleInfoOptionsEnum() == infoOptionsEnum) {
                        result.add(event);
                    }
                } else {
                    result.add(event);
                }
            }
        }
        return result;
    }

    /*
        Given an Option Type for example INSPECTION,

        If outdated require attention else check for any oncoming event, if the list is not empty it mean it is oncoming.
     */
    public List<MaintenanceEvent> getEventsDistinct(VehicleInfoOptionsEnum infoOptionsEnum) {
        // Example: a maintenance date that is OUTDATED plus a mileage that is ONCOMING returns
        // only the date event. Passing null applies the rule across all categories together, so
        // any single outdated event hides every oncoming one.
        List<MaintenanceEvent> result = new ArrayList<>();

        result.addAll(getEvents(MaintenanceEventType.OUTDATED, infoOptionsEnum));
        if (result.isEmpty()) {
            result.addAll(getEvents(MaintenanceEventType.ONCOMING, infoOptionsEnum));
        }

        return result;
    }

    /**
     * Counts categories, not events. Each VehicleInfoOptionsEnum value adds at most one to
     * outdated, or else at most one to oncoming. Example: inspection outdated, maintenance
     * outdated by date and oncoming by mileage, oil oncoming and no tire events give [2, 1].
     */
    public int[] getEventsDistinctCount() {
        int outdated = 0;
        int oncoming = 0;

        for (VehicleInfoOptionsEnum value : VehicleInfoOptionsEnum.values()) {
            int outdateds = (getEvents(MaintenanceEventType.OUTDATED, value).isEmpty() ? 0 : 1);
            outdated += outdateds;
            // The oncoming lookup is skipped for outdated categories, which keeps the two counts
            // disjoint and consistent with getEventsDistinct.
            if (outdateds == 0) {
                oncoming += (getEvents(MaintenanceEventType.ONCOMING, value).isEmpty() ? 0 : 1);
            }
        }

        // Index 0 holds the outdated count and index 1 the oncoming count.
        int[] counts = new int[2];
        counts[0] = outdated;
        counts[1] = oncoming;

        return counts;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field must change both methods together, or every later value is misread. Fields are
     * assigned directly rather than through setters, so updateEvents runs only once, at the end.
     */
    protected QuatenusVehicle(Parcel in) {
        mDeviceCode = in.readString();
        mDeviceDescription = in.readString();
        mDeviceShortDescription = in.readString();
        mDeviceId = in.readInt();
        mVehicleId = in.readInt();
        // A presence byte of 0 marks a null boxed value with no payload after it. Any other byte
        // means the typed value follows.
        if (in.readByte() == 0) {
            mNextInspectionEpochUtc = null;
        } else {
            mNextInspectionEpochUtc = in.readLong();
        }
        if (in.readByte() == 0) {
            mNextOilReplacementEpochUtc = null;
        } else {
            mNextOilReplacementEpochUtc = in.readLong();
        }
        if (in.readByte() == 0) {
            mNextTiresReplacementEpochUtc = null;
        } else {
            mNextTiresReplacementEpochUtc = in.readLong();
        }
        if (in.readByte() == 0) {
            mNextMaintenanceEpochUtc = null;
        } else {
            mNextMaintenanceEpochUtc = in.readLong();
        }
        if (in.readByte() == 0) {
            mNextMaintenanceOdometer = null;
        } else {
            mNextMaintenanceOdometer = in.readInt();
        }
        if (in.readByte() == 0) {
            mLastInspectionEpochUtc = null;
        } else {
            mLastInspectionEpochUtc = in.readLong();
        }
        if (in.readByte() == 0) {
            mLastOilReplacementEpochUtc = null;
        } else {
            mLastOilReplacementEpochUtc = in.readLong();
        }
        if (in.readByte() == 0) {
            mLastTiresReplacementEpochUtc = null;
        } else {
            mLastTiresReplacementEpochUtc = in.readLong();
        }
        if (in.readByte() == 0) {
            mLastMaintenanceEpochUtc = null;
        } else {
            mLastMaintenanceEpochUtc = in.readLong();
        }
        if (in.readByte() == 0) {
            mLastMaintenanceOdometer = null;
        } else {
            mLastMaintenanceOdometer = in.readInt();
        }
        if (in.readByte() == 0) {
            mOdometer = null;
        } else {
            mOdometer = in.readDouble();
        }
        if (in.readByte() == 0) {
            mDriveTimeInMillis = null;
        } else {
            mDriveTimeInMillis = in.readLong();
        }
        if (in.readByte() == 0) {
            mInspectionPeriod = null;
        } else {
            mInspectionPeriod = in.readInt();
        }
        if (in.readByte() == 0) {
            mLastTiresReplacementOdometer = null;
        } else {
            mLastTiresReplacementOdometer = in.readInt();
        }
        if (in.readByte() == 0) {
            mNextTiresReplacementOdometer = null;
        } else {
            mNextTiresReplacementOdometer = in.readInt();
        }
        if (in.readByte() == 0) {
            mLastOilChangeOdometer = null;
        } else {
            mLastOilChangeOdometer = in.readInt();
        }
        if (in.readByte() == 0) {
            mNextOilChangeOdometer = null;
        } else {
            mNextOilChangeOdometer = in.readInt();
        }
        if (in.readByte() == 0) {
            mOilChangePeriod = null;
        } else {
            mOilChangePeriod = in.readInt();
        }
        if (in.readByte() == 0) {
            mLastMaintenancehours = null;
        } else {
            mLastMaintenancehours = in.readInt();
        }
        if (in.readByte() == 0) {
            mNextMaintenanceHours = null;
        } else {
            mNextMaintenanceHours = in.readInt();
        }
        if (in.readByte() == 0) {
            mMaintenancePeriodMonths = null;
        } else {
            mMaintenancePeriodMonths = in.readInt();
        }
        if (in.readByte() == 0) {
            mMaintenancePeriodKms = null;
        } else {
            mMaintenancePeriodKms = in.readInt();
        }
        if (in.readByte() == 0) {
            mMaintenancePeriodHours = null;
        } else {
            mMaintenancePeriodHours = in.readInt();
        }
        // These two ints are read without a presence byte because the fields are primitives and
        // are always written.
        mOncomingEvents = in.readInt();
        mOutdatedEvents = in.readInt();
        if (in.readByte() == 0) {
            mLastVehicleStateId = null;
        } else {
            mLastVehicleStateId = in.readInt();
        }
        if (in.readByte() == 0) {
            mLastVehicleStateDateEpochUtc = null;
        } else {
            mLastVehicleStateDateEpochUtc = in.readLong();
        }
        if (in.readByte() == 0) {
            mDeviceStatisticDateAsEpoch = null;
        } else {
            mDeviceStatisticDateAsEpoch = in.readLong();
        }
        mLastVehicleStateNotes = in.readString();
        if (in.readByte() == 0) {
            mAssetMachineId = null;
        } else {
            mAssetMachineId = in.readInt();
        }

        // The list must exist before updateEvents, which clears and appends to it. Events are
        // recomputed against the receiver's clock, so they can differ from the sender's if time
        // has passed.
        mMaintenanceEventsList = new ArrayList<>();
        updateEvents();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so the string fields need no presence byte, unlike the
        // boxed numbers.
        dest.writeString(mDeviceCode);
        dest.writeString(mDeviceDescription);
        dest.writeString(mDeviceShortDescription);
        dest.writeInt(mDeviceId);
        dest.writeInt(mVehicleId);
        // Each nullable boxed field is written either as a single byte 0, or as a byte 1 followed
        // by its value. This matches the reads in the Parcel constructor.
        if (mNextInspectionEpochUtc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mNextInspectionEpochUtc);
        }
        if (mNextOilReplacementEpochUtc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mNextOilReplacementEpochUtc);
        }
        if (mNextTiresReplacementEpochUtc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mNextTiresReplacementEpochUtc);
        }
        if (mNextMaintenanceEpochUtc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mNextMaintenanceEpochUtc);
        }
        if (mNextMaintenanceOdometer == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mNextMaintenanceOdometer);
        }
        if (mLastInspectionEpochUtc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mLastInspectionEpochUtc);
        }
        if (mLastOilReplacementEpochUtc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mLastOilReplacementEpochUtc);
        }
        if (mLastTiresReplacementEpochUtc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mLastTiresReplacementEpochUtc);
        }
        if (mLastMaintenanceEpochUtc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mLastMaintenanceEpochUtc);
        }
        if (mLastMaintenanceOdometer == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mLastMaintenanceOdometer);
        }
        if (mOdometer == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mOdometer);
        }
        if (mDriveTimeInMillis == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mDriveTimeInMillis);
        }
        if (mInspectionPeriod == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mInspectionPeriod);
        }
        if (mLastTiresReplacementOdometer == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mLastTiresReplacementOdometer);
        }
        if (mNextTiresReplacementOdometer == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mNextTiresReplacementOdometer);
        }
        if (mLastOilChangeOdometer == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mLastOilChangeOdometer);
        }
        if (mNextOilChangeOdometer == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mNextOilChangeOdometer);
        }
        if (mOilChangePeriod == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mOilChangePeriod);
        }
        if (mLastMaintenancehours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mLastMaintenancehours);
        }
        if (mNextMaintenanceHours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mNextMaintenanceHours);
        }
        if (mMaintenancePeriodMonths == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mMaintenancePeriodMonths);
        }
        if (mMaintenancePeriodKms == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mMaintenancePeriodKms);
        }
        if (mMaintenancePeriodHours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mMaintenancePeriodHours);
        }
        dest.writeInt(mOncomingEvents);
        dest.writeInt(mOutdatedEvents);
        if (mLastVehicleStateId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mLastVehicleStateId);
        }
        if (mLastVehicleStateDateEpochUtc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mLastVehicleStateDateEpochUtc);
        }
        if (mDeviceStatisticDateAsEpoch == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mDeviceStatisticDateAsEpoch);
        }
        dest.writeString(mLastVehicleStateNotes);
        if (mAssetMachineId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mAssetMachineId);
        }
    }

    @SuppressWarnings("unused")
    public static final Creator<QuatenusVehicle> CREATOR = new Creator<QuatenusVehicle>() {
        @Override
        public QuatenusVehicle createFromParcel(Parcel in) {
            return new QuatenusVehicle(in);
        }

        @Override
        public QuatenusVehicle[] newArray(int size) {
            return new QuatenusVehicle[size];
        }
    };

    @Override
    public boolean equals(Object o) {

        // instanceof is false for null, so a null argument returns false here.
        if(!(o instanceof QuatenusVehicle)) {
            return false;
        }

        QuatenusVehicle vehicle = (QuatenusVehicle)o;
        // Identity is the pair of vehicle and device ids. Schedules, odometer and events are
        // ignored, so two cleared instances, both with ids of -1, compare equal.
        return mVehicleId == vehicle.mVehicleId && mDeviceId == vehicle.mDeviceId;
    }
}
