/*
 * Holds one gallery item's id, upload date, mime type and three addresses. isVideo decides the
 * kind from the mime type alone.
 */
package com.dornevan.dal;

import java.util.Locale;

/**
 * An image or video kept on the server's gallery for an entity, with the addresses of its sizes.
 */
public class QuatenusDigitalImage {

	private int digitalObjectId;
	/**
	 * Kept as text exactly as it is set, and nothing here parses it.
	 */
	private String fileUploadDate;
	private String gallery;
	private String mimeType;
	private String path;
	private String thumbnail;

	public int getDigitalObjectId() {
		return digitalObjectId;
	}

	public void setDigitalObjectId(int digitalObjectId) {
		this.digitalObjectId = digitalObjectId;
	}

	public String getFileUploadDate() {
		return fileUploadDate;
	}

	public void setFileUploadDate(String fileUploadDate) {
		this.fileUploadDate = fileUploadDate;
	}

	/**
	 * The address of the gallery (medium) size.
	 */
	public String getGallery() {
		return gallery;
	}

	public void setGallery(String gallery) {
		this.gallery = gallery;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * The address of the full size.
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * True when the mime type is a video one.
	 */
	public boolean isVideo() {
		// Trims and lowercases with Locale.US before the prefix test. " Video/MP4" counts as
		// video, while a null type or "image/jpeg" does not.
		return mimeType != null && mimeType.trim().toLowerCase(Locale.US).startsWith("video");
	}
}
