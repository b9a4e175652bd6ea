package com.dornevan.web.dal;

import com.dornevan.errors.QuatenusErrorCode;

/**
 * Intended to store the result of a device statistics reset.
 */
public class DeviceStatisticsResetResult {
	
	private String mDetails;
	private int mQuatenusCode;
	private String mStatus;
	/**
	 * Kept as Integer so that null can mark a reset that did not complete.
	 */
	private Integer mDeviceStatisticResetId;
	
	/**
	 * Constructor
	 */
	public DeviceStatisticsResetResult() {
		mDetails = null;
		// Stays UnknownError unless the caller stores a code, so an unfilled result never reads as
		// success.
		mQuatenusCode = QuatenusErrorCode.UnknownError.getErrorCode();
		mStatus = null;
		mDeviceStatisticResetId = null;
	}

	/**
	 * Get details (String) describing error or reset status
	 * 
	 * @return
	 */
	public String getDetails() {
		return mDetails;
	}

	/**
	 * Set details (String) describing error or reset status
	 * 
	 * @param details
	 */
	public void setDetails(String details) {
		this.mDetails = details;
	}

	/**
	 * Get the quatenus code returned by the execution of the WEB SERVICE
	 * 
	 * @return
	 */
	public int getQuatenusCode() {
		return mQuatenusCode;
	}

	/**
	 * Set the quatenus code returned by the execution of the WEB SERVICE
	 * 
	 * @param quatenusCode
	 */
	public void setQuatenusCode(int quatenusCode) {
		this.mQuatenusCode = quatenusCode;
	}

	/**
	 * Get reset status
	 *  
	 * @return
	 */
	public String getStatus() {
		return mStatus;
	}

	/**
	 * Set reset status
	 * 
	 * @param status
	 */
	public void setStatus(String status) {
		this.mStatus = status;
	}
	
	/**
	 * Get "DeviceStatisticResetId" if the reset operation was executed successfully. Null otherwise
	 * 
	 * @return
	 */
	public Integer getDeviceStatisticResetId() {
		return mDeviceStatisticResetId;
	}

	/**
	 * Set "DeviceStatisticResetId" if the reset operation was executed successfully. Null otherwise
	 * 
	 * @param deviceStatisticResetId
	 */
	public void setDeviceStatisticResetId(Integer deviceStatisticResetId) {
		this.mDeviceStatisticResetId = deviceStatisticResetId;
	}

}
