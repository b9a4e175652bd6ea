/*
 * Holds the latest fuel reading for a device and writes it out as XML. Fields are public and can
 * also be changed through setters that return this, so calls can chain. The no-argument
 * constructor marks ids and time as unset with -1 and Long.MIN_VALUE, and leaves every nullable
 * reading null. getXml writes one LastFuelInfo element with child tags "a" to "j" in a fixed
 * order; the tag names carry no field names, so the letter-to-field mapping exists only in getXml.
 */
package com.dornevan.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class LastFuelInfo 
{
	public int mDeviceId;
	public long mLocationId;
	/**
	 * Held in seconds, since getLocationDateEpochUTCMillis multiplies it by 1000.
	 */
	public long mLocationDateEpochUTC;
	/**
	 * Boxed readings use null to mean no value was supplied.
	 */
	public Boolean mIgnitionOn;
	public Double mFuelLevelPercentage;
	public Double mFuelLevel;
	public Double mFuelTrip;
	public Double mTotalFuelUsed;
	public Double mTotalFuelIdleUsed;
	public Long mInitialLocationId;
	
	public LastFuelInfo(int deviceId, long locationId, long locationDateEpochUTC, Boolean ignitionOn, Double fuelLevelPercentage, Double fuelLevel,  Double fuelTrip,  Double totalFuelUsed,  Double totalFuelIdleUsed,  Long initialLocationId)
	{
		this.mDeviceId = deviceId;
		this.mLocationId = locationId;
		this.mLocationDateEpochUTC = locationDateEpochUTC;
		this.mIgnitionOn = ignitionOn;
		this.mFuelLevelPercentage = fuelLevelPercentage;
		this.mFuelLevel = fuelLevel;
		this.mFuelTrip = fuelTrip;
		this.mTotalFuelUsed = totalFuelUsed;
		this.mTotalFuelIdleUsed = totalFuelIdleUsed;
		this.mInitialLocationId = initialLocationId;
	}
	
	public LastFuelInfo()
	{
		// -1 for both ids and Long.MIN_VALUE for the time serve as unset markers, which real
		// device and location values would not normally take.
		this(-1, -1, Long.MIN_VALUE, null, null, null, null, null, null, null);
	}	
	
	public int getDeviceId() {
		return mDeviceId;
	}
	public LastFuelInfo setDeviceId(int deviceId) {
		this.mDeviceId = deviceId;
		return this;
	}
	
	public long getLocationId() {
		return mLocationId;
	}
	public LastFuelInfo setLocationId(long locationId) {
		this.mLocationId = locationId;
		return this;
	}
	
	public long getLocationDateEpochUTC() {
		return mLocationDateEpochUTC;
	}
	
	public long getLocationDateEpochUTCMillis() {
		// For example, 90 becomes 90000. For the default Long.MIN_VALUE, the long product wraps to
		// 0.
		return this.mLocationDateEpochUTC * 1000;
	}	
	
	public LastFuelInfo setLocationDateEpochUTC(long locationDateEpochUTC) {
		this.mLocationDateEpochUTC = locationDateEpochUTC;
		return this;
	}
	
	public Boolean isIgnitionOn() {
		return mIgnitionOn;
	}
	public LastFuelInfo setIgnitionOn(Boolean ignitionOn) {
		this.mIgnitionOn = ignitionOn;
		return this;
	}
	public Double getFuelLevelPercentage() {
		return mFuelLevelPercentage;
	}
	public LastFuelInfo setFuelLevelPercentage(Double fuelLevelPercentage) {
		this.mFuelLevelPercentage = fuelLevelPercentage;
		return this;
	}
	public Double getFuelLevel() {
		return mFuelLevel;
	}
	public LastFuelInfo setFuelLevel(Double fuelLevel) {
		this.mFuelLevel = fuelLevel;
		return this;
	}
	public Double getFuelTrip() {
		return mFuelTrip;
	}
	public LastFuelInfo setFuelTrip(Double fuelTrip) {
		this.mFuelTrip = fuelTrip;
		return this;
	}
	public Double getTotalFuelUsed() {
		return mTotalFuelUsed;
	}
	public LastFuelInfo setTotalFuelUsed(Double totalFuelUsed) {
		this.mTotalFuelUsed = totalFuelUsed;
		return this;
	}
	public Double getTotalFuelIdleUsed() {
		return mTotalFuelIdleUsed;
	}
	public LastFuelInfo setTotalFuelIdleUsed(Double totalFuelIdleUsed) {
		this.mTotalFuelIdleUsed = totalFuelIdleUsed;
		return this;
	}
	public Long getInitialLocationId() {
		return mInitialLocationId;
	}
	/**
	 * The parameter has the same name as the field, so "this." is needed to assign the field.
	 */
	public LastFuelInfo setInitialLocationId(Long mInitialLocationId) {
		this.mInitialLocationId = mInitialLocationId;
		return this;
	}

	
	/**
	 * Writes into the caller's serializer and returns nothing, so the caller must have an open
	 * document to write into. Any exception is logged and swallowed, so the caller is not told,
	 * and output may stop partway through the element.
	 */
	public void getXml(XmlSerializer serializer)
	{
		try
		{
			// An empty namespace string writes the tag with no namespace.
			serializer.startTag("", "LastFuelInfo");
			XMLUtils.addXMLTag(serializer, "a", this.getDeviceId());
			XMLUtils.addXMLTag(serializer, "b", this.getLocationId());
			XMLUtils.addXMLTag(serializer, "c", this.getLocationDateEpochUTC());
			XMLUtils.addXMLTag(serializer, "d", this.isIgnitionOn());
			XMLUtils.addXMLTag(serializer, "e", this.getFuelLevelPercentage());
			XMLUtils.addXMLTag(serializer, "f", this.getFuelLevel());
			XMLUtils.addXMLTag(serializer, "g", this.getFuelTrip());
			XMLUtils.addXMLTag(serializer, "h", this.getTotalFuelUsed());
			XMLUtils.addXMLTag(serializer, "i", this.getTotalFuelIdleUsed());
			XMLUtils.addXMLTag(serializer, "j", this.getInitialLocationId());
			serializer.endTag("", "LastFuelInfo");
		}
		catch (Exception e)
		{
			 Logger.Log("Quatenus Error", "LastFuelInfo::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}	

}
