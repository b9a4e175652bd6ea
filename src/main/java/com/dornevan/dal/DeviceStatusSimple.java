/*
 * Holds one snapshot of a device's last reported status: event, position, mileage, speed,
 * ignition, driving time and fuel. It is a mutable holder with a getter and setter per field. The
 * only logic is the pair of accessors that read and write the location date in seconds, while the
 * date is stored in milliseconds.
 */
package com.dornevan.dal;

public class DeviceStatusSimple {
    /**
     * Primitive, so it is never null, and the no-argument constructor sets it to -1; the boxed
     * fields below can be null to mean the value is absent.
     */
    private int mDeviceId;
    private Integer mEventTypeId;
    private Integer mEventId;
    private String mEventDescription;
    private Double mTotalMileage;
    private Double mLocationSpeed;
    private String mUserName;
    private String mLocationAddress;
    private String mGeoAreaName;
    private String mGeoObjectName;
    private Long mLocationDate;
    private Boolean mIgnitionOn;
    private Double mTotalDrivingTimeInHours;
    private Long locationId;

    private Double mFuelLevel;
    private Double mFuelLevelPercentage;

    /**
     * Defaults are device ID -1 and empty strings for the event description, user name, address,
     * area and object names. Every numeric, date and flag field is null.
     */
    public DeviceStatusSimple() {
        this(-1, null, null, "", null, null, "", "", "", "", null, null, null, null, null, null);
    }

    /**
     * Arguments are positional and several share a type (Double, Long, String), so swapping two of
     * them compiles and silently stores values in the wrong fields.
     */
    public DeviceStatusSimple(
            int deviceId,
            Integer eventTypeId,
            Integer eventId,
            String eventDescription,
            Double totalMileage,
            Double locationSpeed,
            String userName,
            String locationAddress,
            String geoAreaName,
            String geoObjectName,
            Long locationDate,
            Boolean ignitionOn,
            Double totalDrivingTimeInHours,
            Long locationId,
            Double mFuelLevel,
            Double mFuelLevelPercentage
    ) {
        this.mDeviceId = deviceId;
        this.mEventTypeId = eventTypeId;
        this.mEventId = eventId;
        this.mEventDescription = eventDescription;
        this.mTotalMileage = totalMileage;
        this.mLocationSpeed = locationSpeed;
        this.mUserName = userName;
        this.mLocationAddress = locationAddress;
        this.mGeoAreaName = geoAreaName;
        this.mGeoObjectName = geoObjectName;
        this.mLocationDate = locationDate;
        this.mIgnitionOn = ignitionOn;
        this.mTotalDrivingTimeInHours = totalDrivingTimeInHours;
        this.locationId = locationId;
        this.mFuelLevel = mFuelLevel;
        this.mFuelLevelPercentage = mFuelLevelPercentage;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        this.mDeviceId = deviceId;
    }

    public Integer getEventTypeId() {
        return mEventTypeId;
    }

    public void setEventTypeId(Integer eventTypeId) {
        this.mEventTypeId = eventTypeId;
    }

    public Integer getEventId() {
        return mEventId;
    }

    public void setEventId(Integer eventId) {
        this.mEventId = eventId;
    }

    public String getEventDescription() {
        return mEventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.mEventDescription = eventDescription;
    }

    public Double getTotalMileage() {
        return mTotalMileage;
    }

    public void setTotalMileage(Double totalMileage) {
        this.mTotalMileage = totalMileage;
    }

    public Double getLocationSpeed() {
        return mLocationSpeed;
    }

    public void setLocationSpeed(Double locationSpeed) {
        this.mLocationSpeed = locationSpeed;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getLocationAddress() {
        return mLocationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.mLocationAddress = locationAddress;
    }

    public String getGeoAreaName() {
        return mGeoAreaName;
    }

    public void setGeoAreaName(String geoAreaName) {
        this.mGeoAreaName = geoAreaName;
    }

    public String getGeoObjectName() {
        return mGeoObjectName;
    }

    public void setGeoObjectName(String geoObjectName) {
        this.mGeoObjectName = geoObjectName;
    }

    public Long getLocationDate() {
        return mLocationDate;
    }

    public void setLocationDate(Long locationDate) {
        this.mLocationDate = locationDate;
    }

    /**
     * Integer division truncates: a stored 1,700,000,123,456 ms gives 1,700,000,123 s. Unboxing a
     * null date throws NullPointerException, which is the state right after the no-argument
     * constructor.
     */
    public Long getLocationDateSeconds() {
        return mLocationDate / 1000;
    }

    /**
     * Stores seconds times 1000, so 1,700,000,123 becomes 1,700,000,123,000 ms with the sub-second
     * part zero; a null argument throws NullPointerException on unboxing.
     */
    public void setLocationDateSeconds(Long locationDate) {
        this.mLocationDate = locationDate * 1000;
    }

    /**
     * Returns the boxed value, which can be null; using it directly in a condition unboxes it and
     * throws when it is null.
     */
    public Boolean isIgnitionOn() {
        return mIgnitionOn;
    }

    public void setIgnitionOn(Boolean ignitionOn) {
        this.mIgnitionOn = ignitionOn;
    }

    public Double getTotalDrivingTimeInHours() {
        return mTotalDrivingTimeInHours;
    }

    public void setTotalDrivingTimeInHours(Double totalDrivingTimeInHours) {
        this.mTotalDrivingTimeInHours = totalDrivingTimeInHours;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Double getFuelLevel() {
        return mFuelLevel;
    }

    public void setFuelLevel(Double mFuelLevel) {
        this.mFuelLevel = mFuelLevel;
    }

    /**
     * Stored independently of the fuel level; neither setter derives or checks the other, so the
     * two values are not kept consistent here.
     */
    public Double getFuelLevelPercentage() {
        return mFuelLevelPercentage;
    }

    public void setFuelLevelPercentage(Double mFuelLevelPercentage) {
        this.mFuelLevelPercentage = mFuelLevelPercentage;
    }
}
