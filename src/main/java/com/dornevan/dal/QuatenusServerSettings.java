/*
 * Holds five settings texts: the images path, and a primary and a secondary server, each with its
 * port. All start as empty strings and clear back to them rather than to null. copy overwrites
 * every field from another instance, which must not be null.
 */
package com.dornevan.dal;

/**
 * The server's settings for mobile clients: where the images are kept and the communication
 * servers a tracker sends to.
 */
public class QuatenusServerSettings {

	private String quatenusGtiImagesFilePath;
	private String quatenusPrimaryCommServer;
	/**
	 * The port is kept as text, so callers parse it, and the empty string left by clear makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private String quatenusPrimaryCommServerPortNumber;
	/**
	 * The secondary pair mirrors the primary one, and nothing here falls back from one to the
	 * other.
	 */
	private String quatenusSecondaryCommServer;
	private String quatenusSecondaryCommServerPortNumber;

	public QuatenusServerSettings() {
		// Runs clear so no field starts null.
		clear();
	}

	public void clear() {
		quatenusGtiImagesFilePath = "";
		quatenusPrimaryCommServer = "";
		quatenusPrimaryCommServerPortNumber = "";
		quatenusSecondaryCommServer = "";
		quatenusSecondaryCommServerPortNumber = "";
	}

	public void copy(QuatenusServerSettings src) {
		// Copies the string references one by one. Java strings cannot change, so later setter
		// calls on src do not reach this instance.
		quatenusGtiImagesFilePath = src.quatenusGtiImagesFilePath;
		quatenusPrimaryCommServer = src.quatenusPrimaryCommServer;
		quatenusPrimaryCommServerPortNumber = src.quatenusPrimaryCommServerPortNumber;
		quatenusSecondaryCommServer = src.quatenusSecondaryCommServer;
		quatenusSecondaryCommServerPortNumber = src.quatenusSecondaryCommServerPortNumber;
	}

	public String getQuatenusGtiImagesFilePath() {
		return quatenusGtiImagesFilePath;
	}

	public void setQuatenusGtiImagesFilePath(String quatenusGtiImagesFilePath) {
		this.quatenusGtiImagesFilePath = quatenusGtiImagesFilePath;
	}

	public String getQuatenusPrimaryCommServer() {
		return quatenusPrimaryCommServer;
	}

	public void setQuatenusPrimaryCommServer(String quatenusPrimaryCommServer) {
		this.quatenusPrimaryCommServer = quatenusPrimaryCommServer;
	}

	public String getQuatenusPrimaryCommServerPortNumber() {
		return quatenusPrimaryCommServerPortNumber;
	}

	public void setQuatenusPrimaryCommServerPortNumber(String quatenusPrimaryCommServerPortNumber) {
		this.quatenusPrimaryCommServerPortNumber = quatenusPrimaryCommServerPortNumber;
	}

	public String getQuatenusSecondaryCommServer() {
		return quatenusSecondaryCommServer;
	}

	public void setQuatenusSecondaryCommServer(String quatenusSecondaryCommServer) {
		this.quatenusSecondaryCommServer = quatenusSecondaryCommServer;
	}

	public String getQuatenusSecondaryCommServerPortNumber() {
		return quatenusSecondaryCommServerPortNumber;
	}

	public void setQuatenusSecondaryCommServerPortNumber(String quatenusSecondaryCommServerPortNumber) {
		this.quatenusSecondaryCommServerPortNumber = quatenusSecondaryCommServerPortNumber;
	}
}
