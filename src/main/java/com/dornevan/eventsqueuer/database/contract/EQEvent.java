/*
 * Holds one queued event record: device identity, event time, location, sensor and I/O readings,
 * upload bookkeeping, and an optional application-data payload. The no-argument constructor reads
 * identity values from EQDeviceUtils and takes the current clock time, then passes them with fixed
 * defaults to the full constructor, which copies every argument into its field. The payload may be
 * absent in memory while the blob size says data exists. loadApplicationData asks
 * isApplicationDataLoaded first and calls EQEventHelper.loadApplicationData(this) only when the
 * answer is false, so the payload can be filled on demand.
 */
package com.dornevan.eventsqueuer.database.contract;

import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.utils.EQDeviceUtils;

import java.util.Date;

/**
 * Mutable holder with no validation: every setter overwrites its field as given, and
 * getApplicationData hands back the stored array itself, so a caller that edits that array edits
 * this event's payload.
 */
public class EQEvent {

    /**
     * Set to -1 by the no-argument constructor; otherwise it holds whatever the full constructor
     * or setRowId supplied.
     */
    private long mRowId;
    private String mImei;
    private String mDeviceSoftwareVersion;
    private String mDeviceFirmwareVersion;
    private long mQEventEpochUTC;       //number of milliseconds that have elapsed since midnight on January 1, 1970 GMT.
    /**
     * Boxed so it can hold null. The no-argument constructor sets latitude and longitude to 0.0
     * rather than null, and toString prints null values as the text "null".
     */
    private Double mLatitude;
    private Double mLongitude;
    /**
     * The three map coordinates start as null from the no-argument constructor.
     */
    private Double mMapLocX;
    private Double mMapLocY;
    private Double mMapLocZ;
    /**
     * Starts as an empty string, not null, from the no-argument constructor.
     */
    private String mCellId;
    private Double mSpeed;
    private Double mHeading;
    private Double mAltitude;
    private Double mNavigationDistance;
    private Double mTemperature;
    private Double mMotionX;
    private Double mMotionY;
    private Double mMotionZ;
    /**
     * The no-argument constructor sets the fix to false and the satellite count to 0. GPS DOP
     * stays null.
     */
    private Boolean mGpsFix;
    private Short mGpsSatellitesCount;
    private Double mGpsDop;
    private Short mGsmSignalStrength;
    private Short mBatPowerPerc;
    private String mRfid;
    private Boolean mDataDigitalIO1;
    private Boolean mDataDigitalIO2;
    private String mDataTxtIO1;
    private String mDataTxtIO2;
    private String mNotes;
    /**
     * These two timestamps and the error message start as null. Being boxed Longs, they can stay
     * unset, unlike mQEventEpochUTC, which is a primitive long.
     */
    private Long mCommServerEpochUTC;   //number of milliseconds that have elapsed since midnight on January 1, 1970 GMT.
    private Long mCommLastTryEpochUTC;  //number of milliseconds that have elapsed since midnight on January 1, 1970 GMT.
    private String mCommLastErrorMessage;
    /**
     * Primitive int, so it defaults to 0 and can never be null. toString prints it as the
     * Event(...) part.
     */
    private int mRawEventNumber;
    private Short mProcessorUsage;
    private int mLocationType;	        //location provider type
    private int mNumberOfErrors;        //number of errors from upload to commit to server
    /**
     * Used together with mApplicationData by isApplicationDataLoaded. A value of 0 or below means
     * there is no payload to load.
     */
    private long mBlobSize;             //size of the current application data if any
    private byte[] mApplicationData;    //application data (load) stored in event blob column

    /**
     * Fills the event from the current device and clock. Latitude, longitude, speed, heading,
     * altitude and navigation distance become 0.0, the cell id becomes "", the GPS fix false, and
     * the satellite count, raw event number, location type, error count and blob size 0. All other
     * optional fields are null. Because the blob size is 0, loadApplicationData does nothing on
     * such an event.
     */
    public EQEvent(){
        this(-1,EQDeviceUtils.getDeviceIMEI(), EQDeviceUtils.getDeviceSoftWareVersion(), EQDeviceUtils.getDeviceFirmwareVersion(), System.currentTimeMillis(),
                0.0,0.0,null,null,null,
                "",0.0,0.0,0.0,0.0,null,
                null,null,null,false,(short)0,null,
                null,null,null,null,null,
                null,null,null,null,null,null,0,null,0,0,0,null);
    }

