/*
 * Groups the four values that tie one upload to its target object, as plain fields with getters
 * and setters and no checks.
 */
package com.dornevan.dal;

/**
 * A file uploaded to the server to be attached to an object: the local image it came from, the object (its type code, such as "GO" for a geographic object or "GA" for a geographic area, and its id) and the id the upload got on the server.
 */
public class QuatenusFileAssociatorItem {

	private int localImageId;
	private int objectId;
	/**
	 * Stored as given, and nothing here checks it against the known type codes.
	 */
	private String objectType;
	/**
	 * Stays 0 until it is set, like every int field here.
	 */
	private int quatenusImageId;

	public int getLocalImageId() {
		return localImageId;
	}

	public void setLocalImageId(int localImageId) {
		this.localImageId = localImageId;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public int getQuatenusImageId() {
		return quatenusImageId;
	}

	public void setQuatenusImageId(int quatenusImageId) {
		this.quatenusImageId = quatenusImageId;
	}
}
