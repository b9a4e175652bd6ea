/*
 * Holds one path text that starts as an empty string and is cleared back to one. copy overwrites
 * it from another instance, which must not be null.
 */
package com.dornevan.dal;

/**
 * Where the server keeps the images of the user's company.
 */
public class QuatenusGtiImagesFilePath {

	private String baseFilePathForImages = "";

	public String getBaseFilePathForImages() {
		return baseFilePathForImages;
	}

	public void setBaseFilePathForImages(String baseFilePathForImages) {
		this.baseFilePathForImages = baseFilePathForImages;
	}

	public void copy(QuatenusGtiImagesFilePath src) {
		this.baseFilePathForImages = src.baseFilePathForImages;
	}

	public void clear() {
		this.baseFilePathForImages = "";
	}
}