    /**
     * Copies each argument straight into the field of the same position, with no checks. The array
     * is kept by reference. Many neighbouring parameters share a type (for example latitude and
     * longitude, or the two digital IO flags), so a swapped argument still compiles and is stored
     * silently in the wrong field.
     */
    public EQEvent(long mRowId, String mImei, String mDeviceSoftwareVersion,String mDeviceFirmwareVersion, long mQEventEpochUTC, Double mLatitude, Double mLongitude,
                   Double mMapLocX, Double mMapLocY, Double mMapLocZ, String mCellId, Double mSpeed, Double mHeading, Double mAltitude, Double mNavigationDistance,
                   Double mTemperature, Double mMotionX, Double mMotionY, Double mMotionZ, Boolean mGpsFix, Short mGpsSatellitesCount,
                   Double mGpsDop, Short mGsmSignalStrength, Short mBatPowerPerc, String mRfid, Boolean mDataDigitalIO1, Boolean mDataDigitalIO2, String mDataTxtIO1,
                   String mDataTxtIO2, String mNotes, Long mCommServerEpochUTC, Long mCommLastTryEpochUTC, String mCommLastErrorMessage, int mRawEventNumber,
                   Short mProcessorUsage, int mLocationType, int mNumberOfErrors, long mBlobSize, byte[] mApplicationData) {

        this.mRowId = mRowId;
        this.mImei = mImei;
        this.mDeviceSoftwareVersion = mDeviceSoftwareVersion;
        this.mDeviceFirmwareVersion = mDeviceFirmwareVersion;
        this.mQEventEpochUTC = mQEventEpochUTC;
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
        this.mMapLocX = mMapLocX;
        this.mMapLocY = mMapLocY;
        this.mMapLocZ = mMapLocZ;
        this.mCellId = mCellId;
        this.mSpeed = mSpeed;
        this.mHeading = mHeading;
        this.mAltitude = mAltitude;
        this.mNavigationDistance = mNavigationDistance;
        this.mTemperature = mTemperature;
        this.mMotionX = mMotionX;
        this.mMotionY = mMotionY;
        this.mMotionZ = mMotionZ;
        this.mGpsFix = mGpsFix;
        this.mGpsSatellitesCount = mGpsSatellitesCount;
        this.mGpsDop = mGpsDop;
        this.mGsmSignalStrength = mGsmSignalStrength;
        this.mBatPowerPerc = mBatPowerPerc;
        this.mRfid = mRfid;
        this.mDataDigitalIO1 = mDataDigitalIO1;
        this.mDataDigitalIO2 = mDataDigitalIO2;
        this.mDataTxtIO1 = mDataTxtIO1;
        this.mDataTxtIO2 = mDataTxtIO2;
        this.mNotes = mNotes;
        this.mCommServerEpochUTC = mCommServerEpochUTC;
        this.mCommLastTryEpochUTC = mCommLastTryEpochUTC;
        this.mCommLastErrorMessage = mCommLastErrorMessage;
        this.mRawEventNumber = mRawEventNumber;
        this.mProcessorUsage = mProcessorUsage;
        this.mLocationType = mLocationType;
        this.mNumberOfErrors = mNumberOfErrors;
        this.mBlobSize = mBlobSize;
        this.mApplicationData = mApplicationData;
    }

    /**
     * Shows only the row id, IMEI, latitude, longitude, event time and raw event number.
     * Date.toString formats the UTC millisecond value in the JVM's default time zone, so the DT
     * text shows local time.
     */
    public String toString() {
        return "Id(" + mRowId + ") Imei(" + mImei + ") Lat(" + mLatitude + ") Lon(" + mLongitude + ") DT(" + new Date(mQEventEpochUTC).toString() + ") Event(" + mRawEventNumber +
                ")";
    }

