/*
 * Holds the parameters for downloading an image from a data server and checks them. Setters fill
 * it one field at a time, and validate should run afterwards; validate throws
 * IllegalStateException at the first rule that fails. toString shows most fields but leaves out
 * the server URL and the image index.
 */
package com.dornevan.dal;

public class ImageDownloadSpecs
{	
	private String dataServerURL;
	private ImageTargetType type;
	private int companyID;
	private long resourceID;
	/**
	 * Defaults to 0 unless setImageIndex is called.
	 */
	private long imageIndex = 0;
	private int width;
	private int height;
	/**
	 * Defaults to true, while scaleUp defaults to false.
	 */
	private boolean keepAspectRatio = true;
	private boolean scaleUp =  false; // By default scaling up is turned off
	
	public String getDataServerURL() {
		return dataServerURL;
	}
	public void setDataServerURL(String dataServerURL) {
		this.dataServerURL = dataServerURL;
	}
	public ImageTargetType getType() {
		return type;
	}
	public void setType(ImageTargetType type) {
		this.type = type;
	}
	public int getCompanyID() {
		return companyID;
	}
	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}
	public long getResourceID() {
		return resourceID;
	}
	public void setResourceID(long resourceID) {
		this.resourceID = resourceID;
	}
	public long getImageIndex() {
		return imageIndex;
	}
	public void setImageIndex(long imageIndex) {
		this.imageIndex = imageIndex;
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
	public boolean isKeepAspectRatio() {
		return keepAspectRatio;
	}
	public void setKeepAspectRatio(boolean keepAspectRatio) {
		this.keepAspectRatio = keepAspectRatio;
	}
	public boolean isScaleUp() {
		return scaleUp;
	}
	public void setScaleUp(boolean scaleUp) {
		this.scaleUp = scaleUp;
	}

	/**
	 * Checks run in a fixed order: URL, company, resource, then dimensions. Only negative IDs are
	 * rejected, so an ID of 0 passes. Type and image index are not checked.
	 */
	public void validate() 
	{
		if (dataServerURL == null ||
			dataServerURL.length() == 0)
		{
			throw new IllegalStateException("Data server URL is invalid! Is " + (this.dataServerURL == null ? ": <null>" : ": empty"));
		}
		
		if ( this.companyID < 0)
		{
			throw new IllegalStateException("Company ID must be > 0: Is: " + this.companyID);
		}
		
		if ( this.resourceID < 0)
		{
			throw new IllegalStateException("Resource ID must be > 0: Is: " + this.resourceID);
		}
		
		// Both sides must be at least 1; for example, 100 by 0 throws.
		if (this.height <= 0  || this.width <= 0)
		{
			throw new IllegalStateException("Dimensios must be >= 0: Are: (" + this.height + " X " + this.width + ")");
		}
	}
	
	@Override
	public String toString() {
		return String
				.format("ImageDownloadSpecs [type=%s, companyID=%s, resourceID=%s, width=%s, height=%s, keepAspectRatio=%s, scaleUp=%s]",
						type, companyID, resourceID, width, height,
						keepAspectRatio,scaleUp);
	}
}
