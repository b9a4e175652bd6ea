/*
 * Holds the metadata of one stored file as plain fields with getters and setters: company, id and
 * type, mime type and name, full and thumbnail sizes, observations, size and last change time.
 * Nothing is validated or derived, unset numbers stay 0 and unset texts stay null.
 */
package com.dornevan.dal;

/**
 * A file kept on the server for an entity (a document of an expense, for instance).
 */
public class QuatenusDigitalObject {

	private int companyId;
	/**
	 * A long, while QuatenusDigitalImage and QuatenusFileAssociatorResult keep this id as an int,
	 * so moving a value above 2147483647 into them would truncate it.
	 */
	private long digitalObjectId;
	private String digitalObjectType;
	private String mimeType;
	private String name;
	private int width;
	private int height;
	private int thumbWidth;
	private int thumbHeight;
	private String observations;
	/**
	 * An int, so a size above 2147483647 cannot be held.
	 */
	private int size;
	/**
	 * Stored as the long the setter receives, and nothing here turns it into a date.
	 */
	private long lastChangeEpoch;

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public long getDigitalObjectId() {
		return digitalObjectId;
	}

	public void setDigitalObjectId(long digitalObjectId) {
		this.digitalObjectId = digitalObjectId;
	}

	public String getDigitalObjectType() {
		return digitalObjectType;
	}

	public void setDigitalObjectType(String digitalObjectType) {
		this.digitalObjectType = digitalObjectType;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getThumbWidth() {
		return thumbWidth;
	}

	public void setThumbWidth(int thumbWidth) {
		this.thumbWidth = thumbWidth;
	}

	public int getThumbHeight() {
		return thumbHeight;
	}

	public void setThumbHeight(int thumbHeight) {
		this.thumbHeight = thumbHeight;
	}

	public String getObservations() {
		return observations;
	}

	public void setObservations(String observations) {
		this.observations = observations;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public long getLastChangeEpoch() {
		return lastChangeEpoch;
	}

	public void setLastChangeEpoch(long lastChangeEpoch) {
		this.lastChangeEpoch = lastChangeEpoch;
	}
}
