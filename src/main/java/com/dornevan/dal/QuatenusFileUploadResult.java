/*
 * Holds the upload answer as plain fields with getters and setters. getSuccess reports the
 * outcome, and the other fields stay null or 0 until set.
 */
package com.dornevan.dal;

/**
 * The answer of the server to a file upload: whether it was stored, the id and path it got there
 * and, on failure, the message why.
 */
public class QuatenusFileUploadResult {

	/**
	 * The server-side path as received, kept apart from fileDownload, the download address.
	 */
	private String path;
	private boolean success;
	private String name;
	/**
	 * Filled on failure, so a successful upload may leave it null.
	 */
	private String message;
	private int fileUploadId;
	private String fileDownload;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getFileUploadId() {
		return fileUploadId;
	}

	public void setFileUploadId(int fileUploadId) {
		this.fileUploadId = fileUploadId;
	}

	/**
	 * The address the stored file can be downloaded from.
	 */
	public String getFileDownload() {
		return fileDownload;
	}

	public void setFileDownload(String fileDownload) {
		this.fileDownload = fileDownload;
	}
}
