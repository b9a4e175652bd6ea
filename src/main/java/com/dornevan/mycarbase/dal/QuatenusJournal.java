/*
 * Holds one record of a journey between a start point and a finish point: device and user
 * identifiers, per-end address, event, geo object, date strings, epoch values, ids and
 * coordinates, plus speed, distance, cost, duration strings and a professional flag. The
 * constructor and clear() put all fields into one empty state: Float and long fields zero, strings
 * null, the flag false. copy() overwrites that state from another instance, so one object can be
 * reused instead of reallocated. The start and finish time getters choose the normalized date
 * string when it has text and otherwise the raw one, then cut it into space-separated tokens
 * through a shared private helper. The address HTML getters turn stored markup into styled text
 * for display.
 */
package com.dornevan.mycarbase.dal;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.StringTokenizer;

/**
 * Plain mutable holder with no synchronization, so one instance should be filled and read from a
 * single thread or guarded by the caller.
 */
public class QuatenusJournal {

    /**
     * Numeric measures are boxed Float, so a setter can store null even though construction and
     * clear() use 0f; getters return whatever reference is held.
     */
    private Float averageSpeed;
    private String device;
    private String deviceDescription;
    private String deviceUser;
    private String deviceUserId;
    private Float estimatedUnitConsumptionCost;
    private String finishAddress;
    private String finishEventDescription;
    private String finishEventIcon;
    private String finishGeoObject;
    /**
     * Raw date text is read by getTime and getDateTime only as space-separated tokens, never
     * parsed as a date.
     */
    private String finishLocationDate;
    /**
     * When non-null and non-empty, this normalized string takes precedence over finishLocationDate
     * in getFinishTime.
     */
    private String finishLocationDateNormalized;
    /**
     * Second and millisecond epoch values are stored independently; nothing in this class derives
     * one from the other or checks that they agree.
     */
    private long finishLocationDateEpoch;
    private long finishLocationDateEpochMilli;
    private long finishLocationId;
    private Float finishLocationLatitude;
    private Float finishLocationLongitude;
    private Float maxSpeed;
    private Float navigationDistance;
    private String nextIgnitionTime;
    private String startAddress;
    private String startEventDescription;
    private String startEventIcon;
    private String startGeoObject;
    private String startLocationDate;
    /**
     * Takes precedence over startLocationDate in getStartTime when it has text, matching the
     * finish side.
     */
    private String startLocationDateNormalized;
    private long startLocationDateEpoch;
    private long startLocationDateEpochMilli;
    private long startLocationId;
    private Float startLocationLatitude;
    private Float startLocationLongitude;
    private String timeInPlace;
    private String totalDrivingTime;
    private String totalElapsedTime;
    private String totalStoppedTime;

    /**
     * Primitive flag, so unlike the Float fields it can never be null; false after construction
     * and clear().
     */
    private boolean professionalTrip;


    /**
     * Sets the same defaults as clear(); when a field is added it must be reset in both places or
     * a new object and a cleared one will differ.
     */
    public QuatenusJournal() {
        averageSpeed = 0f;
        device = null;
        deviceDescription = null;
        deviceUser = null;
        deviceUserId = null;

        estimatedUnitConsumptionCost = 0f;
        finishAddress = null;
        finishEventDescription = null;
        finishEventIcon = null;
        finishGeoObject = null;
        finishLocationDate = null;
        finishLocationDateNormalized = null;
        finishLocationDateEpoch = 0L;
        finishLocationDateEpochMilli = 0L;
        finishLocationId = 0L;
        finishLocationLatitude = 0f;
        finishLocationLongitude = 0f;

        maxSpeed = 0f;
        navigationDistance = 0f;
        nextIgnitionTime = null;
        startAddress = null;
        startEventDescription = null;
        startEventIcon = null;
        startGeoObject = null;
        startLocationDate = null;
        startLocationDateNormalized = null;


        startLocationDateEpoch = 0L;
        startLocationDateEpochMilli = 0L;
        startLocationId = 0L;
        startLocationLatitude = 0f;
        startLocationLongitude = 0f;
        timeInPlace = null;
        totalDrivingTime = null;
        totalElapsedTime = null;
        totalStoppedTime = null;

        professionalTrip = false;
    }

