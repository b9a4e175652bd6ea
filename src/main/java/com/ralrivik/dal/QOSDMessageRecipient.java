/*
 * Parcelable value holding a message recipient's user id and name plus an optional device id and
 * code. The no-argument constructor and clear leave both ids at -1 and both strings null, while
 * the two-argument constructor uses device id 0. The parcel constructor must read the fields in
 * exactly the order writeToParcel writes them.
 */
package com.ralrivik.dal;

import android.os.Parcel;
import android.os.Parcelable;

public class QOSDMessageRecipient implements Parcelable {

	/**
	 * -1 marks an unset id, the same value clear assigns.
	 */
	private int userId = -1;
	private int deviceId = -1;
	private String userName = null;
	private String deviceCode = null;

	public QOSDMessageRecipient() {
		clear();
	}

	public QOSDMessageRecipient(int userId, String userName, int deviceId, String deviceCode) {
		this.userId = userId;
		this.deviceId = deviceId;
		this.userName = userName;
		this.deviceCode = deviceCode;
	}

	/**
	 * Reads int, string, int, string; changing this or writeToParcel without the other would
	 * assign values to the wrong fields.
	 */
	protected QOSDMessageRecipient(Parcel in) {
		userId = in.readInt();
		userName = in.readString();
		deviceId = in.readInt();
		deviceCode = in.readString();
	}

	/**
	 * Device id becomes 0, not the -1 that clear uses, and device code becomes null.
	 */
	public QOSDMessageRecipient(int userId, String userName) {
		this(userId, userName, 0, null);
	}

	/**
	 * Copies all four fields from another recipient; the strings are shared references, not
	 * duplicated.
	 */
	public void copy(QOSDMessageRecipient from) {
		this.userName = from.userName;
		this.userId = from.userId;
		this.deviceId = from.deviceId;
		this.deviceCode = from.deviceCode;
	}

	public void clear() {
		userName=null;
		deviceCode=null;
		userId = -1;
		deviceId = -1;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserId() {
		return userId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public static final Creator<QOSDMessageRecipient> CREATOR = new Creator<QOSDMessageRecipient>() {
		@Override
		public QOSDMessageRecipient createFromParcel(Parcel in) {
			return new QOSDMessageRecipient(in);
		}

		@Override
		public QOSDMessageRecipient[] newArray(int size) {
			return new QOSDMessageRecipient[size];
		}
	};

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(userId);
		parcel.writeString(userName);
		parcel.writeInt(deviceId);
		parcel.writeString(deviceCode);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
