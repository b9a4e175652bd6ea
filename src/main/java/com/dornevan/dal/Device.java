/*
 * Carries one device record as plain fields, each with a getter and a setter. No value is checked
 * or derived, and the only defaults are Java's own.
 */
package com.dornevan.dal;

/**
 * A device as it is registered on the server, looked up by its IMEI. A device not found has no id.
 */
public class Device {

	/**
	 * Boxed so it can be null, and code that unboxes it into an int throws NullPointerException
	 * when it is.
	 */
	private Integer id;
	private int companyId;
	private String imei;
	private String serialNumber;
	private boolean enabled;
	private String companyName;
	private String description;
	/**
	 * Boxed like id, so it too may be null.
	 */
	private Integer containerId;
	private String deviceTypeCode;

	/**
	 * Leaves id, the strings and containerId null, companyId at 0 and enabled false until the
	 * setters fill them.
	 */
	public Device() {
	}

	/**
	 * Takes every field in declaration order and stores the values as given, nulls included for
	 * the boxed and string fields.
	 */
	public Device(Integer id, int companyId, String imei, String serialNumber, boolean enabled, String companyName,
			String description, Integer containerId, String deviceTypeCode) {
		this.id = id;
		this.companyId = companyId;
		this.imei = imei;
		this.serialNumber = serialNumber;
		this.enabled = enabled;
		this.companyName = companyName;
		this.description = description;
		this.containerId = containerId;
		this.deviceTypeCode = deviceTypeCode;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getContainerId() {
		return containerId;
	}

	public void setContainerId(Integer containerId) {
		this.containerId = containerId;
	}

	public String getDeviceTypeCode() {
		return deviceTypeCode;
	}

	public void setDeviceTypeCode(String deviceTypeCode) {
		this.deviceTypeCode = deviceTypeCode;
	}
}