    /**
     * Field-by-field overwrite from another instance, covering the normalized and epoch fields as
     * well. String and Float references are shared, but both types are immutable, so a later
     * setter on either object leaves the other unchanged. A null argument throws
     * NullPointerException at the first field read. New fields must be added here too or they keep
     * their old value after a copy.
     */
    public void copy(QuatenusJournal journal) {

        averageSpeed = journal.averageSpeed;
        device = journal.device;
        deviceDescription = journal.deviceDescription;
        deviceUser = journal.deviceUser;
        deviceUserId = journal.deviceUserId;

        estimatedUnitConsumptionCost = journal.estimatedUnitConsumptionCost;
        finishAddress = journal.finishAddress;
        finishEventDescription = journal.finishEventDescription;
        finishEventIcon = journal.finishEventIcon;
        finishGeoObject = journal.finishGeoObject;
        finishLocationDate = journal.finishLocationDate;
        finishLocationDateEpoch = journal.finishLocationDateEpoch;
        finishLocationDateEpochMilli = journal.finishLocationDateEpochMilli;
        finishLocationDateNormalized = journal.finishLocationDateNormalized;
        finishLocationId = journal.finishLocationId;
        finishLocationLatitude = journal.finishLocationLatitude;
        finishLocationLongitude = journal.finishLocationLongitude;

        maxSpeed = journal.maxSpeed;
        navigationDistance = journal.navigationDistance;
        nextIgnitionTime = journal.nextIgnitionTime;
        startAddress = journal.startAddress;
        startEventDescription = journal.startEventDescription;
        startEventIcon = journal.startEventIcon;
        startGeoObject = journal.startGeoObject;
        startLocationDate = journal.startLocationDate;
        startLocationDateEpoch = journal.startLocationDateEpoch;
        startLocationDateEpochMilli = journal.startLocationDateEpochMilli;
        startLocationDateNormalized = journal.startLocationDateNormalized;
        startLocationId = journal.startLocationId;
        startLocationLatitude = journal.startLocationLatitude;
        startLocationLongitude = journal.startLocationLongitude;

        timeInPlace = journal.timeInPlace;
        totalDrivingTime = journal.totalDrivingTime;
        totalElapsedTime = journal.totalElapsedTime;
        totalStoppedTime = journal.totalStoppedTime;
        professionalTrip = journal.professionalTrip;

    }

    /**
     * Resets every field to the constructor's defaults so a pooled instance reads like a fresh
     * one; the order of assignments has no effect.
     */
    public void clear(){
        averageSpeed = 0f;
        device = null;
        deviceDescription = null;
        deviceUser = null;
        deviceUserId = null;

        estimatedUnitConsumptionCost = 0f;
        finishAddress = null;
        finishEventDescription = null;
        finishEventIcon = null;
        finishGeoObject = null;
        finishLocationDateNormalized = null;
        finishLocationDate = null;
        finishLocationDateEpoch = 0L;
        finishLocationDateEpochMilli = 0L;
        finishLocationId = 0L;
        finishLocationLatitude = 0f;
        finishLocationLongitude = 0f;

        maxSpeed = 0f;
        navigationDistance = 0f;
        nextIgnitionTime = null;
        startAddress = null;
        startEventDescription = null;
        startEventIcon = null;
        startGeoObject = null;
        startLocationDate = null;
        startLocationDateEpoch = 0L;
        startLocationDateEpochMilli = 0L;
        startLocationDateNormalized = null;
        startLocationId = 0L;
        startLocationLatitude = 0f;
        startLocationLongitude = 0f;

        timeInPlace = null;
        totalDrivingTime = null;
        totalElapsedTime = null;
        totalStoppedTime = null;

        professionalTrip = false;

    }


