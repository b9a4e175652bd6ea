/*
 * Holds one device event as a mutable record. Each record has a position fix (id, epoch value,
 * latitude, longitude), the reporting device, and optional readings such as I/O channels, data
 * values, voltages, signal, speed and orientation, where boxed types allow null for a missing
 * value. Instances are built either empty and then filled through setters, or all at once through
 * the full constructor, which takes every field in declaration order. equals compares every field
 * through Guava's Objects.equal. getDiffCallBack gives RecyclerView's DiffUtil a callback that
 * uses locationId for item identity and equals for content changes.
 */
package com.dornevan.dal;

import androidx.recyclerview.widget.DiffUtil;

import com.google.common.base.Objects;

public class DeviceEvent {
    /**
     * Identity key for list diffing, since areItemsTheSame compares only this value. As a
     * primitive it is 0 on an instance made by the no-arg constructor until it is set, so two
     * unset events count as the same item.
     */
    private long locationId;
    /**
     * Primitive long, so it reads 0 rather than null when never set, and equals compares it
     * exactly.
     */
    private long locationDateEpoch;
    /**
     * Latitude and longitude are primitives that default to 0.0. In equals they are boxed to
     * Double, whose equals compares bit patterns: NaN matches NaN, while 0.0 and -0.0 do not
     * match.
     */
    private double latitude;
    private double longitude;
    /**
     * Primitive int, unlike the boxed ids below, so it cannot hold an absent value and defaults to
     * 0.
     */
    private int deviceId;
    /**
     * The boxed fields from here on may be null. Objects.equal treats two nulls as equal and a
     * null against any value as unequal, so a reading missing on one side and present on the other
     * marks the contents as changed.
     */
    private Integer rawEventNumber;
    /**
     * Dates kept as text next to their culture-specific variants. All four strings take part in
     * equals, so a change only in formatting counts as a content change.
     */
    private String commServerDateAsString;
    private String commServerDateAsStringForCulture;
    private String commServerName;
    private String containerCode;
    private String containerDescription;
    private Integer containerId;
    private Integer dataAnalogIO1;
    private Integer dataAnalogIO2;
    private Boolean dataDigitalIO1;
    private Boolean dataDigitalIO2;
    private String dataTxtIO1;
    private String dataTxtIO2;
    private String dataTxtIO3;
    private String dataTxtIO4;
    private String dataTxtIO5;
    private String dataTxtIO6;
    /**
     * Compared in equals through Double.equals with no tolerance, so any difference in the stored
     * double, however small, counts as a change.
     */
    private Double dataValue1;
    private Double dataValue2;
    private Double dataValue3;
    private Double dataValue4;
    private Integer decryptStatus;
    private String deviceDescription;
    private String deviceFactoryId;
    private String deviceTrackedObjectType;
    private String eventDescription;
    private Integer eventId;
    private Integer eventTypeId;
    private Double externalBatteryVoltage;
    private String geoArea;
    private Integer geoObjectId;
    private Integer gpsSatellitesCount;
    private Integer gsmSignalStrength;
    private Boolean ignitionOn;
    private Double internalBatteryVoltage;
    /**
     * Primitive flag whose accessors follow the bean naming for booleans, isEncrypted() and
     * setEncrypted(), rather than getIsEncrypted.
     */
    private boolean isEncrypted;
    private String locationAddress;
    private String locationDateAsString;
    private String locationDateAsStringForCulture;
    private Double navigationDistance;
    private String nearestGeoObjectName;
    private Double pitch;
    private String rfid;
    private Double roll;
    private Double speed;
    /**
     * Temperature is text, not a number, so equality is by characters: "21" and "21.0" count as
     * different.
     */
    private String temperature;
    private String userName;
    private String userType;
    /**
     * Leaves every reference field null and every primitive at 0, 0.0 or false, so two instances
     * built this way are equal under equals until a setter changes one of them.
     */
    public DeviceEvent(){

    }

