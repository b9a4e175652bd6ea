/*
 * Holds one tracked device record and moves it through the app. A record is built from explicit
 * values, or starts empty through clear(). It can be copied from another instance, passed between
 * Android components as a Parcel, compared field by field, written as a reduced XML element, and
 * shown in search lists. Each constructor hands deviceId and a combined "code - description"
 * string to QuatenusDeviceBasic. The copy, clear, writeToParcel, equals and Parcel constructor
 * each call the base version before handling this class's fields. The Parcel constructor and
 * writeToParcel must list fields in the same order. The battery helpers pick their numbers from
 * deviceTypeId.
 */
package com.dornevan.dal;

import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.preferences.preference.SearchListItemInterface;
import com.dornevan.system.Logger;
import com.dornevan.utils.QObjects;
import com.dornevan.utils.XMLUtils;

import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusDevice extends QuatenusDeviceBasic implements SearchListItemInterface
{
	/**
	 * Constant key string; nothing in this class reads it, so it only serves callers that share
	 * the same key.
	 */
	public static final String JSON_ARRAY_DEVICE_IDS = "com.dornevan.mycarbase.dal.QuatenusDevice.JSON_ARRAY_DEVICE_IDS";

	/**
	 * Android's Parcelable contract needs this static CREATOR; it rebuilds instances through the
	 * protected Parcel constructor, so that constructor's read order is what unparceling depends
	 * on.
	 */
	public static final Parcelable.Creator<QuatenusDevice> CREATOR = new Parcelable.Creator<QuatenusDevice>() {
		@Override
		public QuatenusDevice createFromParcel(Parcel in) {
			return new QuatenusDevice(in);
		}

		@Override
		public QuatenusDevice[] newArray(int size) {
			// Returns an array of the requested length with every slot null; Android fills it.
			return new QuatenusDevice[size];
		}
	};

	/**
	 * Fields from here to code are the subset that the short constructor sets; they start as null,
	 * false or 0 when that constructor or the field initializers leave them alone.
	 */
	private String container = null;
	private String defaultUser = null;
	private String deviceState = null;
	private String deviceType = null;
	private String imei = null;
	private String ownerUser = null;
	private String serialNumber = null;
	private String shortDescription = null;
	private String userName = null;
	private boolean isEnabled;
	private boolean isEncrypted;
	private boolean isLockable;
	/**
	 * Integer ids default to 0 rather than null; setOwnerUser and setDefaultUser with a
	 * QuatenusUser can store -1 in the user ids.
	 */
	private int containerId;
	private int companyId;
	private int defaultUserId;
	private int deviceTypeId;
	private int ownerUserId;
	/**
	 * Has no initializer, so it starts as null like the String fields above.
	 */
	private String code;

	/**
	 * Fields from here on are set only by the full constructor, the setters, copy, clear or the
	 * Parcel constructor; the short constructor leaves them at these defaults.
	 */
	private boolean isActiveReader;
	private String auxiliarInputMode = null;
	private boolean isBluetooth;
	private boolean isBuzzer;
	private boolean isCamera;
	private String communicationNumber = null;
	private String communicationOperator = null;
	private String companyName = null;
	private String correctiveActionState = null;
	private String defaultMotionXStopped = null;
	private String defaultMotionYStopped = null;
	private String defaultMotionZStopped = null;
	private String deviceFirmwareVersion = null;
	private String deviceRoles = null;
	private String deviceSoftwareVersion = null;
	private String deviceStateChangedUser = null;
	private String deviceTrackedObjectType = null;
	/**
	 * Boxed so it can be null; the parcel code writes a presence byte before its char value, so
	 * null survives a round trip.
	 */
	private Character deviceTrackingType = null;
	private String deviceTypeCode = null;
	private boolean isExtendedInfoOverride;
	private String factoryId = null;
	private boolean hasPhoto1;
	private boolean hasPhoto2;
	private boolean hasPhoto3;
	private boolean hasSmartEvents;
	private boolean hasThumbnailPhoto1;
	private boolean hasThumbnailPhoto2;
	private boolean hasThumbnailPhoto3;
	private boolean isIOBoxExtension;
	private String iridiumImei = null;
	private boolean isBeacon;
	private boolean isInFixedLocation;
	private boolean isVirtualJournalsEnabled;
	private String macAddress = null;
	private boolean isMsgOsdCapable;
	/**
	 * Plain int, so an unset protocol reads as 0 and cannot be told apart from an explicit 0.
	 */
	private int msgOsdTransmissionProtocol;
	private String notes = null;
	private boolean openingSensor;
	private String password = null;
	private String pin = null;
	private String puk = null;
	private String resourceImageSmall = null;
	private boolean isRfidReader;
	private boolean isSatellite;
	private boolean isSendsExtendedInfo;
	/**
	 * Boxed so it can be null; like deviceTrackingType, it travels in a parcel behind a 0/1
	 * presence byte.
	 */
	private Integer simCardId;
	private boolean isSosButton;
	private boolean isTemperatureSensor;
	
	/**
	 * Full constructor taking every field. The base class gets deviceId and a combined
	 * description. For example, code "A12" with description "Van" becomes "A12 - Van", and a null
	 * code gives "null - Van", because String.format prints null as the text null. The raw
	 * description argument is not stored anywhere else.
	 */
	public QuatenusDevice(int deviceId, String description, boolean isActiveReader, String auxiliarInputMode, boolean isBluetooth, boolean isBuzzer,
						  boolean isCamera, String code, String communicationNumber, String communicationOperator, String companyName,
						  int companyId, String container, int containerId, String correctiveActionState, String defaultMotionXStopped,
						  String defaultMotionYStopped, String defaultMotionZStopped, String defaultUser, int defaultUserId,
						  String deviceFirmwareVersion, String deviceRoles, String deviceSoftwareVersion, String deviceState,
						  String deviceStateChangedUser, String deviceTrackedObjectType, Character deviceTrackingType, String deviceType,
						  String deviceTypeCode, int deviceTypeId, boolean isExtendedInfoOverride, String factoryId, boolean hasPhoto1,
						  boolean hasPhoto2, boolean hasPhoto3, boolean hasSmartEvents, boolean hasThumbnailPhoto1, boolean hasThumbnailPhoto2,
						  boolean hasThumbnailPhoto3, boolean isIOBoxExtension, String imei, String iridiumImei, boolean isBeacon, boolean isEnabled,
						  boolean isEncrypted, boolean isInFixedLocation, boolean isLockable, boolean isVirtualJournalsEnabled, String macAddress,
						  boolean isMsgOsdCapable, int msgOsdTransmissionProtocol, String notes, boolean openingSensor, String ownerUser,
						  int ownerUserId, String password, String pin, String puk, String resourceImageSmall, boolean isRfidReader,
						  boolean isSatellite, boolean isSendsExtendedInfo, String serialNumber, String shortDescription,
						  Integer simCardId, boolean isSosButton, boolean isTemperatureSensor, String userName)
	{
		// The combined text is formatted here, before any field is assigned, because the super
		// call must come first; it uses the parameters, not the fields.
		super(deviceId, String.format(Locale.getDefault(), "%s - %s", code, description));
		this.isActiveReader = isActiveReader;
		this.auxiliarInputMode = auxiliarInputMode;
		this.isBluetooth = isBluetooth;
		this.isBuzzer = isBuzzer;
		this.isCamera = isCamera;
		this.code = code;
		this.communicationNumber = communicationNumber;
		this.communicationOperator = communicationOperator;
		this.companyName = companyName;
		this.companyId = companyId;
		this.container = container;
		this.containerId = containerId;
		this.correctiveActionState = correctiveActionState;
		this.defaultMotionXStopped = defaultMotionXStopped;
		this.defaultMotionYStopped = defaultMotionYStopped;
		this.defaultMotionZStopped = defaultMotionZStopped;
		this.defaultUser = defaultUser;
		this.defaultUserId = defaultUserId;
		this.deviceFirmwareVersion = deviceFirmwareVersion;
		this.deviceRoles = deviceRoles;
		this.deviceSoftwareVersion = deviceSoftwareVersion;
		this.deviceState = deviceState;
		this.deviceStateChangedUser = deviceStateChangedUser;
		this.deviceTrackedObjectType = deviceTrackedObjectType;
		this.deviceTrackingType = deviceTrackingType;
		this.deviceType = deviceType;
		this.deviceTypeCode = deviceTypeCode;
		this.deviceTypeId = deviceTypeId;
		this.isExtendedInfoOverride = isExtendedInfoOverride;
		this.factoryId = factoryId;
		this.hasPhoto1 = hasPhoto1;
		this.hasPhoto2 = hasPhoto2;
		this.hasPhoto3 = hasPhoto3;
		this.hasSmartEvents = hasSmartEvents;
		this.hasThumbnailPhoto1 = hasThumbnailPhoto1;
		this.hasThumbnailPhoto2 = hasThumbnailPhoto2;
		this.hasThumbnailPhoto3 = hasThumbnailPhoto3;
		this.isIOBoxExtension = isIOBoxExtension;
		this.imei = imei;
		this.iridiumImei = iridiumImei;
		this.isBeacon = isBeacon;
		this.isEnabled = isEnabled;
		this.isEncrypted = isEncrypted;
		this.isInFixedLocation = isInFixedLocation;
		this.isLockable = isLockable;
		this.isVirtualJournalsEnabled = isVirtualJournalsEnabled;
		this.macAddress = macAddress;
		this.isMsgOsdCapable = isMsgOsdCapable;
		this.msgOsdTransmissionProtocol = msgOsdTransmissionProtocol;
		this.notes = notes;
		this.openingSensor = openingSensor;
		this.ownerUser = ownerUser;
		this.ownerUserId = ownerUserId;
		this.password = password;
		this.pin = pin;
		this.puk = puk;
		this.resourceImageSmall = resourceImageSmall;
		this.isRfidReader = isRfidReader;
		this.isSatellite = isSatellite;
		this.isSendsExtendedInfo = isSendsExtendedInfo;
		this.serialNumber = serialNumber;
		this.shortDescription = shortDescription;
		this.simCardId = simCardId;
		this.isSosButton = isSosButton;
		this.isTemperatureSensor = isTemperatureSensor;
		this.userName = userName;
	}

	/**
	 * Short constructor for the list-style subset of fields. Every field it does not assign keeps
	 * its declared default, for example simCardId and deviceTrackingType stay null and all
	 * capability flags stay false. The description is combined with code exactly as in the full
	 * constructor.
	 */
	public QuatenusDevice(int deviceId, boolean isEnabled, String code, String shortDescription, String description, int companyId,
						  int containerId, String container, int deviceTypeId, String deviceType, int ownerUserId,
						  String ownerUser, int defaultUserId, String defaultUser, String userName,
						  String deviceState, String imei, String serialNumber)
	{
		// Same "code - description" combination as the full constructor, so both constructors give
		// the base class the same description shape for equal inputs.
		super(deviceId, String.format(Locale.getDefault(), "%s - %s", code, description));
		this.companyId = companyId;
		this.containerId = containerId;
		this.deviceTypeId = deviceTypeId;
		this.ownerUserId = ownerUserId;
		this.code = code;
		this.container = container;
		this.defaultUser = defaultUser;
		this.defaultUserId = defaultUserId;
		this.userName = userName;
		this.deviceState = deviceState;
		this.deviceType = deviceType;
		this.imei = imei;
		this.ownerUser = ownerUser;
		this.serialNumber = serialNumber;
		this.shortDescription = shortDescription;
		this.isEnabled = isEnabled;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContainer() {
		return container;
	}

	public void setContainer(String container) {
		this.container = container;
	}

	public String getDefaultUser() {
		return defaultUser;
	}

	public void setDefaultUser(String defaultUser) {
		this.defaultUser = defaultUser;
	}

	public String getDeviceState() {
		return deviceState;
	}

	public void setDeviceState(String deviceState) {
		this.deviceState = deviceState;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getOwnerUser() {
		return ownerUser;
	}

	/**
	 * This String overload only stores the name; the QuatenusUser overload further down also sets
	 * the id and handles the no-user case.
	 */
	public void setOwnerUser(String ownerUser) {
		this.ownerUser = ownerUser;
	}

	/**
	 * Can be -1 after setOwnerUser(QuatenusUser) was given null or a no-user value.
	 */
	public int getOwnerUserId() {
		return ownerUserId;
	}

	public void setOwnerUserId(int ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	/**
	 * No-argument constructor. The implicit base constructor and the field initializers run first,
	 * then clear() resets the base fields and this class's fields. Because clear is overridable, a
	 * subclass override would also run here, before that subclass's own constructor body.
	 */
	public QuatenusDevice(){
		clear();
	}

	public boolean isActiveReader() {
		return isActiveReader;
	}

	public void setActiveReader(boolean activeReader) {
		isActiveReader = activeReader;
	}

	public String getAuxiliarInputMode() {
		return auxiliarInputMode;
	}

	public void setAuxiliarInputMode(String auxiliarInputMode) {
		this.auxiliarInputMode = auxiliarInputMode;
	}

	public boolean isBluetooth() {
		return isBluetooth;
	}

	public void setBluetooth(boolean bluetooth) {
		isBluetooth = bluetooth;
	}

	public boolean isBuzzer() {
		return isBuzzer;
	}

	public void setBuzzer(boolean buzzer) {
		isBuzzer = buzzer;
	}

	public boolean isCamera() {
		return isCamera;
	}

	public void setCamera(boolean camera) {
		isCamera = camera;
	}

	public String getCommunicationNumber() {
		return communicationNumber;
	}

	public void setCommunicationNumber(String communicationNumber) {
		this.communicationNumber = communicationNumber;
	}

	public String getCommunicationOperator() {
		return communicationOperator;
	}

	public void setCommunicationOperator(String communicationOperator) {
		this.communicationOperator = communicationOperator;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCorrectiveActionState() {
		return correctiveActionState;
	}

	public void setCorrectiveActionState(String correctiveActionState) {
		this.correctiveActionState = correctiveActionState;
	}

	public String getDefaultMotionXStopped() {
		return defaultMotionXStopped;
	}

	public void setDefaultMotionXStopped(String defaultMotionXStopped) {
		this.defaultMotionXStopped = defaultMotionXStopped;
	}

	public String getDefaultMotionYStopped() {
		return defaultMotionYStopped;
	}

	public void setDefaultMotionYStopped(String defaultMotionYStopped) {
		this.defaultMotionYStopped = defaultMotionYStopped;
	}

	public String getDefaultMotionZStopped() {
		return defaultMotionZStopped;
	}

	public void setDefaultMotionZStopped(String defaultMotionZStopped) {
		this.defaultMotionZStopped = defaultMotionZStopped;
	}

	public String getDeviceFirmwareVersion() {
		return deviceFirmwareVersion;
	}

	public void setDeviceFirmwareVersion(String deviceFirmwareVersion) {
		this.deviceFirmwareVersion = deviceFirmwareVersion;
	}

	public String getDeviceRoles() {
		return deviceRoles;
	}

	public void setDeviceRoles(String deviceRoles) {
		this.deviceRoles = deviceRoles;
	}

	public String getDeviceSoftwareVersion() {
		return deviceSoftwareVersion;
	}

	public void setDeviceSoftwareVersion(String deviceSoftwareVersion) {
		this.deviceSoftwareVersion = deviceSoftwareVersion;
	}

	public String getDeviceStateChangedUser() {
		return deviceStateChangedUser;
	}

	public void setDeviceStateChangedUser(String deviceStateChangedUser) {
		this.deviceStateChangedUser = deviceStateChangedUser;
	}

	public String getDeviceTrackedObjectType() {
		return deviceTrackedObjectType;
	}

	public void setDeviceTrackedObjectType(String deviceTrackedObjectType) {
		this.deviceTrackedObjectType = deviceTrackedObjectType;
	}

	/**
	 * May return null; callers unboxing it to char must check first.
	 */
	public Character getDeviceTrackingType() {
		return deviceTrackingType;
	}

	public void setDeviceTrackingType(Character deviceTrackingType) {
		this.deviceTrackingType = deviceTrackingType;
	}

	public String getDeviceTypeCode() {
		return deviceTypeCode;
	}

	public void setDeviceTypeCode(String deviceTypeCode) {
		this.deviceTypeCode = deviceTypeCode;
	}

	public boolean isExtendedInfoOverride() {
		return isExtendedInfoOverride;
	}

	public void setExtendedInfoOverride(boolean extendedInfoOverride) {
		isExtendedInfoOverride = extendedInfoOverride;
	}

	public String getFactoryId() {
		return factoryId;
	}

	public void setFactoryId(String factoryId) {
		this.factoryId = factoryId;
	}

	public boolean isHasPhoto1() {
		return hasPhoto1;
	}

	public void setHasPhoto1(boolean hasPhoto1) {
		this.hasPhoto1 = hasPhoto1;
	}

	public boolean isHasPhoto2() {
		return hasPhoto2;
	}

	public void setHasPhoto2(boolean hasPhoto2) {
		this.hasPhoto2 = hasPhoto2;
	}

	public boolean isHasPhoto3() {
		return hasPhoto3;
	}

	public void setHasPhoto3(boolean hasPhoto3) {
		this.hasPhoto3 = hasPhoto3;
	}

	public boolean isHasSmartEvents() {
		return hasSmartEvents;
	}

	public void setHasSmartEvents(boolean hasSmartEvents) {
		this.hasSmartEvents = hasSmartEvents;
	}

	public boolean isHasThumbnailPhoto1() {
		return hasThumbnailPhoto1;
	}

	public void setHasThumbnailPhoto1(boolean hasThumbnailPhoto1) {
		this.hasThumbnailPhoto1 = hasThumbnailPhoto1;
	}

	public boolean isHasThumbnailPhoto2() {
		return hasThumbnailPhoto2;
	}

	public void setHasThumbnailPhoto2(boolean hasThumbnailPhoto2) {
		this.hasThumbnailPhoto2 = hasThumbnailPhoto2;
	}

	public boolean isHasThumbnailPhoto3() {
		return hasThumbnailPhoto3;
	}

	public void setHasThumbnailPhoto3(boolean hasThumbnailPhoto3) {
		this.hasThumbnailPhoto3 = hasThumbnailPhoto3;
	}

	public boolean isIOBoxExtension() {
		return isIOBoxExtension;
	}

	public void setIOBoxExtension(boolean IOBoxExtension) {
		isIOBoxExtension = IOBoxExtension;
	}

	public String getIridiumImei() {
		return iridiumImei;
	}

	public void setIridiumImei(String iridiumImei) {
		this.iridiumImei = iridiumImei;
	}

	public boolean isBeacon() {
		return isBeacon;
	}

	/**
	 * Setter named setIsBeacon while the getter is isBeacon; both read and write the same field.
	 */
	public void setIsBeacon(boolean beacon) {
		isBeacon = beacon;
	}

	public boolean isEncrypted() {
		return isEncrypted;
	}

	public void setEncrypted(boolean encrypted) {
		isEncrypted = encrypted;
	}

	public boolean isInFixedLocation() {
		return isInFixedLocation;
	}

	public void setInFixedLocation(boolean inFixedLocation) {
		isInFixedLocation = inFixedLocation;
	}

	public boolean isLockable() {
		return isLockable;
	}

	public void setLockable(boolean lockable) {
		isLockable = lockable;
	}

	public boolean isVirtualJournalsEnabled() {
		return isVirtualJournalsEnabled;
	}

	public void setVirtualJournalsEnabled(boolean virtualJournalsEnabled) {
		isVirtualJournalsEnabled = virtualJournalsEnabled;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public boolean isMsgOsdCapable() {
		return isMsgOsdCapable;
	}

	public void setMsgOsdCapable(boolean msgOsdCapable) {
		isMsgOsdCapable = msgOsdCapable;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public boolean isOpeningSensor() {
		return openingSensor;
	}

	public void setOpeningSensor(boolean openingSensor) {
		this.openingSensor = openingSensor;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getPuk() {
		return puk;
	}

	public void setPuk(String puk) {
		this.puk = puk;
	}

	public String getResourceImageSmall() {
		return resourceImageSmall;
	}

	public void setResourceImageSmall(String resourceImageSmall) {
		this.resourceImageSmall = resourceImageSmall;
	}

	public boolean isRfidReader() {
		return isRfidReader;
	}

	public void setRfidReader(boolean rfidReader) {
		isRfidReader = rfidReader;
	}

	public boolean isSatellite() {
		return isSatellite;
	}

	public void setSatellite(boolean satellite) {
		isSatellite = satellite;
	}

	public boolean isSendsExtendedInfo() {
		return isSendsExtendedInfo;
	}

	public void setSendsExtendedInfo(boolean sendsExtendedInfo) {
		isSendsExtendedInfo = sendsExtendedInfo;
	}

	public boolean isSosButton() {
		return isSosButton;
	}

	public void setSosButton(boolean sosButton) {
		isSosButton = sosButton;
	}

	public boolean isTemperatureSensor() {
		return isTemperatureSensor;
	}

	public void setTemperatureSensor(boolean temperatureSensor) {
		isTemperatureSensor = temperatureSensor;
	}

	public int getMsgOsdTransmissionProtocol() {
		return msgOsdTransmissionProtocol;
	}

	public void setMsgOsdTransmissionProtocol(int msgOsdTransmissionProtocol) {
		this.msgOsdTransmissionProtocol = msgOsdTransmissionProtocol;
	}

	/**
	 * May return null; unboxing to int without a check throws NullPointerException.
	 */
	public Integer getSimCardId() {
		return simCardId;
	}

	public void setSimCardId(Integer simCardId) {
		this.simCardId = simCardId;
	}

	/**
	 * Copies every field of other into this instance through other's getters, after super.copy
	 * handles the base state. other must be non-null, because the getter calls dereference it.
	 * References such as Strings and the boxed Character and Integer are shared, not duplicated;
	 * they are immutable, so later changes to other's fields do not reach this object.
	 */
	public void copy(QuatenusDevice other)
	{
		// Runs first so that the base state, such as deviceId and the description, is taken from
		// other before this class's fields.
		super.copy(other);
		isActiveReader = other.isActiveReader();
		auxiliarInputMode = other.getAuxiliarInputMode();
		isBluetooth = other.isBluetooth();
		isBuzzer = other.isBuzzer();
		isCamera = other.isCamera();
		code = other.getCode();
		communicationNumber = other.getCommunicationNumber();
		communicationOperator = other.getCommunicationOperator();
		companyName = other.getCompanyName();
		companyId = other.getCompanyId();
		container = other.getContainer();
		containerId = other.getContainerId();
		correctiveActionState = other.getCorrectiveActionState();
		defaultMotionXStopped = other.getDefaultMotionXStopped();
		defaultMotionYStopped = other.getDefaultMotionYStopped();
		defaultMotionZStopped = other.getDefaultMotionZStopped();
		defaultUser = other.getDefaultUser();
		defaultUserId = other.getDefaultUserId();
		deviceFirmwareVersion = other.getDeviceFirmwareVersion();
		deviceRoles = other.getDeviceRoles();
		deviceSoftwareVersion = other.getDeviceSoftwareVersion();
		deviceState = other.getDeviceState();
		deviceStateChangedUser = other.getDeviceStateChangedUser();
		deviceTrackedObjectType = other.getDeviceTrackedObjectType();
		deviceTrackingType = other.getDeviceTrackingType();
		deviceType = other.getDeviceType();
		deviceTypeCode = other.getDeviceTypeCode();
		deviceTypeId = other.getDeviceTypeId();
		isExtendedInfoOverride = other.isExtendedInfoOverride();
		factoryId = other.getFactoryId();
		hasPhoto1 = other.isHasPhoto1();
		hasPhoto2 = other.isHasPhoto2();
		hasPhoto3 = other.isHasPhoto3();
		hasSmartEvents = other.isHasSmartEvents();
		hasThumbnailPhoto1 = other.isHasThumbnailPhoto1();
		hasThumbnailPhoto2 = other.isHasThumbnailPhoto2();
		hasThumbnailPhoto3 = other.isHasThumbnailPhoto3();
		isIOBoxExtension = other.isIOBoxExtension();
		imei = other.getImei();
		iridiumImei = other.getIridiumImei();
		isBeacon = other.isBeacon();
		isEnabled = other.isEnabled();
		isEncrypted = other.isEncrypted();
		isInFixedLocation = other.isInFixedLocation();
		isLockable = other.isLockable();
		isVirtualJournalsEnabled = other.isVirtualJournalsEnabled();
		macAddress = other.getMacAddress();
		isMsgOsdCapable = other.isMsgOsdCapable();
		msgOsdTransmissionProtocol = other.getMsgOsdTransmissionProtocol();
		notes = other.getNotes();
		openingSensor = other.isOpeningSensor();
		ownerUser = other.getOwnerUser();
		ownerUserId = other.getOwnerUserId();
		password = other.getPassword();
		pin = other.getPin();
		puk = other.getPuk();
		resourceImageSmall = other.getResourceImageSmall();
		isRfidReader = other.isRfidReader();
		isSatellite = other.isSatellite();
		isSendsExtendedInfo = other.isSendsExtendedInfo();
		serialNumber = other.getSerialNumber();
		shortDescription = other.getShortDescription();
		simCardId = other.getSimCardId();
		isSosButton = other.isSosButton();
		isTemperatureSensor = other.isTemperatureSensor();
		userName = other.getUserName();
	}
	
	/**
	 * Puts the object back to the same defaults the field initializers give: null for references,
	 * false for flags and 0 for ints. super.clear() runs first so the base state resets too. The
	 * no-argument constructor relies on this method to build an empty record.
	 */
	@Override
	public void clear()
	{
		super.clear();
		isActiveReader = false;
		auxiliarInputMode = null;
		isBluetooth = false;
		isBuzzer = false;
		isCamera = false;
		code = null;
		communicationNumber = null;
		communicationOperator = null;
		companyName = null;
		companyId = 0;
		container = null;
		containerId = 0;
		correctiveActionState = null;
		defaultMotionXStopped = null;
		defaultMotionYStopped = null;
		defaultMotionZStopped = null;
		defaultUser = null;
		defaultUserId = 0;
		deviceFirmwareVersion = null;
		deviceRoles = null;
		deviceSoftwareVersion = null;
		deviceState = null;
		deviceStateChangedUser = null;
		deviceTrackedObjectType = null;
		// Both boxed fields go back to null, which the parcel code then writes as a 0 presence
		// byte.
		deviceTrackingType = null;
		deviceType = null;
		deviceTypeCode = null;
		deviceTypeId = 0;
		isExtendedInfoOverride = false;
		factoryId = null;
		hasPhoto1 = false;
		hasPhoto2 = false;
		hasPhoto3 = false;
		hasSmartEvents = false;
		hasThumbnailPhoto1 = false;
		hasThumbnailPhoto2 = false;
		hasThumbnailPhoto3 = false;
		isIOBoxExtension = false;
		imei = null;
		iridiumImei = null;
		isBeacon = false;
		isEnabled = false;
		isEncrypted = false;
		isInFixedLocation = false;
		isLockable = false;
		isVirtualJournalsEnabled = false;
		macAddress = null;
		isMsgOsdCapable = false;
		msgOsdTransmissionProtocol = 0;
		notes = null;
		openingSensor = false;
		ownerUser = null;
		ownerUserId = 0;
		password = null;
		pin = null;
		puk = null;
		resourceImageSmall = null;
		isRfidReader = false;
		isSatellite = false;
		isSendsExtendedInfo = false;
		serialNumber = null;
		shortDescription = null;
		simCardId = null;
		isSosButton = false;
		isTemperatureSensor = false;
	}

	/**
	 * Same effect as setEnabled; both assign the same flag.
	 */
	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
	}
	/* 
	 * Write the minimum xml device data
	 */
	@Override
	public void getXml(XmlSerializer xmlSerializer)
	{
		// Writes one Device element holding a fixed subset of fields in a fixed order; the caller
		// must already have the serializer positioned inside a document. Any exception is caught
		// and logged, not rethrown, so the caller gets no signal, and whatever tags were written
		// before the failure stay in the serializer's output.
		try
		{
			xmlSerializer.startTag("", "Device");
			// DeviceId and CompanyId are passed as already-converted Strings, while the later ints
			// and booleans are passed boxed, leaving the conversion to the matching
			// XMLUtils.addXMLTag overload.
			XMLUtils.addXMLTag(xmlSerializer, "DeviceId", Integer.toString(this.getDeviceId()));
			XMLUtils.addXMLTag(xmlSerializer, "CompanyId", Integer.toString(this.getCompanyId()));
			// For objects built by this class's constructors, this is the combined "code -
			// description" text, not the raw description.
			XMLUtils.addXMLTag(xmlSerializer, "DeviceDescription", this.getDeviceDescription());
			XMLUtils.addXMLTag(xmlSerializer, "Container", this.getContainer());
			XMLUtils.addXMLTag(xmlSerializer, "ContainerId", Integer.valueOf(this.getContainerId()));
			XMLUtils.addXMLTag(xmlSerializer, "Code", this.getCode());
			XMLUtils.addXMLTag(xmlSerializer, "DefaultUser", this.getDefaultUser());
			XMLUtils.addXMLTag(xmlSerializer, "DefaultUserId", Integer.valueOf(this.getDefaultUserId()));
			XMLUtils.addXMLTag(xmlSerializer, "DeviceState", this.getDeviceState());
			XMLUtils.addXMLTag(xmlSerializer, "DeviceType", this.getDeviceType());
			XMLUtils.addXMLTag(xmlSerializer, "DeviceTypeId", Integer.valueOf(this.getDeviceTypeId()));
			XMLUtils.addXMLTag(xmlSerializer, "Imei", this.getImei());
			// Booleans are boxed here; how they appear in the XML text depends on
			// XMLUtils.addXMLTag.
			XMLUtils.addXMLTag(xmlSerializer, "IsEnabled", Boolean.valueOf(this.isEnabled()));
			XMLUtils.addXMLTag(xmlSerializer, "IsLockable", Boolean.valueOf(this.isLockable()));
			XMLUtils.addXMLTag(xmlSerializer, "OwnerUser", this.getOwnerUser());
			XMLUtils.addXMLTag(xmlSerializer, "OwnerUserId", Integer.valueOf(this.getOwnerUserId()));
			XMLUtils.addXMLTag(xmlSerializer, "SerialNumber", this.getSerialNumber());
			XMLUtils.addXMLTag(xmlSerializer, "ShortDescription", this.getShortDescription());
			XMLUtils.addXMLTag(xmlSerializer, "UserName", this.getUserName());
			// Closes the element opened above, with the same empty namespace; startTag and endTag
			// must match in namespace and name.
			xmlSerializer.endTag("", "Device");
		} catch(Exception e){
			// The log entry carries the exception's text and the exception itself, tagged as an
			// error.
			Logger.Log("Quatenus Error", "QuatenusDevice::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}


	public int getContainerId() {
		return containerId;
	}

	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public int getDeviceTypeId() {
		return deviceTypeId;
	}

	public void setDeviceTypeId(int deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}

	/**
	 * Returns a fresh two-element array on each call, so callers may change it freely. Index 0 is
	 * always below index 1. The default is {9, 11}. deviceTypeId 15 or 31 gives {3.4, 3.6}, and 26
	 * gives {5, 7}. The checks are separate ifs, but the ids cannot overlap, so at most one branch
	 * applies.
	 */
	public float[] getBatteryLimits() {
		float[] limits = { 9f, 11f };
		if (this.deviceTypeId == 15 || this.deviceTypeId == 31) {
			limits[0] = 3.4f;
			limits[1] = 3.6f;
		}
		if(this.deviceTypeId == 26) {
			limits[0] = 5f;
			limits[1] = 7f;
		}
		return limits;
	}

	/**
	 * Nominal voltage used by calcBatteryPercentage's default formula: 9 for deviceTypeId 26, 3.7
	 * for 15 or 31, and 12 for all other ids.
	 */
	public float getBatteryVoltage() {
		if(this.deviceTypeId == 26) {
			return 9f;
		}
		if(this.deviceTypeId == 15 || this.deviceTypeId == 31) {
			return 3.7f;
		}
		return 12f;
	}

	/**
	 * Converts a voltage to a percentage and never clamps it to 0 to 100. For deviceTypeId 15, 31
	 * or 26, a non-null fuelPercent is returned unchanged; fuelPercent is ignored for all other
	 * ids. The first line computes the ratio to the nominal voltage, for example 6 V on a default
	 * type gives 6 * 100 / 12 = 50. That value survives only for ids other than 15, 31 and 26, so
	 * 13.2 V there yields 110.
	 */
	public float calcBatteryPercentage(float voltage, Float fuelPercent) {
		float newValue = (voltage * 100) / getBatteryVoltage();
		// fuelPercent takes priority, but only for the three listed type ids; for them, the ratio
		// computed above is discarded.
		if (fuelPercent != null && (this.deviceTypeId == 15 || this.deviceTypeId == 31 || this.deviceTypeId == 26)) {
			newValue = fuelPercent.floatValue();
		} else if (this.deviceTypeId == 26) {
			// Linear scale from 4.2 V over a 4.8 V span. For example, 6.6 V gives (6.6 - 4.2) *
			// 100 / 4.8 = 50, and 4.0 V gives about -4.2.
			newValue = (voltage - 4.2f) * 100f / 4.8f;
		} else if (this.deviceTypeId == 15 || this.deviceTypeId == 31) {
			// Linear scale from 3.34 V over a 0.36 V span. For example, 3.52 V gives (3.52 - 3.34)
			// * 100 / 0.36 = 50, and 3.7 V gives 100.
			newValue = (voltage - 3.34f) * 100f / 0.36f;
		}
		return newValue;
	}

	public int getDefaultUserId() {
		return defaultUserId;
	}

	public void setDefaultUserId(int defaultUserId) {
		this.defaultUserId = defaultUserId;
	}

	/**
	 * Rebuilds an instance from a Parcel written by writeToParcel. super(in) must run first so the
	 * base fields are consumed before these. Every read after that mirrors writeToParcel's write
	 * order and types one for one; adding, removing or reordering a field on only one side shifts
	 * every later read.
	 */
	protected QuatenusDevice(Parcel in) {
		super(in);
		// Booleans travel as one byte each; any non-zero byte reads as true.
		isActiveReader = in.readByte() != 0;
		auxiliarInputMode = in.readString();
		isBluetooth = in.readByte() != 0;
		isBuzzer = in.readByte() != 0;
		isCamera = in.readByte() != 0;
		code = in.readString();
		communicationNumber = in.readString();
		communicationOperator = in.readString();
		companyName = in.readString();
		companyId = in.readInt();
		container = in.readString();
		containerId = in.readInt();
		correctiveActionState = in.readString();
		defaultMotionXStopped = in.readString();
		defaultMotionYStopped = in.readString();
		defaultMotionZStopped = in.readString();
		defaultUser = in.readString();
		defaultUserId = in.readInt();
		deviceFirmwareVersion = in.readString();
		deviceRoles = in.readString();
		deviceSoftwareVersion = in.readString();
		deviceState = in.readString();
		deviceStateChangedUser = in.readString();
		deviceTrackedObjectType = in.readString();
		// Reads a presence byte first: 0 means null, and otherwise an int follows holding the char
		// code, narrowed back to char and autoboxed.
		deviceTrackingType = in.readByte() == 0 ? null : (char) in.readInt();
		deviceType = in.readString();
		deviceTypeCode = in.readString();
		deviceTypeId = in.readInt();
		isExtendedInfoOverride = in.readByte() != 0;
		factoryId = in.readString();
		hasPhoto1 = in.readByte() != 0;
		hasPhoto2 = in.readByte() != 0;
		hasPhoto3 = in.readByte() != 0;
		hasSmartEvents = in.readByte() != 0;
		hasThumbnailPhoto1 = in.readByte() != 0;
		hasThumbnailPhoto2 = in.readByte() != 0;
		hasThumbnailPhoto3 = in.readByte() != 0;
		isIOBoxExtension = in.readByte() != 0;
		imei = in.readString();
		iridiumImei = in.readString();
		isBeacon = in.readByte() != 0;
		isEnabled = in.readByte() != 0;
		isEncrypted = in.readByte() != 0;
		isInFixedLocation = in.readByte() != 0;
		isLockable = in.readByte() != 0;
		isVirtualJournalsEnabled = in.readByte() != 0;
		macAddress = in.readString();
		isMsgOsdCapable = in.readByte() != 0;
		msgOsdTransmissionProtocol = in.readInt();
		notes = in.readString();
		openingSensor = in.readByte() != 0;
		ownerUser = in.readString();
		ownerUserId = in.readInt();
		password = in.readString();
		pin = in.readString();
		puk = in.readString();
		resourceImageSmall = in.readString();
		isRfidReader = in.readByte() != 0;
		isSatellite = in.readByte() != 0;
		isSendsExtendedInfo = in.readByte() != 0;
		serialNumber = in.readString();
		shortDescription = in.readString();
		// Same presence-byte scheme as deviceTrackingType: 0 means null, otherwise the next int is
		// the id.
		simCardId = in.readByte() == 0 ? null : in.readInt();
		isSosButton = in.readByte() != 0;
		isTemperatureSensor = in.readByte() != 0;
		userName = in.readString();
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base fields go first, matching the super(in) call that reads them first in the
		// Parcel constructor.
		super.writeToParcel(dest, flags);
		dest.writeByte((byte) (isActiveReader ? 1 : 0));
		dest.writeString(auxiliarInputMode);
		dest.writeByte((byte) (isBluetooth ? 1 : 0));
		dest.writeByte((byte) (isBuzzer ? 1 : 0));
		dest.writeByte((byte) (isCamera ? 1 : 0));
		dest.writeString(code);
		dest.writeString(communicationNumber);
		dest.writeString(communicationOperator);
		dest.writeString(companyName);
		dest.writeInt(companyId);
		dest.writeString(container);
		dest.writeInt(containerId);
		dest.writeString(correctiveActionState);
		dest.writeString(defaultMotionXStopped);
		dest.writeString(defaultMotionYStopped);
		dest.writeString(defaultMotionZStopped);
		dest.writeString(defaultUser);
		dest.writeInt(defaultUserId);
		dest.writeString(deviceFirmwareVersion);
		dest.writeString(deviceRoles);
		dest.writeString(deviceSoftwareVersion);
		dest.writeString(deviceState);
		dest.writeString(deviceStateChangedUser);
		dest.writeString(deviceTrackedObjectType);
		// The presence byte lets the reader tell null apart from a real character; without it,
		// readInt would run on the next field's data.
		if (deviceTrackingType == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(deviceTrackingType.charValue());
		}
		dest.writeString(deviceType);
		dest.writeString(deviceTypeCode);
		dest.writeInt(deviceTypeId);
		dest.writeByte((byte) (isExtendedInfoOverride ? 1 : 0));
		dest.writeString(factoryId);
		dest.writeByte((byte) (hasPhoto1 ? 1 : 0));
		dest.writeByte((byte) (hasPhoto2 ? 1 : 0));
		dest.writeByte((byte) (hasPhoto3 ? 1 : 0));
		dest.writeByte((byte) (hasSmartEvents ? 1 : 0));
		dest.writeByte((byte) (hasThumbnailPhoto1 ? 1 : 0));
		dest.writeByte((byte) (hasThumbnailPhoto2 ? 1 : 0));
		dest.writeByte((byte) (hasThumbnailPhoto3 ? 1 : 0));
		dest.writeByte((byte) (isIOBoxExtension ? 1 : 0));
		dest.writeString(imei);
		dest.writeString(iridiumImei);
		dest.writeByte((byte) (isBeacon ? 1 : 0));
		dest.writeByte((byte) (isEnabled ? 1 : 0));
		dest.writeByte((byte) (isEncrypted ? 1 : 0));
		dest.writeByte((byte) (isInFixedLocation ? 1 : 0));
		dest.writeByte((byte) (isLockable ? 1 : 0));
		dest.writeByte((byte) (isVirtualJournalsEnabled ? 1 : 0));
		dest.writeString(macAddress);
		dest.writeByte((byte) (isMsgOsdCapable ? 1 : 0));
		dest.writeInt(msgOsdTransmissionProtocol);
		dest.writeString(notes);
		dest.writeByte((byte) (openingSensor ? 1 : 0));
		dest.writeString(ownerUser);
		dest.writeInt(ownerUserId);
		dest.writeString(password);
		dest.writeString(pin);
		dest.writeString(puk);
		dest.writeString(resourceImageSmall);
		dest.writeByte((byte) (isRfidReader ? 1 : 0));
		dest.writeByte((byte) (isSatellite ? 1 : 0));
		dest.writeByte((byte) (isSendsExtendedInfo ? 1 : 0));
		dest.writeString(serialNumber);
		dest.writeString(shortDescription);
		// Same null-safe scheme: write 0 for null, or 1 followed by the unboxed int.
		if (simCardId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(simCardId);
		}
		dest.writeByte((byte) (isSosButton ? 1 : 0));
		dest.writeByte((byte) (isTemperatureSensor ? 1 : 0));
		// Last field written, which must stay the last field read by the Parcel constructor.
		dest.writeString(userName);
	}

	@Override
	public boolean equals(Object obj) {
		// Starts true and is ANDed with each comparison, so every field comparison runs even after
		// a mismatch; the result is true only if all of them match.
		boolean ret = true;
		// Null is never equal; the same reference is always equal; any object that is not a
		// QuatenusDevice (subclasses included through instanceof) is unequal.
		if(obj == null)
		{
			ret = false;
		}
		else
		{
			if(obj == this)
			{
				ret = true;
			}
			else if (obj instanceof QuatenusDevice)
			{
				QuatenusDevice comp = (QuatenusDevice)obj;

				// Brings the base class's own comparison into the result before this class's
				// fields.
				ret &= super.equals(comp);
				// Primitive values are autoboxed for QObjects.equals; the reference fields are
				// compared through the same helper, which lets two null values be compared.
				ret &= QObjects.equals(this.isActiveReader(), comp.isActiveReader());
				ret &= QObjects.equals(this.getAuxiliarInputMode(), comp.getAuxiliarInputMode());
				ret &= QObjects.equals(this.isBluetooth(), comp.isBluetooth());
				ret &= QObjects.equals(this.isBuzzer(), comp.isBuzzer());
				ret &= QObjects.equals(this.isCamera(), comp.isCamera());
				ret &= QObjects.equals(this.getCode(), comp.getCode());
				ret &= QObjects.equals(this.getCommunicationNumber(), comp.getCommunicationNumber());
				ret &= QObjects.equals(this.getCommunicationOperator(), comp.getCommunicationOperator());
				ret &= QObjects.equals(this.getCompanyName(), comp.getCompanyName());
				ret &= QObjects.equals(this.getCompanyId(), comp.getCompanyId());
				ret &= QObjects.equals(this.getContainer(), comp.getContainer());
				ret &= QObjects.equals(this.getContainerId(), comp.getContainerId());
				ret &= QObjects.equals(this.getCorrectiveActionState(), comp.getCorrectiveActionState());
				ret &= QObjects.equals(this.getDefaultMotionXStopped(), comp.getDefaultMotionXStopped());
				ret &= QObjects.equals(this.getDefaultMotionYStopped(), comp.getDefaultMotionYStopped());
				ret &= QObjects.equals(this.getDefaultMotionZStopped(), comp.getDefaultMotionZStopped());
				ret &= QObjects.equals(this.getDefaultUser(), comp.getDefaultUser());
				ret &= QObjects.equals(this.getDefaultUserId(), comp.getDefaultUserId());
				ret &= QObjects.equals(this.getDeviceFirmwareVersion(), comp.getDeviceFirmwareVersion());
				ret &= QObjects.equals(this.getDeviceRoles(), comp.getDeviceRoles());
				ret &= QObjects.equals(this.getDeviceSoftwareVersion(), comp.getDeviceSoftwareVersion());
				ret &= QObjects.equals(this.getDeviceState(), comp.getDeviceState());
				ret &= QObjects.equals(this.getDeviceStateChangedUser(), comp.getDeviceStateChangedUser());
				ret &= QObjects.equals(this.getDeviceTrackedObjectType(), comp.getDeviceTrackedObjectType());
				ret &= QObjects.equals(this.getDeviceTrackingType(), comp.getDeviceTrackingType());
				ret &= QObjects.equals(this.getDeviceType(), comp.getDeviceType());
				ret &= QObjects.equals(this.getDeviceTypeCode(), comp.getDeviceTypeCode());
				ret &= QObjects.equals(this.getDeviceTypeId(), comp.getDeviceTypeId());
				ret &= QObjects.equals(this.isExtendedInfoOverride(), comp.isExtendedInfoOverride());
				ret &= QObjects.equals(this.getFactoryId(), comp.getFactoryId());
				ret &= QObjects.equals(this.isHasPhoto1(), comp.isHasPhoto1());
				ret &= QObjects.equals(this.isHasPhoto2(), comp.isHasPhoto2());
				ret &= QObjects.equals(this.isHasPhoto3(), comp.isHasPhoto3());
				ret &= QObjects.equals(this.isHasSmartEvents(), comp.isHasSmartEvents());
				ret &= QObjects.equals(this.isHasThumbnailPhoto1(), comp.isHasThumbnailPhoto1());
				ret &= QObjects.equals(this.isHasThumbnailPhoto2(), comp.isHasThumbnailPhoto2());
				ret &= QObjects.equals(this.isHasThumbnailPhoto3(), comp.isHasThumbnailPhoto3());
				ret &= QObjects.equals(this.isIOBoxExtension(), comp.isIOBoxExtension());
				ret &= QObjects.equals(this.getImei(), comp.getImei());
				ret &= QObjects.equals(this.getIridiumImei(), comp.getIridiumImei());
				ret &= QObjects.equals(this.isBeacon(), comp.isBeacon());
				ret &= QObjects.equals(this.isEnabled(), comp.isEnabled());
				ret &= QObjects.equals(this.isEncrypted(), comp.isEncrypted());
				ret &= QObjects.equals(this.isInFixedLocation(), comp.isInFixedLocation());
				ret &= QObjects.equals(this.isLockable(), comp.isLockable());
				ret &= QObjects.equals(this.isVirtualJournalsEnabled(), comp.isVirtualJournalsEnabled());
				ret &= QObjects.equals(this.getMacAddress(), comp.getMacAddress());
				ret &= QObjects.equals(this.isMsgOsdCapable(), comp.isMsgOsdCapable());
				ret &= QObjects.equals(this.getMsgOsdTransmissionProtocol(), comp.getMsgOsdTransmissionProtocol());
				ret &= QObjects.equals(this.getNotes(), comp.getNotes());
				ret &= QObjects.equals(this.isOpeningSensor(), comp.isOpeningSensor());
				ret &= QObjects.equals(this.isOpeningSensor(), comp.isOpeningSensor());
				ret &= QObjects.equals(this.getOwnerUser(), comp.getOwnerUser());
				ret &= QObjects.equals(this.getOwnerUserId(), comp.getOwnerUserId());
				ret &= QObjects.equals(this.getPassword(), comp.getPassword());
				ret &= QObjects.equals(this.getPin(), comp.getPin());
				ret &= QObjects.equals(this.getPuk(), comp.getPuk());
				ret &= QObjects.equals(this.getResourceImageSmall(), comp.getResourceImageSmall());
				ret &= QObjects.equals(this.isRfidReader(), comp.isRfidReader());
				ret &= QObjects.equals(this.isSatellite(), comp.isSatellite());
				ret &= QObjects.equals(this.isSendsExtendedInfo(), comp.isSendsExtendedInfo());
				ret &= QObjects.equals(this.getSerialNumber(), comp.getSerialNumber());
				ret &= QObjects.equals(this.getShortDescription(), comp.getShortDescription());
				ret &= QObjects.equals(this.getSimCardId(), comp.getSimCardId());
				ret &= QObjects.equals(this.isSosButton(), comp.isSosButton());
				ret &= QObjects.equals(this.isTemperatureSensor(), comp.isTemperatureSensor());
				ret &= QObjects.equals(this.getUserName(), comp.getUserName());
			}
			else
			{
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Sets owner id and name from a QuatenusUser. Null or a no-user value stores id -1 and an
	 * empty name. A user that isAcessible reports as not accessible leaves both fields unchanged.
	 * Otherwise the user's id and name are copied.
	 */
	public void setOwnerUser(QuatenusUser ownerUser) {
		if(ownerUser != null && !ownerUser.isNoUser()) {
			if(ownerUser.isAcessible()) {
				this.setOwnerUserId(ownerUser.getUserId());
				this.setOwnerUser(ownerUser.getName());
			}
		} else {
			// -1 and "" mark "no owner" for this overload, unlike clear(), which uses 0 and null.
			this.setOwnerUserId(-1);
			this.setOwnerUser("");
		}
	}

	/**
	 * Same rules as setOwnerUser(QuatenusUser), applied to the default user's id and name.
	 */
	public void setDefaultUser(QuatenusUser defaultUser) {
		if(defaultUser != null && !defaultUser.isNoUser()) {
			if(defaultUser.isAcessible()) {
				this.setDefaultUserId(defaultUser.getUserId());
				this.setDefaultUser(defaultUser.getName());
			}
		} else {
			// Marks "no default user" with -1 and an empty name.
			this.setDefaultUserId(-1);
			this.setDefaultUser("");
		}
	}

	@Override
	public String getItemDisplayString() {
		// Built fresh on each call from the current code field and the stored base description, so
		// later setCode calls show up. A null code prints as the text null.
		return String.format(Locale.getDefault(), "%s - %s", code, getDeviceDescription());
	}

	@Override
	public String getText() {
		// Delegates, so the search list's text and display string are always identical.
		return this.getItemDisplayString();
	}
}
