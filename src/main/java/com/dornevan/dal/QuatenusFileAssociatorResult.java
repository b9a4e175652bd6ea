/*
 * Holds the association answer as plain fields. isStatus carries the outcome and statusDetail its
 * text, and the ids stay 0 when unset.
 */
package com.dornevan.dal;

/**
 * The answer of the server to attaching an uploaded file to an object: whether it was done and, if so, the digital object the file became.
 */
public class QuatenusFileAssociatorResult {

	/**
	 * Left at 0 unless a setter fills it, so check isStatus before using it.
	 */
	private int digitalObjectId;
	private int fileUploadId;
	private boolean status;
	private String statusDetail;

	public int getDigitalObjectId() {
		return digitalObjectId;
	}

	public void setDigitalObjectId(int digitalObjectId) {
		this.digitalObjectId = digitalObjectId;
	}

	public int getFileUploadId() {
		return fileUploadId;
	}

	public void setFileUploadId(int fileUploadId) {
		this.fileUploadId = fileUploadId;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getStatusDetail() {
		return statusDetail;
	}

	public void setStatusDetail(String statusDetail) {
		this.statusDetail = statusDetail;
	}
}