    /**
     * Copies each argument into the field of the same name with no checks, so null is accepted for
     * every boxed parameter. Parameters follow field declaration order, and many neighbours share
     * a type (six Strings dataTxtIO1 to dataTxtIO6, four Doubles dataValue1 to dataValue4).
     * Passing two of them in swapped positions therefore compiles and stores them crosswise
     * without any error.
     */
    public DeviceEvent(long locationId, long locationDateEpoch, double latitude, double longitude, int deviceId, Integer rawEventNumber, String commServerDateAsString, String commServerDateAsStringForCulture, String commServerName, String containerCode, String containerDescription, Integer containerId, Integer dataAnalogIO1, Integer dataAnalogIO2, Boolean dataDigitalIO1, Boolean dataDigitalIO2, String dataTxtIO1, String dataTxtIO2, String dataTxtIO3, String dataTxtIO4, String dataTxtIO5, String dataTxtIO6, Double dataValue1, Double dataValue2, Double dataValue3, Double dataValue4, Integer decryptStatus, String deviceDescription, String deviceFactoryId, String deviceTrackedObjectType, String eventDescription, Integer eventId, Integer eventTypeId, Double externalBatteryVoltage, String geoArea, Integer geoObjectId, Integer gpsSatellitesCount, Integer gsmSignalStrength, Boolean ignitionOn, Double internalBatteryVoltage, boolean isEncrypted, String locationAddress, String locationDateAsString, String locationDateAsStringForCulture, Double navigationDistance, String nearestGeoObjectName, Double pitch, String rfid, Double roll, Double speed, String temperature, String userName, String userType) {
        this.locationId = locationId;
        this.locationDateEpoch = locationDateEpoch;
        this.latitude = latitude;
        this.longitude = longitude;
        this.deviceId = deviceId;
        this.rawEventNumber = rawEventNumber;
        this.commServerDateAsString = commServerDateAsString;
        this.commServerDateAsStringForCulture = commServerDateAsStringForCulture;
        this.commServerName = commServerName;
        this.containerCode = containerCode;
        this.containerDescription = containerDescription;
        this.containerId = containerId;
        this.dataAnalogIO1 = dataAnalogIO1;
        this.dataAnalogIO2 = dataAnalogIO2;
        this.dataDigitalIO1 = dataDigitalIO1;
        this.dataDigitalIO2 = dataDigitalIO2;
        this.dataTxtIO1 = dataTxtIO1;
        this.dataTxtIO2 = dataTxtIO2;
        this.dataTxtIO3 = dataTxtIO3;
        this.dataTxtIO4 = dataTxtIO4;
        this.dataTxtIO5 = dataTxtIO5;
        this.dataTxtIO6 = dataTxtIO6;
        this.dataValue1 = dataValue1;
        this.dataValue2 = dataValue2;
        this.dataValue3 = dataValue3;
        this.dataValue4 = dataValue4;
        this.decryptStatus = decryptStatus;
        this.deviceDescription = deviceDescription;
        this.deviceFactoryId = deviceFactoryId;
        this.deviceTrackedObjectType = deviceTrackedObjectType;
        this.eventDescription = eventDescription;
        this.eventId = eventId;
        this.eventTypeId = eventTypeId;
        this.externalBatteryVoltage = externalBatteryVoltage;
        this.geoArea = geoArea;
        this.geoObjectId = geoObjectId;
        this.gpsSatellitesCount = gpsSatellitesCount;
        this.gsmSignalStrength = gsmSignalStrength;
        this.ignitionOn = ignitionOn;
        this.internalBatteryVoltage = internalBatteryVoltage;
        this.isEncrypted = isEncrypted;
        this.locationAddress = locationAddress;
        this.locationDateAsString = locationDateAsString;
        this.locationDateAsStringForCulture = locationDateAsStringForCulture;
        this.navigationDistance = navigationDistance;
        this.nearestGeoObjectName = nearestGeoObjectName;
        this.pitch = pitch;
        this.rfid = rfid;
        this.roll = roll;
        this.speed = speed;
        this.temperature = temperature;
        this.userName = userName;
        this.userType = userType;
    }


    public long getLocationId() {
        return locationId;
    }