    public Float getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(Float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public Float getEstimatedUnitConsumptionCost() {
        return estimatedUnitConsumptionCost;
    }

    public void setEstimatedUnitConsumptionCost(Float estimatedUnitConsumptionCost) {
        this.estimatedUnitConsumptionCost = estimatedUnitConsumptionCost;
    }

    public String getFinishAddress() {
        return finishAddress;
    }

    /**
     * A null or empty address is swapped for "" before parsing, so the result is always a Spanned,
     * possibly empty. Tags in the stored text become styling, e.g. "<b>X</b>" renders a bold X,
     * and entities such as &amp; are decoded.
     */
    public Spanned getFinishAddressHtml() {
        String strTemp = !TextUtils.isEmpty(finishAddress) ? finishAddress : "";

        return Html.fromHtml(strTemp);
    }

    public void setFinishAddress(String finishAddress) {
        this.finishAddress = finishAddress;
    }

    public String getFinishEventDescription() {
        return finishEventDescription;
    }

    public void setFinishEventDescription(String finishEventDescription) {
        this.finishEventDescription = finishEventDescription;
    }

    public String getFinishEventIcon() {
        return finishEventIcon;
    }

    public void setFinishEventIcon(String finishEventIcon) {
        this.finishEventIcon = finishEventIcon;
    }

    public String getFinishGeoObject() {
        return finishGeoObject;
    }

    public void setFinishGeoObject(String finishGeoObject) {
        this.finishGeoObject = finishGeoObject;
    }

    public String getFinishLocationDate() {
        return finishLocationDate;
    }

    public void setFinishLocationDate(String finishLocationDate) {
        this.finishLocationDate = finishLocationDate;
    }

    public long getFinishLocationId() {
        return finishLocationId;
    }

    public void setFinishLocationId(long finishLocationId) {
        this.finishLocationId = finishLocationId;
    }

    public Float getFinishLocationLatitude() {
        return finishLocationLatitude;
    }

    public void setFinishLocationLatitude(Float finishLocationLatitude) {
        this.finishLocationLatitude = finishLocationLatitude;
    }

    public Float getFinishLocationLongitude() {
        return finishLocationLongitude;
    }

    public void setFinishLocationLongitude(Float finishLocationLongitude) {
        this.finishLocationLongitude = finishLocationLongitude;
    }

    public Float getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * Unboxes maxSpeed, so a null stored through setMaxSpeed throws NullPointerException here.
     * Math.round on a float rounds half up to an int: 54.5 gives 55, 54.4 gives 54, and -2.5 gives
     * -2.
     */
    public int getMaxSpeedDecimal(){
        return Math.round(maxSpeed);
    }

    public void setMaxSpeed(Float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Float getNavigationDistance() {
        return navigationDistance;
    }

    public void setNavigationDistance(Float navigationDistance) {
        this.navigationDistance = navigationDistance;
    }

    public String getNextIgnitionTime() {
        return nextIgnitionTime;
    }

    public void setNextIgnitionTime(String nextIgnitionTime) {
        this.nextIgnitionTime = nextIgnitionTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    /**
     * Same guard as getFinishAddressHtml: null or empty becomes "", so Html.fromHtml never
     * receives null.
     */
    public Spanned getStartAddressHtml() {
        String strTemp = !TextUtils.isEmpty(startAddress) ? startAddress : "";
        return Html.fromHtml(strTemp);
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartEventDescription() {
        return startEventDescription;
    }

    public void setStartEventDescription(String startEventDescription) {
        this.startEventDescription = startEventDescription;
    }

    public String getStartEventIcon() {
        return startEventIcon;
    }

    public void setStartEventIcon(String startEventIcon) {
        this.startEventIcon = startEventIcon;
    }

    public String getStartGeoObject() {
        return startGeoObject;
    }

    public void setStartGeoObject(String startGeoObject) {
        this.startGeoObject = startGeoObject;
    }

    public String getStartLocationDate() {
        return startLocationDate;
    }

    public void setStartLocationDate(String startLocationDate) {
        this.startLocationDate = startLocationDate;
    }

    public long getStartLocationId() {
        return startLocationId;
    }

    public void setStartLocationId(long startLocationId) {
        this.startLocationId = startLocationId;
    }

    public Float getStartLocationLatitude() {
        return startLocationLatitude;
    }

    public void setStartLocationLatitude(Float startLocationLatitude) {
        this.startLocationLatitude = startLocationLatitude;
    }

    public Float getStartLocationLongitude() {
        return startLocationLongitude;
    }

    public void setStartLocationLongitude(Float startLocationLongitude) {
        this.startLocationLongitude = startLocationLongitude;
    }

    public String getTimeInPlace() {
        return timeInPlace;
    }

    public void setTimeInPlace(String timeInPlace) {
        this.timeInPlace = timeInPlace;
    }

    public String getTotalDrivingTime() {
        return totalDrivingTime;
    }

    public void setTotalDrivingTime(String totalDrivingTime) {
        this.totalDrivingTime = totalDrivingTime;
    }

    public String getTotalElapsedTime() {
        return totalElapsedTime;
    }

    public void setTotalElapsedTime(String totalElapsedTime) {
        this.totalElapsedTime = totalElapsedTime;
    }

    public String getTotalStoppedTime() {
        return totalStoppedTime;
    }

    public void setTotalStoppedTime(String totalStoppedTime) {
        this.totalStoppedTime = totalStoppedTime;
    }

    /**
     * Returns deviceUser alone; no other field takes part in the summary.
     */
    public String getSummary() {
        return deviceUser;
    }

    public boolean isProfessionalTrip() {
        return professionalTrip;
    }

    public void setProfessionalTrip(boolean professionalTrip) {
        this.professionalTrip = professionalTrip;
    }

    /**
     * Normalized text wins when non-null and non-empty; an empty normalized value falls back to
     * the raw date. E.g. normalized "" and raw "dd-MM-yyyy HH:mm" yields "HH:mm" through getTime.
     */
    public String getStartTime(){
        if (this.startLocationDateNormalized == null || this.startLocationDateNormalized.equals("")){
            return getTime(this.startLocationDate);
        }
        return getTime(this.startLocationDateNormalized);
    }

    /**
     * Mirrors getStartTime for the finish end, with the same fallback from the normalized string
     * to the raw one.
     */
    public String getFinishTime(){
        if (this.finishLocationDateNormalized== null || this.finishLocationDateNormalized.equals("")){
            return getTime(this.finishLocationDate);
        }
        return getTime(this.finishLocationDateNormalized);
    }

    /**
     * Null gives "". The text is trimmed and split on spaces; StringTokenizer skips runs of
     * delimiters, so extra spaces never yield empty tokens. Only counts of two or three tokens
     * produce output; zero, one or four and more return "".
     */
    private String getTime(String strDate) {
        if (strDate == null) {
            return "";
        }

        String strResult = "";
        StringTokenizer st = new StringTokenizer(strDate.trim(), " ");

        // countTokens counts the tokens still unread; no token has been consumed before either
        // check, so the else-if sees the same full count.
        if (st.countTokens() == 2) {
            // With two tokens the first is discarded, so "A B" returns "B".
            st.nextToken(); // Date
            strResult = st.nextToken(); // Time
        } else if (st.countTokens() == 3) {
            // skip the first token, keep the other two
            st.nextToken();
            // Both calls in one expression run left to right, so "A B C" gives "B C" with a single
            // space between.
            strResult = st.nextToken() + " " + st.nextToken();
        }

        return strResult;
    }

    /**
     * Works on the argument, not on a field, so callers choose which date string to format. With
     * two tokens both are kept and rejoined with one space, so "A   B" becomes "A B"; three tokens
     * drop the first as in getTime. Null, empty, one token or four and more return "".
     */
    public String getDateTime(String strDate) {
        if (strDate == null) {
            return "";
        }

        String strResult = "";
        StringTokenizer st = new StringTokenizer(strDate.trim(), " ");

        if (st.countTokens() == 2) {
            // String concatenation evaluates left to right, so the tokens keep their input order.
            strResult = st.nextToken() + " " + st.nextToken(); // DateTime
        } else if (st.countTokens() == 3) {
            // skip the first token, keep the other two
            st.nextToken();
            strResult = st.nextToken() + " " + st.nextToken();
        }

        return strResult;
    }

    /**
     * Storing "" here has the same effect as null: getFinishTime falls back to finishLocationDate.
     */
    public void setFinishLocationDateNormalized(String finishLocationDateNormalized) {
        this.finishLocationDateNormalized = finishLocationDateNormalized;
    }
    public String getFinishLocationDateNormalized() {
        return finishLocationDateNormalized;
    }

    /**
     * Storing "" or null makes getStartTime use startLocationDate instead.
     */
    public void setStartLocationDateNormalized(String startLocationDateNormalized) {
        this.startLocationDateNormalized = startLocationDateNormalized;
    }
    public String getStartLocationDateNormalized() {
        return startLocationDateNormalized;
    }


    /**
     * Zero after construction or clear(), so zero here cannot be told apart from a value that was
     * never set.
     */
    public long getStartLocationDateEpoch() {
        return startLocationDateEpoch;
    }

    public void setStartLocationDateEpoch(long startLocationDateEpoch) {
        this.startLocationDateEpoch = startLocationDateEpoch;
    }

    public long getFinishLocationDateEpoch() {
        return finishLocationDateEpoch;
    }

    public void setFinishLocationDateEpoch(long finishLocationDateEpoch) {
        this.finishLocationDateEpoch = finishLocationDateEpoch;
    }

    /**
     * Independent of startLocationDateEpoch; setting one leaves the other unchanged.
     */
    public long getStartLocationDateEpochMilli() {
        return startLocationDateEpochMilli;
    }

    public void setStartLocationDateEpochMilli(long startLocationDateEpochMilli) {
        this.startLocationDateEpochMilli = startLocationDateEpochMilli;
    }

    public long getFinishLocationDateEpochMilli() {
        return finishLocationDateEpochMilli;
    }

    public void setFinishLocationDateEpochMilli(long finishLocationDateEpochMilli) {
        this.finishLocationDateEpochMilli = finishLocationDateEpochMilli;
    }

    /**
     * Kept apart from deviceUser; getSummary reads only deviceUser, never this id.
     */
    public String getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

}
