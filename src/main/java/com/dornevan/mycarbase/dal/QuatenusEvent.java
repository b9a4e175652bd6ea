/*
 * Holds one location event as a mutable bean of plain fields with getters and setters, plus copy
 * and clear so that one instance can be refilled or reset in place rather than rebuilt. copy takes
 * every field from another event and clear returns them to empty values, and neither checks
 * anything. The location date is kept in three independent forms, two strings and an epoch long,
 * and no code here keeps them in step, so a caller that sets one must set the others itself.
 */
package com.dornevan.mycarbase.dal;

public class QuatenusEvent {
	
	/**
	 * Wrapper types such as Double and Float let callers store null here, and a caller that
	 * unboxes a null getter result into a primitive gets a NullPointerException.
	 */
	private Double latitude = 0.0;
	private String locationAddress = null;
	private String locationDateAsString = null;
	private String locationDateAsStringForCulture = null;
	private long locationDateEpoch = 0;
	private String commServerDateAsString = null;
	private long locationId = 0;
	private Double longitude = 0.0;
	private String  deviceDescription = null; 
	private String commServerName = null;
	private int gpsSatellitesCount = 0;
	private int gsmSignalStrength = 0;
	/**
	 * Unlike the other numeric fields this starts as null, but clear sets it to 0.0f, so a new
	 * instance and a cleared one differ in this field.
	 */
	private Float navigationDistance = null;
	private int eventTypeId = 0;
	private Float speed = 0.0f;
	private String deviceFactoryId = null;
	private boolean ignitionOn = false; 
	private String nearestGeoObjectName  = null;
	
	/**
	 * Has no initializer, so it starts as null like the other strings.
	 */
	private String userName; 
	/**
	 * Only stored and copied here; nothing in this class reads it to change how the other fields
	 * are held.
	 */
	private boolean isEncrypted = false;
	
	/**
	 * Overwrites all twenty fields of this instance with those of source, so nothing of the
	 * earlier state survives. Strings and wrapper numbers are immutable, so sharing their
	 * references with source is harmless. source must not be null, since its fields are read
	 * directly, and passing this instance itself leaves it unchanged.
	 */
	public void copy(QuatenusEvent source) {
		commServerDateAsString = source.commServerDateAsString;
		commServerName = source.commServerName;
		deviceDescription = source.deviceDescription;
		deviceFactoryId = source.deviceFactoryId;
		eventTypeId = source.eventTypeId;
		gpsSatellitesCount = source.gpsSatellitesCount;
		gsmSignalStrength = source.gsmSignalStrength;
		ignitionOn = source.ignitionOn;
		latitude = source.latitude;
		locationAddress = source.locationAddress;
		locationDateAsString = source.locationDateAsString;
		locationDateAsStringForCulture = source.locationDateAsStringForCulture;
		locationId = source.locationId;
		longitude = source.longitude;
		navigationDistance = source.navigationDistance;
		nearestGeoObjectName = source.nearestGeoObjectName;
		speed = source.speed;
		userName = source.userName;
		isEncrypted = source.isEncrypted;
		locationDateEpoch = source.locationDateEpoch;
	}
	
	/**
	 * Resets every field to null, zero or false so the instance can be reused for the next event.
	 * The values match the field initializers except for navigationDistance.
	 */
	public void clear() {
		commServerDateAsString = null;
		commServerName = null;
		deviceDescription = null;
		deviceFactoryId = null;
		eventTypeId = 0;
		gpsSatellitesCount = 0;
		gsmSignalStrength = 0;
		ignitionOn = false;
		latitude = 0.0;
		locationAddress = null;
		locationDateAsString = null;
		locationDateAsStringForCulture = null;
		locationId = 0;
		longitude = 0.0;
		navigationDistance = 0.0f;
		nearestGeoObjectName = null;
		speed = 0.0f;
		userName = null;
		isEncrypted = false;
		locationDateEpoch = 0;
	}
	
	public String getCommServerDateAsString() {
		return commServerDateAsString;
	}
	public void setCommServerDateAsString(String commServerDateAsString) {
		this.commServerDateAsString = commServerDateAsString;
	}
	public String getCommServerName() {
		return commServerName;
	}
	public void setCommServerName(String commServerName) {
		this.commServerName = commServerName;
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
	public int getEventTypeId() {
		return eventTypeId;
	}
	public void setEventTypeId(int eventTypeId) {
		this.eventTypeId = eventTypeId;
	}
	public int getGpsSatellitesCount() {
		return gpsSatellitesCount;
	}
	public void setGpsSatellitesCount(int gpsSatellitesCount) {
		this.gpsSatellitesCount = gpsSatellitesCount;
	}
	public int getGsmSignalStrength() {
		return gsmSignalStrength;
	}
	public void setGsmSignalStrength(int gsmSignalStrength) {
		this.gsmSignalStrength = gsmSignalStrength;
	}
	public boolean isIgnitionOn() {
		return ignitionOn;
	}
	public void setIgnitionOn(boolean ignitionOn) {
		this.ignitionOn = ignitionOn;
	}
	/**
	 * Returns the stored reference, which is null only if a caller set null; a new or cleared
	 * instance holds 0.0.
	 */
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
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
	
	public long getLocationId() {
		return locationId;
	}
	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public Float getNavigationDistance() {
		return navigationDistance;
	}
	public void setNavigationDistance(Float navigationDistance) {
		this.navigationDistance = navigationDistance;
	}
	public String getNearestGeoObjectName() {
		return nearestGeoObjectName;
	}
	public void setNearestGeoObjectName(String nearestGeoObjectName) {
		this.nearestGeoObjectName = nearestGeoObjectName;
	}
	public Float getSpeed() {
		return speed;
	}
	public void setSpeed(Float speed) {
		this.speed = speed;
	}
	
	public String getUserName() {
		return (userName);
	}
	public void setUserName(String value) {
		userName = value;
	}
	
	public void setEncrypted(boolean value) {
		isEncrypted = value;
	}
	
	public boolean isEncrypted() {
		return (isEncrypted);
	}
	
	public long getLocationDateEpoch() {
		return locationDateEpoch;
	}
	
	public void setLocationDateEpoch(long value) {
		locationDateEpoch = value;
	}
	
	
	public String getLocationDateAsStringForCulture() {
		return locationDateAsStringForCulture;
	}
	
	public void setLocationDateAsStringForCulture(String value) {
		locationDateAsStringForCulture = value;
	}
}