    /**
     * Because areItemsTheSame reads only this value, an event given a new id is matched against
     * list entries carrying that id, not its former one.
     */
    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public long getLocationDateEpoch() {
        return locationDateEpoch;
    }

    public void setLocationDateEpoch(long locationDateEpoch) {
        this.locationDateEpoch = locationDateEpoch;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Setters change the object in place. If the same instance sits in both the old and new list
     * given to DiffUtil, equals returns true at its obj == this check, so a change made this way
     * is not seen as a content change.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Boxed Integer, unlike deviceId: null means no value was set, and unboxing it into an int
     * throws NullPointerException in that case.
     */
    public Integer getRawEventNumber() {
        return rawEventNumber;
    }

    public void setRawEventNumber(Integer rawEventNumber) {
        this.rawEventNumber = rawEventNumber;
    }

    public String getCommServerDateAsString() {
        return commServerDateAsString;
    }

    public void setCommServerDateAsString(String commServerDateAsString) {
        this.commServerDateAsString = commServerDateAsString;
    }

    public String getCommServerDateAsStringForCulture() {
        return commServerDateAsStringForCulture;
    }

    public void setCommServerDateAsStringForCulture(String commServerDateAsStringForCulture) {
        this.commServerDateAsStringForCulture = commServerDateAsStringForCulture;
    }

    public String getCommServerName() {
        return commServerName;
    }

    public void setCommServerName(String commServerName) {
        this.commServerName = commServerName;
    }

    public String getContainerCode() {
        return containerCode;
    }

    public void setContainerCode(String containerCode) {
        this.containerCode = containerCode;
    }

    public String getContainerDescription() {
        return containerDescription;
    }

    public void setContainerDescription(String containerDescription) {
        this.containerDescription = containerDescription;
    }

    public Integer getContainerId() {
        return containerId;
    }

    public void setContainerId(Integer containerId) {
        this.containerId = containerId;
    }

    public Integer getDataAnalogIO1() {
        return dataAnalogIO1;
    }

    public void setDataAnalogIO1(Integer dataAnalogIO1) {
        this.dataAnalogIO1 = dataAnalogIO1;
    }

    public Integer getDataAnalogIO2() {
        return dataAnalogIO2;
    }

    public void setDataAnalogIO2(Integer dataAnalogIO2) {
        this.dataAnalogIO2 = dataAnalogIO2;
    }

    public Boolean getDataDigitalIO1() {
        return dataDigitalIO1;
    }

    public void setDataDigitalIO1(Boolean dataDigitalIO1) {
        this.dataDigitalIO1 = dataDigitalIO1;
    }

    public Boolean getDataDigitalIO2() {
        return dataDigitalIO2;
    }

    public void setDataDigitalIO2(Boolean dataDigitalIO2) {
        this.dataDigitalIO2 = dataDigitalIO2;
    }

    public String getDataTxtIO1() {
        return dataTxtIO1;
    }

    public void setDataTxtIO1(String dataTxtIO1) {
        this.dataTxtIO1 = dataTxtIO1;
    }

    public String getDataTxtIO2() {
        return dataTxtIO2;
    }

    public void setDataTxtIO2(String dataTxtIO2) {
        this.dataTxtIO2 = dataTxtIO2;
    }

    public String getDataTxtIO3() {
        return dataTxtIO3;
    }

    public void setDataTxtIO3(String dataTxtIO3) {
        this.dataTxtIO3 = dataTxtIO3;
    }

    public String getDataTxtIO4() {
        return dataTxtIO4;
    }

    public void setDataTxtIO4(String dataTxtIO4) {
        this.dataTxtIO4 = dataTxtIO4;
    }

    public String getDataTxtIO5() {
        return dataTxtIO5;
    }

    public void setDataTxtIO5(String dataTxtIO5) {
        this.dataTxtIO5 = dataTxtIO5;
    }

    public String getDataTxtIO6() {
        return dataTxtIO6;
    }

    public void setDataTxtIO6(String dataTxtIO6) {
        this.dataTxtIO6 = dataTxtIO6;
    }

    public Double getDataValue1() {
        return dataValue1;
    }

    public void setDataValue1(Double dataValue1) {
        this.dataValue1 = dataValue1;
    }

    public Double getDataValue2() {
        return dataValue2;
    }

    public void setDataValue2(Double dataValue2) {
        this.dataValue2 = dataValue2;
    }

    public Double getDataValue3() {
        return dataValue3;
    }

    public void setDataValue3(Double dataValue3) {
        this.dataValue3 = dataValue3;
    }

    public Double getDataValue4() {
        return dataValue4;
    }

    public void setDataValue4(Double dataValue4) {
        this.dataValue4 = dataValue4;
    }

    public Integer getDecryptStatus() {
        return decryptStatus;
    }

    public void setDecryptStatus(Integer decryptStatus) {
        this.decryptStatus = decryptStatus;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public String getDeviceFactoryId() {
        return deviceFactoryId;
    }

    public void setDeviceFactoryId(String deviceFactoryId) {
        this.deviceFactoryId = deviceFactoryId;
    }

    public String getDeviceTrackedObjectType() {
        return deviceTrackedObjectType;
    }

    public void setDeviceTrackedObjectType(String deviceTrackedObjectType) {
        this.deviceTrackedObjectType = deviceTrackedObjectType;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public Integer getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Integer eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public Double getExternalBatteryVoltage() {
        return externalBatteryVoltage;
    }

    public void setExternalBatteryVoltage(Double externalBatteryVoltage) {
        this.externalBatteryVoltage = externalBatteryVoltage;
    }

    public String getGeoArea() {
        return geoArea;
    }

    public void setGeoArea(String geoArea) {
        this.geoArea = geoArea;
    }

    public Integer getGeoObjectId() {
        return geoObjectId;
    }

    public void setGeoObjectId(Integer geoObjectId) {
        this.geoObjectId = geoObjectId;
    }

    public Integer getGpsSatellitesCount() {
        return gpsSatellitesCount;
    }

    public void setGpsSatellitesCount(Integer gpsSatellitesCount) {
        this.gpsSatellitesCount = gpsSatellitesCount;
    }

    public Integer getGsmSignalStrength() {
        return gsmSignalStrength;
    }

    public void setGsmSignalStrength(Integer gsmSignalStrength) {
        this.gsmSignalStrength = gsmSignalStrength;
    }

    /**
     * Boxed Boolean that may return null, so using it directly in an if or assigning it to a
     * boolean throws NullPointerException when the value was never set.
     */
    public Boolean getIgnitionOn() {
        return ignitionOn;
    }

    public void setIgnitionOn(Boolean ignitionOn) {
        this.ignitionOn = ignitionOn;
    }

    public Double getInternalBatteryVoltage() {
        return internalBatteryVoltage;
    }

    public void setInternalBatteryVoltage(Double internalBatteryVoltage) {
        this.internalBatteryVoltage = internalBatteryVoltage;
    }

    /**
     * Returns the primitive flag, which can never be null, unlike ignitionOn or the digital I/O
     * flags; equals boxes it to Boolean for Objects.equal.
     */
    public boolean isEncrypted() {
        return isEncrypted;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     */
    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getLocationDateAsString() {
        return locationDateAsString;
    }

    public void setLocationDateAsString(String locationDateAsString) {
        this.locationDateAsString = locationDateAsString;
    }

    public String getLocationDateAsStringForCulture() {
        return locationDateAsStringForCulture;
    }

    public void setLocationDateAsStringForCulture(String locationDateAsStringForCulture) {
        this.locationDateAsStringForCulture = locationDateAsStringForCulture;
    }

    public Double getNavigationDistance() {
        return navigationDistance;
    }

    public void setNavigationDistance(Double navigationDistance) {
        this.navigationDistance = navigationDistance;
    }

    public String getNearestGeoObjectName() {
        return nearestGeoObjectName;
    }

    public void setNearestGeoObjectName(String nearestGeoObjectName) {
        this.nearestGeoObjectName = nearestGeoObjectName;
    }

    /**
     * Pitch, roll and speed are boxed Doubles, so each getter may return null and callers unboxing
     * them need a null check first.
     */
    public Double getPitch() {
        return pitch;
    }

    public void setPitch(Double pitch) {
        this.pitch = pitch;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public Double getRoll() {
        return roll;
    }

    public void setRoll(Double roll) {
        this.roll = roll;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public boolean equals(Object obj) {
        // Null check comes first, so a null argument returns false without reaching the casts
        // below.
        if(obj == null)
            return false;
        // Same reference returns true without comparing fields. This is also the path taken when
        // DiffUtil gets one instance in both lists.
        if(obj == this)
            return true;
        // instanceof also accepts subclasses of DeviceEvent, which are then compared only on the
        // fields declared here.
        if(!(obj instanceof DeviceEvent))
            return false;
        // Comparisons are joined with non-short-circuit &, so every getter on both objects runs
        // even after an early mismatch; the leading true only seeds the chain. The result is true
        // only if all comparisons hold. For example, two events equal except for speed 10.0
        // against 12.5 still evaluate the remaining fields and return false. A field added to the
        // class but not to this chain is ignored by equals and by areContentsTheSame.
        return (
                true
                & Objects.equal(this.getLocationId(), ((DeviceEvent) obj).getLocationId())
                & Objects.equal(this.getLocationDateEpoch(), ((DeviceEvent) obj).getLocationDateEpoch())
                & Objects.equal(this.getLatitude(), ((DeviceEvent) obj).getLatitude())
                & Objects.equal(this.getLongitude(), ((DeviceEvent) obj).getLongitude())
                & Objects.equal(this.getDeviceId(), ((DeviceEvent) obj).getDeviceId())
                & Objects.equal(this.getRawEventNumber(), ((DeviceEvent) obj).getRawEventNumber())
                & Objects.equal(this.getCommServerDateAsString(), ((DeviceEvent) obj).getCommServerDateAsString())
                & Objects.equal(this.getCommServerDateAsStringForCulture(), ((DeviceEvent) obj).getCommServerDateAsStringForCulture())
                & Objects.equal(this.getCommServerName(), ((DeviceEvent) obj).getCommServerName())
                & Objects.equal(this.getContainerCode(), ((DeviceEvent) obj).getContainerCode())
                & Objects.equal(this.getContainerDescription(), ((DeviceEvent) obj).getContainerDescription())
                & Objects.equal(this.getContainerId(), ((DeviceEvent) obj).getContainerId())
                & Objects.equal(this.getDataAnalogIO1(), ((DeviceEvent) obj).getDataAnalogIO1())
                & Objects.equal(this.getDataAnalogIO2(), ((DeviceEvent) obj).getDataAnalogIO2())
                & Objects.equal(this.getDataDigitalIO1(), ((DeviceEvent) obj).getDataDigitalIO1())
                & Objects.equal(this.getDataDigitalIO2(), ((DeviceEvent) obj).getDataDigitalIO2())
                & Objects.equal(this.getDataTxtIO1(), ((DeviceEvent) obj).getDataTxtIO1())
                & Objects.equal(this.getDataTxtIO2(), ((DeviceEvent) obj).getDataTxtIO2())
                & Objects.equal(this.getDataTxtIO3(), ((DeviceEvent) obj).getDataTxtIO3())
                & Objects.equal(this.getDataTxtIO4(), ((DeviceEvent) obj).getDataTxtIO4())
                & Objects.equal(this.getDataTxtIO5(), ((DeviceEvent) obj).getDataTxtIO5())
                & Objects.equal(this.getDataTxtIO6(), ((DeviceEvent) obj).getDataTxtIO6())
                & Objects.equal(this.getDataValue1(), ((DeviceEvent) obj).getDataValue1())
                & Objects.equal(this.getDataValue2(), ((DeviceEvent) obj).getDataValue2())
                & Objects.equal(this.getDataValue3(), ((DeviceEvent) obj).getDataValue3())
                & Objects.equal(this.getDataValue4(), ((DeviceEvent) obj).getDataValue4())
                & Objects.equal(this.getDecryptStatus(), ((DeviceEvent) obj).getDecryptStatus())
                & Objects.equal(this.getDeviceDescription(), ((DeviceEvent) obj).getDeviceDescription())
                & Objects.equal(this.getDeviceFactoryId(), ((DeviceEvent) obj).getDeviceFactoryId())
                & Objects.equal(this.getDeviceTrackedObjectType(), ((DeviceEvent) obj).getDeviceTrackedObjectType())
                & Objects.equal(this.getEventDescription(), ((DeviceEvent) obj).getEventDescription())
                & Objects.equal(this.getEventId(), ((DeviceEvent) obj).getEventId())
                & Objects.equal(this.getEventTypeId(), ((DeviceEvent) obj).getEventTypeId())
                & Objects.equal(this.getExternalBatteryVoltage(), ((DeviceEvent) obj).getExternalBatteryVoltage())
                & Objects.equal(this.getGeoArea(), ((DeviceEvent) obj).getGeoArea())
                & Objects.equal(this.getGeoObjectId(), ((DeviceEvent) obj).getGeoObjectId())
                & Objects.equal(this.getGpsSatellitesCount(), ((DeviceEvent) obj).getGpsSatellitesCount())
                & Objects.equal(this.getGsmSignalStrength(), ((DeviceEvent) obj).getGsmSignalStrength())
                & Objects.equal(this.getIgnitionOn(), ((DeviceEvent) obj).getIgnitionOn())
                & Objects.equal(this.getInternalBatteryVoltage(), ((DeviceEvent) obj).getInternalBatteryVoltage())
                & Objects.equal(this.isEncrypted(), ((DeviceEvent) obj).isEncrypted())
                & Objects.equal(this.getLocationAddress(), ((DeviceEvent) obj).getLocationAddress())
                & Objects.equal(this.getLocationDateAsString(), ((DeviceEvent) obj).getLocationDateAsString())
                & Objects.equal(this.getLocationDateAsStringForCulture(), ((DeviceEvent) obj).getLocationDateAsStringForCulture())
                & Objects.equal(this.getNavigationDistance(), ((DeviceEvent) obj).getNavigationDistance())
                & Objects.equal(this.getNearestGeoObjectName(), ((DeviceEvent) obj).getNearestGeoObjectName())
                & Objects.equal(this.getPitch(), ((DeviceEvent) obj).getPitch())
                & Objects.equal(this.getRfid(), ((DeviceEvent) obj).getRfid())
                & Objects.equal(this.getRoll(), ((DeviceEvent) obj).getRoll())
                & Objects.equal(this.getSpeed(), ((DeviceEvent) obj).getSpeed())
                & Objects.equal(this.getTemperature(), ((DeviceEvent) obj).getTemperature())
                & Objects.equal(this.getUserName(), ((DeviceEvent) obj).getUserName())
                & Objects.equal(this.getUserType(), ((DeviceEvent) obj).getUserType())
        );
    }

    /**
     * Builds a new callback on each call, and the callback holds no state. DiffUtil first pairs
     * old and new entries by identity, then asks about contents only for pairs it found to be the
     * same item.
     */
    public static DiffUtil.ItemCallback<DeviceEvent> getDiffCallBack(){
        // Anonymous subclass implementing both abstract ItemCallback methods; getChangePayload
        // keeps its default, so a changed item is rebound without a partial payload.
        return new DiffUtil.ItemCallback<DeviceEvent>() {
            @Override
            public boolean areItemsTheSame(DeviceEvent oldItem, DeviceEvent newItem) {
                // Identity uses only locationId with primitive ==, so two events from different
                // devices with equal ids count as one item. For example, an old id 42 and a new id
                // 42 match here, and that pair then goes to areContentsTheSame.
                return oldItem.getLocationId() == newItem.getLocationId();
            }



            @Override
            public boolean areContentsTheSame(DeviceEvent oldItem, DeviceEvent newItem) {
               // Full-field comparison through equals. True lets the adapter keep the row as it
               // is. False, as with old speed 10.0 against new 12.5 under the same id 42, makes
               // DiffUtil report a change at that position so the row is rebound.
               return oldItem.equals(newItem);
            }
        };
    }

}
