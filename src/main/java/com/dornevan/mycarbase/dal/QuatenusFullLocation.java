/*
 * Carries one fully described location record as a mutable bean: position, time, device and event
 * details, and signal and battery readings. copy and clear let a caller reuse one instance across
 * records, and both touch every field, with clear putting back exactly the values the fields start
 * with. The only method that computes anything is getLocationCalendar, which turns the stored date
 * text into a Calendar through the shared LocalizedDate parser. It never reads the epoch field, so
 * the two date forms agree only if whoever sets them keeps them in step.
 */
package com.dornevan.mycarbase.dal;

import com.dornevan.utils.LocalizedDate;

import java.util.Calendar;

public class QuatenusFullLocation {
		private int companyId = 0;
		private String deviceDescription = null;
		private String eventDescription = null;
		private int eventTypeId = 0;
		private Float externalBatteryVoltage = 0.0f;
		private String formattedAddress = null;
		private int gpsSatellitesCount = 0;
		private int gsmSignalStrength = 0;
		private Float heading = 0.0f;
		private boolean ignitionOn = false;
		private Double latitude = 0.0;
		private long locationDateEpoch = 0;
		private String locationDateAsString = null;
		private long locationId = 0;
		private Double longitude = 0.0;
		private Float navDistance = 0.0f;
		private String nearestGeoObjectFull = null;
		private int rawEventNumber = 0;
		private Float speed = 0.0f;
		/**
		 * The one number field that starts as null rather than zero, and clear also returns it to
		 * null, so callers must allow for a missing value before unboxing.
		 */
		private Float dataValue2 = null;

	/**
	 * Replaces all twenty fields with those of source. The immutable String and wrapper values are
	 * shared by reference, so no later change can leak between the two instances. A null source
	 * throws NullPointerException on the first field read.
	 */
	public void copy(QuatenusFullLocation source) {
		companyId = source.companyId;
		deviceDescription = source.deviceDescription;
		eventDescription = source.eventDescription;
		eventTypeId = source.eventTypeId;
		externalBatteryVoltage = source.externalBatteryVoltage;
		formattedAddress = source.formattedAddress;
		gpsSatellitesCount = source.gpsSatellitesCount;
		gsmSignalStrength = source.gsmSignalStrength;
		heading = source.heading;
		ignitionOn = source.ignitionOn;
		latitude = source.latitude;
		locationDateEpoch = source.locationDateEpoch;		
		locationDateAsString = source.locationDateAsString;
		locationId = source.locationId;
		longitude = source.longitude;
		navDistance = source.navDistance;
		nearestGeoObjectFull = source.nearestGeoObjectFull;
		rawEventNumber = source.rawEventNumber;
		speed = source.speed;
		dataValue2 = source.dataValue2;
}
	
	public void clear() {
		companyId = 0;
		deviceDescription = null;
		eventDescription = null;
		eventTypeId = 0;
		externalBatteryVoltage = 0.0f;
		formattedAddress = null;
		locationDateEpoch = 0;		
		gpsSatellitesCount = 0;
		gsmSignalStrength = 0;
		heading = 0.0f;
		ignitionOn = false;
		latitude = 0.0;
		locationDateAsString = null;
		locationId = 0;
		longitude = 0.0;
		navDistance = 0.0f;
		nearestGeoObjectFull = null;
		rawEventNumber = 0;
		speed = 0.0f;
		dataValue2 = null;
	}
	

	public int getCompanyId() {
		return companyId;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public String getDeviceDescription() {
		return deviceDescription;
	}
	public void setDeviceDescription(String deviceDescription) {
		this.deviceDescription = deviceDescription;
	}
	
	public String getEventDescription() {
		return eventDescription;
	}
	public void setEventDescription(String eventDescription) {
		this.eventDescription = eventDescription;
	}
	
	public int getEventTypeId() {
		return eventTypeId;
	}
	public void setEventTypeId(int eventTypeId) {
		this.eventTypeId = eventTypeId;
	}
	
	public String getFormattedAddress() {
		return formattedAddress;
	}
	public void setFormattedAddress(String formattedAddress) {
		this.formattedAddress = formattedAddress;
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

	public Float getHeading() {
		return heading;
	}

	public void setHeading(Float heading) {
		this.heading = heading;
	}

	public boolean isIgnitionOn() {
		return ignitionOn;
	}

	public void setIgnitionOn(boolean ignitionOn) {
		this.ignitionOn = ignitionOn;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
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


	public Float getNavDistance() {
		return navDistance;
	}

	public void setNavDistance(Float navDistance) {
		this.navDistance = navDistance;
	}

	public String getNearestGeoObjectFull() {
		return nearestGeoObjectFull;
	}

	public void setNearestGeoObjectFull(String nearestGeoObjectFull) {
		this.nearestGeoObjectFull = nearestGeoObjectFull;
	}

	public int getRawEventNumber() {
		return rawEventNumber;
	}

	public void setRawEventNumber(int rawEventNumber) {
		this.rawEventNumber = rawEventNumber;
	}

	public Float getSpeed() {
		return speed;
	}

	public void setSpeed(Float speed) {
		this.speed = speed;
	}

	public Float getExternalBatteryVoltage() {
		return externalBatteryVoltage;
	}

	public void setExternalBatteryVoltage(Float externalBatteryVoltage) {
		this.externalBatteryVoltage = externalBatteryVoltage;
	}
	
	/**
	 * Builds a new Calendar on each call, so callers may change the result freely. Returns null
	 * when no date text is held, for null or "" alike; a string of only spaces is not caught here
	 * and goes on to the parser.
	 */
	public Calendar getLocationCalendar() {
		if (locationDateAsString == null || locationDateAsString.equals("")) {
			return (null);
		}
		// Calendar.getInstance uses the default time zone and locale, and setTime then replaces
		// its current-time value with the parsed instant, so only the zone and locale settings
		// come from this call.
		Calendar cdr = Calendar.getInstance();
		// What the text must look like, and what happens when it fails to parse, is decided by
		// LocalizedDate, not here.
		cdr.setTime(LocalizedDate.getInstance().dateParser(locationDateAsString));
		return (cdr);
	}
	
	public long getLocationDateEpoch() {
		return locationDateEpoch;
	}
	
	public void setLocationDateEpoch(long value) {
		locationDateEpoch = value;
	}
	
	public Float getDataValue2() {
		return dataValue2;
	}

	public void setDataValue2(Float dataValue2) {
		this.dataValue2 = dataValue2;
	}
}
