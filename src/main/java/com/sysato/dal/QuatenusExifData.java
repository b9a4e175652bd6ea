/*
 * A mutable name and value pair. The no-argument constructor leaves both fields null until the
 * setters fill them, and nothing here checks or converts either string.
 */
package com.sysato.dal;

/**
 * One EXIF tag of a photo: its name and its readable value, read from the file or from the server.
 */
public class QuatenusExifData {

	private String name;
	private String value;

	public QuatenusExifData() {
	}

	public QuatenusExifData(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
