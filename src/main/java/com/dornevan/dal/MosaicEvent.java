/*
 * Carries one tracked-device event at a location: ids, coordinates, device and user names,
 * addresses, heading and speed, photo flags and map image URLs. The location time is kept twice,
 * as the text received and as epoch milliseconds. The shorter constructor and
 * setLocationDateAsString derive the milliseconds by parsing the text in UTC with the culture's
 * date-time pattern, then retry with slashes turned into dashes, and store -1 if neither pattern
 * parses. The object travels between Android components as a Parcelable, and events are equal and
 * hash alike when their locationId matches.
 */
package com.dornevan.dal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.writers.QuatenusSessionWriter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MosaicEvent implements Parcelable
{
    public static final int EVENT_TYPE_ID_NULL = -1;

    private long locationId;
    private int deviceId;
    /**
     * Boxed fields like this one may be null. In the parcel each of them is preceded by a presence
     * byte so that null survives the round trip.
     */
    private Integer rawEventNumber;
    private String naturalDate;
    private String locationDateAsString;
    /**
     * Milliseconds since the epoch, read as UTC from locationDateAsString; -1 means unknown or
     * unparseable.
     */
    private long locationDateEpoch;
    private Double latitude;
    private Double longitude;
    private String deviceName;
    private Integer geoObjectId;
    private Integer geoAreaId;
    private Integer eventTypeId;
    private String eventTypeDescription;
    private Integer eventId;
    private String eventDescription;
    private String userName;
    private String deviceTrackedObjectType;
    private String nearestGeoObjectName;
    private String cityAddress;
    private String locationAddress;
    /**
     * Primitive, so heading is never null; the no-argument constructor sets it to 0.
     */
    private float heading;
    private Float speed;
    private boolean hasPhoto;
    private Long geoObjectPhoto;
    private String googleStaticMapUrl;
    private String googleStaticStreetViewUrl;

    /**
     * Copies every field from the source, including the cached epoch, without parsing the date
     * again. References are shared rather than cloned, which is harmless here because every field
     * is a primitive, a boxed number or a String. A null source throws NullPointerException.
     */
    public void copy(MosaicEvent cpySource)
    {
        this.locationId = cpySource.locationId;
        this.deviceId = cpySource.deviceId;
        this.rawEventNumber = cpySource.rawEventNumber;
        this.naturalDate = cpySource.naturalDate;
        this.locationDateAsString = cpySource.locationDateAsString;
        this.latitude = cpySource.latitude;
        this.longitude = cpySource.longitude;
        this.deviceName = cpySource.deviceName;
        this.geoObjectId = cpySource.geoObjectId;
        this.geoAreaId = cpySource.geoAreaId;
        this.eventTypeId = cpySource.eventTypeId;
        this.eventTypeDescription = cpySource.eventTypeDescription;
        this.eventId = cpySource.eventId;
        this.eventDescription = cpySource.eventDescription;
        this.userName = cpySource.userName;
        this.deviceTrackedObjectType = cpySource.deviceTrackedObjectType;
        this.nearestGeoObjectName = cpySource.nearestGeoObjectName;
        this.cityAddress = cpySource.cityAddress;
        this.locationAddress = cpySource.locationAddress;
        this.heading = cpySource.heading;
        this.speed = cpySource.speed;
        this.hasPhoto = cpySource.hasPhoto;
        this.geoObjectPhoto = cpySource.geoObjectPhoto;
        this.googleStaticMapUrl = cpySource.googleStaticMapUrl;
        this.googleStaticStreetViewUrl = cpySource.googleStaticStreetViewUrl;
        this.locationDateEpoch = cpySource.locationDateEpoch;
    }

    /**
     * Builds the event and computes the epoch from locationDateAsString. heading is unboxed into a
     * primitive field, so passing null throws NullPointerException.
     */
    public MosaicEvent(long locationId, int deviceId, Integer rawEventNumber, String naturalDate,
                       String locationDateAsString, Double latitude, Double longitude, String deviceName,
                       Integer geoObjectId, Integer geoAreaId, Integer eventTypeId, String eventTypeDescription,
                       Integer eventId, String eventDescription, String userName, String deviceTrackedObjectType,
                       String nearestGeoObjectName, String cityAddress, String locationAddress, Float heading,
                       Float speed, boolean hasPhoto, Long geoObjectPhoto, String googleStaticMapUrl,
                       String googleStaticStreetViewUrl)
    {
        // Passes -1 as a placeholder epoch; the parse below overwrites it.
        this(locationId, deviceId, rawEventNumber, naturalDate, locationDateAsString,
                latitude, longitude, deviceName, geoObjectId, geoAreaId, eventTypeId,
                eventTypeDescription, eventId, eventDescription, userName,
                deviceTrackedObjectType, nearestGeoObjectName, cityAddress, locationAddress,
                heading, speed, hasPhoto, geoObjectPhoto, googleStaticMapUrl,
                googleStaticStreetViewUrl, -1);

        // A new formatter per call avoids sharing a SimpleDateFormat. UTC makes the text read the
        // same whatever the device time zone is.
        SimpleDateFormat locationDateFormat =
                new SimpleDateFormat(QuatenusSystem.getDateTimeFormatFromCulture());
        locationDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date locationDate = null;
        try
        {
            // SimpleDateFormat.parse reads from the start of the string and may ignore trailing
            // text. Failure throws ParseException, which is caught here so the fallback can run.
            locationDate = locationDateFormat.parse(locationDateAsString);
        }
        catch (ParseException ignore)
        {
        }

        // The fallback lets dash-separated text match a culture pattern that uses slashes. For
        // example, "dd/MM/yyyy HH:mm:ss" becomes "dd-MM-yyyy HH:mm:ss".
        if (locationDate == null)
        {
            SimpleDateFormat customLocationDateFormat =
                    new SimpleDateFormat(QuatenusSystem.getDateTimeFormatFromCulture()
                            .replaceAll("/", "-"));
            customLocationDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try
            {
                locationDate = customLocationDateFormat.parse(locationDateAsString);
            }
            catch (ParseException ignore)
            {
            }
        }

        // getTime gives milliseconds since the epoch. If both attempts fail, -1 is stored and
        // callers must treat it as "no date".
        this.locationDateEpoch = (locationDate == null) ? -1 : locationDate.getTime();
    }

    /**
     * Takes the epoch as given, with no parsing, so the caller is responsible for keeping it
     * consistent with locationDateAsString. The same unboxing rule for heading applies here.
     */
    public MosaicEvent(long locationId, int deviceId, Integer rawEventNumber, String naturalDate,
                       String locationDateAsString, Double latitude, Double longitude, String deviceName,
                       Integer geoObjectId, Integer geoAreaId, Integer eventTypeId, String eventTypeDescription,
                       Integer eventId, String eventDescription, String userName, String deviceTrackedObjectType,
                       String nearestGeoObjectName, String cityAddress, String locationAddress, Float heading,
                       Float speed, boolean hasPhoto, Long geoObjectPhoto, String googleStaticMapUrl,
                       String googleStaticStreetViewUrl, long locationDateEpoch)
    {
        this.locationId = locationId;
        this.deviceId = deviceId;
        this.rawEventNumber = rawEventNumber;
        this.naturalDate = naturalDate;
        this.locationDateAsString = locationDateAsString;
        this.latitude = latitude;
        this.longitude = longitude;
        this.deviceName = deviceName;
        this.geoObjectId = geoObjectId;
        this.geoAreaId = geoAreaId;
        this.eventTypeId = eventTypeId;
        this.eventTypeDescription = eventTypeDescription;
        this.eventId = eventId;
        this.eventDescription = eventDescription;
        this.userName = userName;
        this.deviceTrackedObjectType = deviceTrackedObjectType;
        this.nearestGeoObjectName = nearestGeoObjectName;
        this.cityAddress = cityAddress;
        this.locationAddress = locationAddress;
        this.heading = heading;
        this.speed = speed;
        this.hasPhoto = hasPhoto;
        this.geoObjectPhoto = geoObjectPhoto;
        this.googleStaticMapUrl = googleStaticMapUrl;
        this.googleStaticStreetViewUrl = googleStaticStreetViewUrl;
        this.locationDateEpoch = locationDateEpoch;
    }

    /**
     * Delegates to the parsing constructor with an empty date string. Both parses fail on "", so
     * the epoch ends up -1. Ids are -1, nullable numbers are null, strings are "" and heading is
     * 0.
     */
    public MosaicEvent()
    {
        this(-1, -1, null, "", "", null, null, "", null,
                null, null, "", null, "", "", "", "", "", "",
                0f, null, false, null, "", "");
    }

    public long getLocationId() { return locationId; }
    public void setLocationId(long locationId) { this.locationId = locationId; }

    public int getDeviceId() { return deviceId; }
    public void setDeviceId(int deviceId) { this.deviceId = deviceId; }

    public Integer getRawEventNumber() { return rawEventNumber; }
    public void setRawEventNumber(Integer rawEventNumber) { this.rawEventNumber = rawEventNumber; }

    public String getNaturalDate() { return naturalDate; }
    public void setNaturalDate(String naturalDate) { this.naturalDate = naturalDate; }

    public String getLocationDateAsString() { return locationDateAsString; }
    /**
     * Returns the cached value computed when the date text was last set; no parsing happens here.
     */
    public long getLocationDateInEpoch() { return locationDateEpoch; }
    /**
     * Parses the stored text with a pattern the caller chooses, using the same UTC setting and
     * slash-to-dash retry. The result is returned but not cached, and -1 means neither form
     * matched.
     */
    public long getLocationDateInEpoch(String customDateTimeFormat)
    {
        SimpleDateFormat locationDateFormat =
                new SimpleDateFormat(customDateTimeFormat);
        locationDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date locationDate = null;
        try
        {
            locationDate = locationDateFormat.parse(locationDateAsString);
        }
        catch (ParseException ignore)
        {
        }

        if (locationDate == null)
        {
            SimpleDateFormat customLocationDateFormat =
                    new SimpleDateFormat(customDateTimeFormat
                            .replaceAll("/", "-"));
            customLocationDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try
            {
                locationDate = customLocationDateFormat.parse(locationDateAsString);
            }
            catch (ParseException ignore)
            {
            }
        }

        return (locationDate == null) ? -1 : locationDate.getTime();
    }

    /**
     * Replaces the text and recomputes the cached epoch in the same step, so the two never drift.
     * Null or empty text skips parsing and yields -1. Parse failures are only logged at debug
     * level.
     */
    public void setLocationDateAsString(String locationDateAsString)
    {
        this.locationDateAsString = locationDateAsString;

        Date locationDate = null;
        if (!TextUtils.isEmpty(locationDateAsString))
        {
            SimpleDateFormat locationDateFormat =
                    new SimpleDateFormat(QuatenusSystem.getDateTimeFormatFromCulture());
            locationDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try
            {
                locationDate = locationDateFormat.parse(this.locationDateAsString);
            }
            catch (ParseException ex)
            {
                LogUtils.d(QuatenusSessionWriter.class.getSimpleName(), ex.toString());
            }

            if (locationDate == null)
            {
                SimpleDateFormat customLocationDateFormat =
                        new SimpleDateFormat(QuatenusSystem.getDateTimeFormatFromCulture()
                                .replaceAll("/", "-"));
                customLocationDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                try
                {
                    locationDate = customLocationDateFormat.parse(this.locationDateAsString);
                }
                catch (ParseException ex)
                {
                    LogUtils.d(QuatenusSessionWriter.class.getSimpleName(), ex.toString());
                }
            }
        }

        this.locationDateEpoch = (locationDate == null) ? -1 : locationDate.getTime();
    }

    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }

    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }

    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }

    public Integer getGeoObjectId() { return geoObjectId; }
    public void setGeoObjectId(Integer geoObjectId) { this.geoObjectId = geoObjectId; }

    public Integer getGeoAreaId() { return geoAreaId; }
    public void setGeoAreaId(Integer geoAreaId) { this.geoAreaId = geoAreaId; }

    public Integer getEventTypeId() { return eventTypeId; }
    public void setEventTypeId(Integer eventTypeId) { this.eventTypeId = eventTypeId; }

    public String getEventTypeDescription() { return eventTypeDescription; }
    public void setEventTypeDescription(String eventTypeDescription) { this.eventTypeDescription = eventTypeDescription; }

    public Integer getEventId() { return eventId; }
    public void setEventId(Integer eventId) { this.eventId = eventId; }

    public String getEventDescription() { return eventDescription; }
    public void setEventDescription(String eventDescription) { this.eventDescription = eventDescription; }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }

    public String getDeviceTrackedObjectType() { return deviceTrackedObjectType; }
    public void setDeviceTrackedObjectType(String deviceTrackedObjectType) { this.deviceTrackedObjectType = deviceTrackedObjectType; }

    public String getNearestGeoObjectName() { return nearestGeoObjectName; }
    public void setNearestGeoObjectName(String nearestGeoObjectName) { this.nearestGeoObjectName = nearestGeoObjectName; }

    public String getCityAddress() { return cityAddress; }
    public void setCityAddress(String cityAddress) { this.cityAddress = cityAddress; }

    public String getLocationAddress() { return locationAddress; }
    public void setLocationAddress(String locationAddress) { this.locationAddress = locationAddress; }

    public float getHeading() { return heading; }
    public void setHeading(float heading) { this.heading = heading; }

    public Float getSpeed() { return speed; }
    public void setSpeed(Float speed) { this.speed = speed; }

    public boolean isHasPhoto() { return hasPhoto; }
    public void setHasPhoto(boolean hasPhoto) { this.hasPhoto = hasPhoto; }

    public Long getGeoObjectPhoto() { return geoObjectPhoto; }
    public void setGeoObjectPhoto(Long geoObjectPhoto) { this.geoObjectPhoto = geoObjectPhoto; }

    public String getGoogleStaticMapUrl() { return googleStaticMapUrl; }
    public void setGoogleStaticMapUrl(String googleStaticMapUrl) { this.googleStaticMapUrl = googleStaticMapUrl; }

    public String getGoogleStaticStreetViewUrl() { return googleStaticStreetViewUrl; }
    public void setGoogleStaticStreetViewUrl(String googleStaticStreetViewUrl) { this.googleStaticStreetViewUrl = googleStaticStreetViewUrl; }

    /**
     * Requires longitude, latitude, date text and device name to be non-null. Empty strings still
     * pass. A default instance is invalid only because its latitude and longitude are null.
     */
    public boolean isValid()
    {
        boolean valid = true;
        if (getLongitude() == null
                || getLatitude() == null
                || getLocationDateAsString() == null
                || getDeviceName() == null)
        {
            valid = false;
        }

        return valid;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Two events are also equal when their locationIds match. hashCode is overridden to
        // match this.
        boolean isEqual = super.equals(obj);

        // Any two events sharing a locationId are equal even if every other field differs. For
        // example, two default instances (locationId -1) are equal.
        if (obj instanceof MosaicEvent && (((MosaicEvent) obj).getLocationId() == locationId))
        {
            isEqual = true;
        }

        return isEqual;
    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves. For example, 5 gives
        // 5 and -1 gives 0, and equal locationIds always give equal hashes.
        return (int) (locationId ^ (locationId >>> 32));
    }

    ///////////////////////////////////////////
    // Implementing Parcelable Interface
    protected MosaicEvent(Parcel in)
    {
        // Must read in exactly the order writeToParcel writes; any reorder or insertion on one
        // side without the other corrupts every later field. For each nullable number, a presence
        // byte of 0 means null and 1 means a value follows.
        locationId = in.readLong();
        deviceId = in.readInt();
        if (in.readByte() == 0) { rawEventNumber = null; } else { rawEventNumber = in.readInt(); }
        naturalDate = in.readString();
        locationDateAsString = in.readString();
        if (in.readByte() == 0) { latitude = null; } else { latitude = in.readDouble(); }
        if (in.readByte() == 0) { longitude = null; } else { longitude = in.readDouble(); }
        deviceName = in.readString();
        if (in.readByte() == 0) { geoObjectId = null; } else { geoObjectId = in.readInt(); }
        if (in.readByte() == 0) { geoAreaId = null; } else { geoAreaId = in.readInt(); }
        if (in.readByte() == 0) { eventTypeId = null; } else { eventTypeId = in.readInt(); }
        eventTypeDescription = in.readString();
        if (in.readByte() == 0) { eventId = null; } else { eventId = in.readInt(); }
        eventDescription = in.readString();
        userName = in.readString();
        deviceTrackedObjectType = in.readString();
        nearestGeoObjectName = in.readString();
        cityAddress = in.readString();
        locationAddress = in.readString();
        heading = in.readFloat();
        if (in.readByte() == 0) { speed = null; } else { speed = in.readFloat(); }
        // The boolean travels as a single byte, where any nonzero value reads as true.
        hasPhoto = in.readByte() != 0;
        if (in.readByte() == 0) { geoObjectPhoto = null; } else { geoObjectPhoto = in.readLong(); }
        googleStaticMapUrl = in.readString();
        googleStaticStreetViewUrl = in.readString();
        // The epoch is carried in the parcel, so the receiving side does not reparse the date
        // text.
        locationDateEpoch = in.readLong();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Field order here defines the parcel layout that the Parcel constructor reads back.
        dest.writeLong(locationId);
        dest.writeInt(deviceId);
        if (rawEventNumber == null) { dest.writeByte((byte) 0); } else
        {
            dest.writeByte((byte) 1);
            dest.writeInt(rawEventNumber);
        }
        dest.writeString(naturalDate);
        dest.writeString(locationDateAsString);
        if (latitude == null) { dest.writeByte((byte) 0); } else
        {
            dest.writeByte((byte) 1);
            dest.writeDouble(latitude);
        }
        if (longitude == null) { dest.writeByte((byte) 0); } else
        {
            dest.writeByte((byte) 1);
            dest.writeDouble(longitude);
        }
        dest.writeString(deviceName);
        if (geoObjectId == null) { dest.writeByte((byte) 0); } else
        {
            dest.writeByte((byte) 1);
            dest.writeInt(geoObjectId);
        }
        if (geoAreaId == null) { dest.writeByte((byte) 0); } else
        {
            dest.writeByte((byte) 1);
            dest.writeInt(geoAreaId);
        }
        if (eventTypeId == null) { dest.writeByte((byte) 0); } else
        {
            dest.writeByte((byte) 1);
            dest.writeInt(eventTypeId);
        }
        dest.writeString(eventTypeDescription);
        if (eventId == null) { dest.writeByte((byte) 0); } else
        {
            dest.writeByte((byte) 1);
            dest.writeInt(eventId);
        }
        dest.writeString(eventDescription);
        dest.writeString(userName);
        dest.writeString(deviceTrackedObjectType);
        dest.writeString(nearestGeoObjectName);
        dest.writeString(cityAddress);
        dest.writeString(locationAddress);
        dest.writeFloat(heading);
        if (speed == null) { dest.writeByte((byte) 0); } else
        {
            dest.writeByte((byte) 1);
            dest.writeFloat(speed);
        }
        // Written as 1 or 0 because the parcel holds the boolean as a byte.
        dest.writeByte((byte) (hasPhoto ? 1 : 0));
        if (geoObjectPhoto == null) { dest.writeByte((byte) 0); } else
        {
            dest.writeByte((byte) 1);
            dest.writeLong(geoObjectPhoto);
        }
        dest.writeString(googleStaticMapUrl);
        dest.writeString(googleStaticStreetViewUrl);
        dest.writeLong(locationDateEpoch);
    }

    /**
     * Android finds this static CREATOR field to rebuild instances through the Parcel constructor;
     * newArray supplies typed arrays.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MosaicEvent> CREATOR = new Parcelable.Creator<MosaicEvent>()
    {
        @Override
        public MosaicEvent createFromParcel(Parcel in) { return new MosaicEvent(in); }

        @Override
        public MosaicEvent[] newArray(int size) { return new MosaicEvent[size]; }
    };
}