    public long getRowId() {
        return mRowId;
    }

    public void setRowId(long mRowId) {
        this.mRowId = mRowId;
    }

    public String getImei() {
        return mImei;
    }

    public void setImei(String mImei) {
        this.mImei = mImei;
    }

    public String getDeviceSoftwareVersion() {
        return mDeviceSoftwareVersion;
    }

    public void setDeviceSoftwareVersion(String mDeviceSoftwareVersion) {
        this.mDeviceSoftwareVersion = mDeviceSoftwareVersion;
    }

    public String getDeviceFirmwareVersion() {
        return mDeviceFirmwareVersion;
    }

    public void setDeviceFirmwareVersion(String mDeviceFirmwareVersion) {
        this.mDeviceFirmwareVersion = mDeviceFirmwareVersion;
    }

    public long getQEventEpochUTC() {
        return mQEventEpochUTC;
    }

    /**
     * Expects milliseconds since the epoch, because toString turns this value into a Date.
     */
    public void setQEventEpochUTC(long mQEventEpochUTC) {
        this.mQEventEpochUTC = mQEventEpochUTC;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public Double getMapLocX() {
        return mMapLocX;
    }

    public void setMapLocX(Double mMapLocX) {
        this.mMapLocX = mMapLocX;
    }

    public Double getMapLocY() {
        return mMapLocY;
    }

    public void setMapLocY(Double mMapLocY) {
        this.mMapLocY = mMapLocY;
    }

    public Double getMapLocZ() {
        return mMapLocZ;
    }

    public void setMapLocZ(Double mMapLocZ) {
        this.mMapLocZ = mMapLocZ;
    }

    public String getCellId() {
        return mCellId;
    }

    public void setCellId(String mCellId) {
        this.mCellId = mCellId;
    }

    public Double getSpeed() {
        return mSpeed;
    }

    public void setSpeed(Double mSpeed) {
        this.mSpeed = mSpeed;
    }

    public Double getHeading() {
        return mHeading;
    }

    public void setHeading(Double mHeading) {
        this.mHeading = mHeading;
    }

    public Double getAltitude() {
        return mAltitude;
    }

    public void setAltitude(Double mAltitude) {
        this.mAltitude = mAltitude;
    }

    public Double getNavigationDistance() {
        return mNavigationDistance;
    }

    public void setNavigationDistance(Double mNavigationDistance) {
        this.mNavigationDistance = mNavigationDistance;
    }

    public Double getTemperature() {
        return mTemperature;
    }

    public void setTemperature(Double mTemperature) {
        this.mTemperature = mTemperature;
    }

    public Double getMotionX() {
        return mMotionX;
    }

    public void setMotionX(Double mMotionX) {
        this.mMotionX = mMotionX;
    }

    public Double getMotionY() {
        return mMotionY;
    }

    public void setMotionY(Double mMotionY) {
        this.mMotionY = mMotionY;
    }

    public Double getMotionZ() {
        return mMotionZ;
    }

    public void setMotionZ(Double mMotionZ) {
        this.mMotionZ = mMotionZ;
    }

    public Boolean getGpsFix() {
        return mGpsFix;
    }

    public void setGpsFix(Boolean mGpsFix) {
        this.mGpsFix = mGpsFix;
    }

    public Short getGpsSatellitesCount() {
        return mGpsSatellitesCount;
    }

    public void setGpsSatellitesCount(Short mGpsSatellitesCount) {
        this.mGpsSatellitesCount = mGpsSatellitesCount;
    }

    public Double getGpsDop() {
        return mGpsDop;
    }

    public void setGpsDop(Double mGpsDop) {
        this.mGpsDop = mGpsDop;
    }

    public Short getGsmSignalStrength() {
        return mGsmSignalStrength;
    }

    public void setGsmSignalStrength(Short mGsmSignalStrength) {
        this.mGsmSignalStrength = mGsmSignalStrength;
    }

    public Short getBatPowerPerc() {
        return mBatPowerPerc;
    }

    public void setBatPowerPerc(Short mBatPowerPerc) {
        this.mBatPowerPerc = mBatPowerPerc;
    }

    public String getRfid() {
        return mRfid;
    }

    public void setRfid(String mRfid) {
        this.mRfid = mRfid;
    }

    public Boolean getDataDigitalIO1() {
        return mDataDigitalIO1;
    }

    public void setDataDigitalIO1(Boolean mDataDigitalIO1) {
        this.mDataDigitalIO1 = mDataDigitalIO1;
    }

    public Boolean getDataDigitalIO2() {
        return mDataDigitalIO2;
    }

    public void setDataDigitalIO2(Boolean mDataDigitalIO2) {
        this.mDataDigitalIO2 = mDataDigitalIO2;
    }

    public String getDataTxtIO1() {
        return mDataTxtIO1;
    }

    public void setDataTxtIO1(String mDataTxtIO1) {
        this.mDataTxtIO1 = mDataTxtIO1;
    }

    public String getDataTxtIO2() {
        return mDataTxtIO2;
    }

    public void setDataTxtIO2(String mDataTxtIO2) {
        this.mDataTxtIO2 = mDataTxtIO2;
    }

    public String getNotes() {
        return mNotes;
    }

    public void setNotes(String mNotes) {
        this.mNotes = mNotes;
    }

    public Long getCommServerEpochUTC() {
        return mCommServerEpochUTC;
    }

    public void setCommServerEpochUTC(Long mCommServerEpochUTC) {
        this.mCommServerEpochUTC = mCommServerEpochUTC;
    }

    public Long getCommLastTryEpochUTC() {
        return mCommLastTryEpochUTC;
    }

    public void setCommLastTryEpochUTC(Long mCommLastTryEpochUTC) {
        this.mCommLastTryEpochUTC = mCommLastTryEpochUTC;
    }

    public String getCommLastErrorMessage() {
        return mCommLastErrorMessage;
    }

    public void setCommLastErrorMessage(String mCommLastErrorMessage) {
        this.mCommLastErrorMessage = mCommLastErrorMessage;
    }

    public int getRawEventNumber() {
        return mRawEventNumber;
    }

    public void setRawEventNumber(int mRawEventNumber) {
        this.mRawEventNumber = mRawEventNumber;
    }

    public Short getProcessorUsage() {
        return mProcessorUsage;
    }

    public void setProcessorUsage(Short mProcessorUsage) {
        this.mProcessorUsage = mProcessorUsage;
    }

    public int getLocationType() {
        return mLocationType;
    }

    public void setLocationType(int mLocationType) {
        this.mLocationType = mLocationType;
    }

    public int getNumberOfErrors(){
        return mNumberOfErrors;
    }

    public void setNumberOfErrors(int numberOfErrors){
        this.mNumberOfErrors = numberOfErrors;
    }

    public long getBlobSize() {
        return mBlobSize;
    }

    /**
     * Changing the size changes what isApplicationDataLoaded reports. Setting it to 0 or below
     * makes the event count as loaded even when no array is present.
     */
    public void setBlobSize(long blobSize) {
        this.mBlobSize = blobSize;
    }

    public byte[] getApplicationData(){
        return mApplicationData;
    }

    /**
     * An empty array counts the same as null when the blob size is positive, so
     * loadApplicationData will still call the helper.
     */
    public void setApplicationData(byte[] applicationData){
        this.mApplicationData = applicationData;
    }

    /**
     * True when the blob size is 0 or below, whatever the array holds. Otherwise it is true only
     * for a non-null, non-empty array. The array length is never compared with the blob size.
     * Examples: size 120 with null data gives false, size 120 with a zero-length array gives
     * false, size 120 with a 5-byte array gives true, and size 0 with null data gives true.
     */
    public boolean isApplicationDataLoaded(){
        return getBlobSize() <= 0 || (getApplicationData() == null ? false : getApplicationData().length == 0 ? false : true);
    }

    /**
     * Calls the helper only while isApplicationDataLoaded is false, so repeated calls skip it once
     * a non-empty array is present. If the helper leaves the array null or empty, the next call
     * tries again.
     */
    public void loadApplicationData(){
        if(!isApplicationDataLoaded()) {
            EQEventHelper.loadApplicationData(this);
        }
    }


}
