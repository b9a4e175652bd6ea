/*
 * Holds one reported device position with its metadata and moves it between forms: XML for the web
 * service, an Android Parcel, Java serialization, and other location and event objects. An
 * instance is filled by the field-by-field constructor, the Parcel constructor, one of three copy
 * overloads or the setters. It is then read back through getters or written out by getXml. getXml
 * writes coordinates from the unformatted latitude and longitude strings, not from the Double
 * fields, so each pair must be set on its own. writeToParcel and the Parcel constructor share one
 * fixed field order, and each boxed number in it is preceded by a presence byte.
 */
package com.dornevan.mycarbase.dal;

import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.system.Logger;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.utils.XMLUtils;

import java.io.Serializable;

import org.xmlpull.v1.XmlSerializer;

/**
 * Class to send and receive a location from the Quatenus web servers.
 */
public class QuatenusLocation implements Serializable, Parcelable {
	
	/**
	 * Java deserialization compares this value with the one stored in the stream, so changing it
	 * makes previously serialized instances fail to load.
	 */
	protected static final long serialVersionUID = -5643414785847083744L;
	/**
	 * Android uses this creator to rebuild instances from a Parcel; createFromParcel hands the
	 * parcel to the Parcel constructor, which must read in writeToParcel's order.
	 */
	public static final Parcelable.Creator<QuatenusLocation> CREATOR = new Parcelable.Creator<QuatenusLocation>() {

		public QuatenusLocation createFromParcel(Parcel in) {
			return new QuatenusLocation(in);
		}

		public QuatenusLocation[] newArray(int size) {
			return new QuatenusLocation[size];
		}

	};
	
	// DeviceName
	private String deviceName = null;
	// DeviceId
	protected int deviceId = 0;
	// EventTypeId
	private int eventTypeId = 0;
	// GpsSatellitesCount
	private int gpsSatelliteCount = 0;
	// Heading
	protected Float heading = 0.0f;
	// Latitude
	protected Double latitude = 0.0;
	// LocationDate
	private String locationDate = null;
	// LocationId 	
	protected long locationId = 0;
	// Longitude
	protected Double longitude = 0.0;
	// NavigationDistance
	private Float navigationDistance = 0.0f;
	// OverlappingPoints	
	private int overlappingPoints = 0;	
	// Speed
	protected Float speed = 0.0f;
	
	/**
	 * Parcelled, and written to XML as LocationDateEpoch through readerFormat with 0 as the second
	 * argument.
	 */
	private long locationDateEpoch = 0;
	/**
	 * Text that getXml writes as the Latitude tag; only the full constructor, the Parcel
	 * constructor, copy(QuatenusLocation) and setUnformattedLatitude assign it, and clear() sets
	 * it to null.
	 */
	private String unformattedLatitude = null;
	/**
	 * Longitude counterpart of unformattedLatitude, written by getXml as the Longitude tag.
	 */
	private String unformattedLongitude = null;
	
	
	/**
	 * Leaves every field at its declared default: zero for all numbers, the boxed ones included,
	 * and null for strings.
	 */
	public QuatenusLocation() {
	}
	
	/**
	 * The primitive latitude and longitude arguments are boxed, so this constructor never leaves
	 * those two fields null; the boxed Float arguments are stored as given and may be null.
	 */
	public QuatenusLocation(int deviceId, String deviceName, int eventTypeId,
			int gspSatelliteCount, Float heading, double latitude,
			String locationDate, long locationId, double longitude,
			Float navigationDistance, int overlappingPoints, Float speed,
			long locationDateEpoch, String unformattedLatitude,
			String unformattedLongitude) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.eventTypeId = eventTypeId;
		this.gpsSatelliteCount = gspSatelliteCount;
		this.heading = heading;
		this.latitude = latitude;
		this.locationDate = locationDate;
		this.locationId = locationId;
		this.longitude = longitude;
		this.navigationDistance = navigationDistance;
		this.overlappingPoints = overlappingPoints;
		this.speed = speed;
		this.locationDateEpoch = locationDateEpoch;
		this.unformattedLatitude = unformattedLatitude;
		this.unformattedLongitude = unformattedLongitude;
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes. For each boxed number a leading byte of 0
	 * means null and any other value means the number follows. Changing the order here alone
	 * shifts every later read.
	 */
	protected QuatenusLocation(Parcel in) {
		deviceId = in.readInt();
		deviceName = in.readString();
		eventTypeId = in.readInt();
		gpsSatelliteCount = in.readInt();
		if (in.readByte() == 0) {
			heading = null;
		} else {
			heading = in.readFloat();
		}
		if (in.readByte() == 0) {
			latitude = null;
		} else {
			latitude = in.readDouble();
		}
		locationDate = in.readString();
		locationId = in.readLong();
		if (in.readByte() == 0) {
			longitude = null;
		} else {
			longitude = in.readDouble();
		}
		if (in.readByte() == 0) {
			navigationDistance = null;
		} else {
			navigationDistance = in.readFloat();
		}
		overlappingPoints = in.readInt();
		if (in.readByte() == 0) {
			speed = null;
		} else {
			speed = in.readFloat();
		}
		locationDateEpoch = in.readLong();
		unformattedLatitude = in.readString();
		unformattedLongitude = in.readString();
	}
	
