/*
 * Holds a device's id and description and offers them three ways: as a picker entry (id as item
 * id, description as text), as a Parcel for passing between Android components, and as a Device
 * XML element. clear sets the empty state that the no-argument constructor starts from, and copy
 * overwrites both fields in place from another instance.
 */
package com.dornevan.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.dialogs.PickerDialogItem;
import com.dornevan.system.Logger;
import com.dornevan.utils.QObjects;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

/**
 * The least a device is known by: its id and its description. A new device has id -1 and no
 * description. It has no picture.
 */
public class QuatenusDeviceBasic implements PickerDialogItem, Parcelable
{
	/**
	 * Lets Android rebuild an instance from a Parcel through the protected constructor and make
	 * typed arrays for parcelled lists.
	 */
	public static final Parcelable.Creator<QuatenusDeviceBasic> CREATOR = new Parcelable.Creator<QuatenusDeviceBasic>() {
		@Override
		public QuatenusDeviceBasic createFromParcel(Parcel in) {
			return new QuatenusDeviceBasic(in);
		}

		@Override
		public QuatenusDeviceBasic[] newArray(int size) {
			return new QuatenusDeviceBasic[size];
		}
	};

	private int deviceId;
	private String deviceDescription;

	public QuatenusDeviceBasic()
	{
		clear();
	}

	/**
	 * Stores the values as given, so a null description is kept.
	 */
	public QuatenusDeviceBasic(int deviceId, String deviceDescription)
	{
		this.deviceId = deviceId;
		this.deviceDescription = deviceDescription;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected QuatenusDeviceBasic(Parcel in)
	{
		deviceId = in.readInt();
		deviceDescription = in.readString();
	}

	public int getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(int deviceId)
	{
		this.deviceId = deviceId;
	}

	public String getDeviceDescription()
	{
		return deviceDescription;
	}

	public void setDeviceDescription(String deviceDescription)
	{
		this.deviceDescription = deviceDescription;
	}

	/**
	 * Changes this instance in place, so every holder of the reference sees the new values. other
	 * must not be null.
	 */
	public void copy(QuatenusDeviceBasic other)
	{
		deviceId = other.deviceId;
		deviceDescription = other.deviceDescription;
	}

	public void clear()
	{
		deviceId = -1;
		deviceDescription = null;
	}

	/**
	 * Writes the id and the description in a Device element. A serializer failure is logged and
	 * the output may stay incomplete.
	 */
	public void getXml(XmlSerializer xmlSerializer)
	{
		try
		{
			xmlSerializer.startTag("", "Device");
			// The id is written as text, so the -1 of a cleared device appears as "-1".
			XMLUtils.addXMLTag(xmlSerializer, "DeviceId", Integer.toString(deviceId));
			XMLUtils.addXMLTag(xmlSerializer, "DeviceDescription", deviceDescription);
			xmlSerializer.endTag("", "Device");
		}
		catch (Exception e)
		{
			Logger.Log("Quatenus Error", "QuatenusDeviceBasic::getXml", e.toString(), e, Logger.LogType.DEBUG);
		}
	}

	@Override
	public boolean hasImage()
	{
		return false;
	}

	@Override
	public Drawable getImage(Context context)
	{
		return null;
	}

	@Override
	public String getText()
	{
		return deviceDescription;
	}

	@Override
	public long getItemId()
	{
		// Widens the int id to long, so a cleared device reports -1.
		return deviceId;
	}

	public String getItemIdString()
	{
		return String.valueOf(deviceId);
	}

	public String getItemDisplayString()
	{
		return deviceDescription;
	}

	public Drawable getItemImage()
	{
		return null;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The order must match the Parcel constructor, int first and then string; swapping either
		// side misreads every parcelled device.
		dest.writeInt(deviceId);
		dest.writeString(deviceDescription);
	}

	/**
	 * Equal when the other object is a device basic with the same id and description.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (!(obj instanceof QuatenusDeviceBasic))
		{
			return false;
		}
		QuatenusDeviceBasic other = (QuatenusDeviceBasic) obj;
		return deviceId == other.deviceId && QObjects.equals(deviceDescription, other.deviceDescription);
	}

	@Override
	public int hashCode()
	{
		// Uses the id alone, which stays consistent with equals since equal devices share an id.
		// Devices with the same id but different descriptions share a hash bucket yet stay
		// unequal.
		return deviceId;
	}
}
