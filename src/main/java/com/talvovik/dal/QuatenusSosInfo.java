/*
 * Holds the data for one SOS event and flattens it into a string map for sending. buildSOSEvent
 * writes the device position, speed and bearing to 6 decimals, the current UTC time, the satellite
 * count and a note naming user and phone. A device location must be set beforehand, or the method
 * throws. A missing phone location only drops that part of the note.
 */
package com.talvovik.dal;

import android.content.Context;
import android.location.Location;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LocalizedNumber;

import java.util.HashMap;
import java.util.Map;

public class QuatenusSosInfo {
	private Location myLocation;
	private Location deviceLocation;
	private String imei;
	private int satellites;

	public Location getMyLocation() {
		return myLocation;
	}

	public void setMyLocation(Location myLocation) {
		this.myLocation = myLocation;
	}

	public Location getDeviceLocation() {
		return deviceLocation;
	}

	public void setDeviceLocation(Location deviceLocation) {
		this.deviceLocation = deviceLocation;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public int getSatellites() {
		return satellites;
	}

	public void setSatellites(int satellites) {
		this.satellites = satellites;
	}

	/**
	 * Fixed at 2, which is both the "re" field and the event number the writer passes to the
	 * sender.
	 */
	public int getEventNumber() {
		return 2;
	}

	public Map<String, String> buildSOSEvent(Context context) {
		Map<String, String> properties = new HashMap<>();
		properties.put("id", getImei());
		properties.put("re", String.valueOf(getEventNumber()));

		String lat = LocalizedNumber.getInstance().writerFormat(getDeviceLocation().getLatitude(), 6);
		String lon = LocalizedNumber.getInstance().writerFormat(getDeviceLocation().getLongitude(), 6);

		// A coordinate formatted as exactly "0" is sent as "0.0"; other values pass through
		// unchanged.
		if (lat.equals("0"))
			lat = "0.0";
		if (lon.equals("0"))
			lon = "0.0";

		properties.put("lat", lat);
		properties.put("lon", lon);
		// Spaces in the UTC date string become "T", joining the date and time parts.
		properties.put("time", DateUtils.getDateOnUTC().replace(" ","T"));

		// The lat and lon variables are reused here for speed and bearing, which are stored under
		// "sp" and "hd".
		lat = LocalizedNumber
				.getInstance()
				.writerFormat(
						(getDeviceLocation().getSpeed() == 0.0F ? 0.0 : getDeviceLocation().getSpeed()), 6);
		lon = LocalizedNumber
				.getInstance()
				.writerFormat(
						(getDeviceLocation().getBearing() == 0.0F ? 0.0 : getDeviceLocation().getBearing()), 6);

		properties.put("sp", lat);
		properties.put("hd", lon);
		properties.put("f", "1");
		properties.put("s", String.valueOf(getSatellites()));
		properties.put("tz", "UTC");

		String n = String.format("User:%s Phone:%s", ApplicationPreferences.getInstance(context).getUserName(), DeviceUtils.getDevicePhoneNumber(context));

		// If myLocation is null or formatting fails, the note keeps only user and phone, and no
		// error escapes.
		try
		{
			String myLat = LocalizedNumber.getInstance().writerFormat(getMyLocation().getLatitude(), 6);
			String myLon = LocalizedNumber.getInstance().writerFormat(getMyLocation().getLongitude(), 6);
			if (myLat.equals("0"))
				myLat = "0.0";
			if (myLon.equals("0"))
				myLon = "0.0";
			n += String.format(" Mobile Device Positon: Lat:%s Lon:%s", myLat, myLon);
		}
		catch(Exception ignore)
		{

		}

		properties.put("n", n);
		return properties;
	}
}