	/**
	 * Appends one Local element whose children hold the fields as text, so the caller must already
	 * have given the serializer an output. Heading, navigation distance, speed and epoch go
	 * through LocalizedNumber.readerFormat with second arguments 8, 1, 0 and 0. Any exception is
	 * logged and not rethrown, so callers cannot tell that output stopped partway.
	 */
	public void getXml(XmlSerializer serializer) {
		try {
			
			serializer.startTag("", "Local");
			XMLUtils.addXMLTag(serializer, "DeviceIdValue", getDeviceId());
			XMLUtils.addXMLTag(serializer, "DeviceName", getDeviceName());
			XMLUtils.addXMLTag(serializer, "EventTypeId",  Integer.toString(getEventTypeId()));
			XMLUtils.addXMLTag(serializer, "GpsSatellitesCount",  Integer.toString(getGspSatelliteCount()));
			XMLUtils.addXMLTag(serializer, "Heading",  LocalizedNumber.getInstance().readerFormat(getHeading(), 8));
			XMLUtils.addXMLTag(serializer, "Latitude",  getUnformattedLatitude());
			XMLUtils.addXMLTag(serializer, "Longitude",  getUnformattedLongitude());
			XMLUtils.addXMLTag(serializer, "LocationDate", getLocationDate());
			XMLUtils.addXMLTag(serializer, "LocationId",  Long.toString(getLocationId()));
			XMLUtils.addXMLTag(serializer, "NavigationDistance",  LocalizedNumber.getInstance().readerFormat(getNavigationDistance(),1));
			XMLUtils.addXMLTag(serializer, "OverlappingPoints",  Integer.toString(getOverlappingPoints()));
			XMLUtils.addXMLTag(serializer, "Speed",  LocalizedNumber.getInstance().readerFormat(getSpeed(),0));
			XMLUtils.addXMLTag(serializer, "LocationDateEpoch",  LocalizedNumber.getInstance().readerFormat(getLocationDateEpoch(),0));
		    serializer.endTag("", "Local");
		}
		catch(Exception e) {
			Logger.Log("Quatenus Error", "QuatenusLocation::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}
	
	/**
	 * Takes position, motion and identity from a full location. deviceId and overlappingPoints are
	 * set to 0 instead of copied, and the unformatted coordinate strings keep their current
	 * values. A null argument throws NullPointerException at the first getter call.
	 */
	public void copy(QuatenusFullLocation fullLocation) {
		deviceId = 0;
		longitude = fullLocation.getLongitude();
		latitude= fullLocation.getLatitude();
		deviceName = fullLocation.getDeviceDescription();
		eventTypeId = fullLocation.getEventTypeId();
		gpsSatelliteCount = fullLocation.getGpsSatellitesCount();
		heading = fullLocation.getHeading();
		locationId = fullLocation.getLocationId();
		locationDate = fullLocation.getLocationDateAsString();
		overlappingPoints = 0;
		navigationDistance = fullLocation.getNavDistance();
		speed = fullLocation.getSpeed();
		locationDateEpoch = fullLocation.getLocationDateEpoch();
	}
	
	/**
	 * Copies every field from another QuatenusLocation and shares its String and boxed-number
	 * references, which is harmless because those types are immutable; a null argument leaves this
	 * object unchanged.
	 */
	public void copy(QuatenusLocation other) {
		if (other == null)
			return;
		deviceId = other.getDeviceId();
		longitude = other.longitude;
		latitude= other.latitude;
		deviceName = other.deviceName;
		eventTypeId = other.eventTypeId;
		gpsSatelliteCount = other.gpsSatelliteCount;
		heading = other.heading;
		locationId = other.locationId;
		locationDate = other.locationDate;
		overlappingPoints = other.overlappingPoints;
		navigationDistance = other.navigationDistance;
		speed = other.speed;
		locationDateEpoch = other.getLocationDateEpoch();
		unformattedLatitude = other.getUnformattedLatitude();
		unformattedLongitude = other.getUnformattedLongitude();
	}
	
	/**
	 * Fills this object from an event. Heading is set to 0 rather than read from the event,
	 * overlappingPoints becomes 0, and deviceId and the unformatted strings keep their current
	 * values. A null event leaves this object unchanged.
	 */
	public void copy(QuatenusEvent event) {
		if (event == null)
			return;
		
		longitude = event.getLongitude();
		latitude = event.getLatitude();
		deviceName = event.getDeviceDescription();
		eventTypeId = event.getEventTypeId();
		gpsSatelliteCount = event.getGpsSatellitesCount();	
		heading = new Float(0.0f);
		locationId = event.getLocationId();
		locationDate = event.getLocationDateAsStringForCulture();
		overlappingPoints = 0;
		navigationDistance = event.getNavigationDistance();
		speed = event.getSpeed();
		locationDateEpoch = event.getLocationDateEpoch();
	}
	
	/**
	 * Resets the fields to the no-argument constructor's values; locationDateEpoch is not touched
	 * here.
	 */
	public void clear() {
		deviceId = 0;
		longitude = 0.0; 
		latitude= 0.0;
		deviceName = null;
		eventTypeId = 0;
		gpsSatelliteCount = 0;
		heading = 0.0f;
	    locationId = 0;
		locationDate = null;
		overlappingPoints = 0;
		navigationDistance = 0.0f;
		speed = 0.0f;
		unformattedLongitude = null;
		unformattedLatitude = null;
	}
	
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public Double getLongitude() {
		return longitude;
	}
	
	/**
	 * Returns the QuatenusLocation's longitude in Microdegrees (degrees * 1E6).
	 * @return int - The longitude in microdegrees (degrees * 1E6).
	 */
	public int getLongitudeE6() {
		// Unboxes longitude, so a null value throws NullPointerException; the cast truncates
		// toward zero, e.g. 38.5 degrees gives 38500000 and -9.25 gives -9250000.
		return (int) (longitude *  1E6);
	}
	
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public Double getLatitude() {
		return latitude;
	}
	
	/**
	 * Returns the QuatenusLocation's latitude in Microdegrees (degrees * 1E6).
	 * @return int - The latitude in microdegrees (degrees * 1E6).
	 */
	public int getLatitudeE6() {
		// Same conversion for latitude: unboxing null throws, and any fraction of a microdegree is
		// dropped toward zero.
		return (int) (latitude *  1E6);
	}
	
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceDescription) {
		this.deviceName = deviceDescription;
	}
	
	/**
	 * Checks only the four reference fields, not deviceId or locationId. A default-constructed
	 * object is not valid because its name and date start as null, even though its coordinates are
	 * 0.0 rather than null.
	 */
	public boolean isValid() {
		return getLongitude() != null && getLatitude() != null && getLocationDate() != null && getDeviceName() != null; 
	}
	public int getEventTypeId() {
		return eventTypeId;
	}
	
	public void setEventTypeId(int eventTypeId) {
		this.eventTypeId = eventTypeId;
	}
	
	public int getGspSatelliteCount() {
		return gpsSatelliteCount;
	}
	
	public void setGspSatelliteCount(int gspSatelliteCount) {
		this.gpsSatelliteCount = gspSatelliteCount;
	}
	
	public Float getHeading() {
		return heading;
	}
	
	public void setHeading(Float heading) {
		this.heading = heading;
	}
	
	public long getLocationId() {
		return locationId;
	}
	
	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}
	
	public String getLocationDate() {
		return locationDate;
	}
	
	public void setLocationDate(String locationDate) {
		this.locationDate = locationDate;
	}
	
	public int getOverlappingPoints() {
		return overlappingPoints;
	}
	
	public void setOverlappingPoints(int overlappingPoints) {
		this.overlappingPoints = overlappingPoints;
	}
	
	public Float getNavigationDistance() {
		return navigationDistance;
	}
	
	public void setNavigationDistance(Float navigationDistance) {
		this.navigationDistance = navigationDistance;
	}
	
	public Float getSpeed() {
		return speed;
	}
	
	public void setSpeed(Float speed) {
		this.speed = speed;
	}

	public long getLocationDateEpoch() {
		return locationDateEpoch;
	}

	public void setLocationDateEpoch(long locationDateEpoch) {
		this.locationDateEpoch = locationDateEpoch;
	}

	public String getUnformattedLongitude() {
		return unformattedLongitude;
	}

	public void setUnformattedLongitude(String unformattedLongitude) {
		this.unformattedLongitude = unformattedLongitude;
	}

	public String getUnformattedLatitude() {
		return unformattedLatitude;
	}

	public void setUnformattedLatitude(String unformattedLatitude) {
		this.unformattedLatitude = unformattedLatitude;
	}

	/**
	 * No file descriptors are written to the parcel, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in the order the Parcel constructor reads them. Each boxed number is preceded
	 * by 0 when null or 1 when present, and the value follows only in the second case. The flags
	 * argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(deviceId);
		dest.writeString(deviceName);
		dest.writeInt(eventTypeId);
		dest.writeInt(gpsSatelliteCount);
		if (heading == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeFloat(heading);
		}
		if (latitude == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeDouble(latitude);
		}
		dest.writeString(locationDate);
		dest.writeLong(locationId);
		if (longitude == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeDouble(longitude);
		}
		if (navigationDistance == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeFloat(navigationDistance);
		}
		dest.writeInt(overlappingPoints);
		if (speed == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeFloat(speed);
		}
		dest.writeLong(locationDateEpoch);
		dest.writeString(unformattedLatitude);
		dest.writeString(unformattedLongitude);
	}

}
