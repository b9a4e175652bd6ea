/*
 * Holds an image tied to a parent record (parent table name, parent id, image number) along with
 * its own id and file name. The image is kept as a Bitmap and as encoded bytes. getRawData encodes
 * the Bitmap as PNG on first use and caches the bytes. setImage clears that cache, so the next
 * call encodes again, while setRawData stores a copy of the bytes the caller gives.
 */
package com.dornevan.dal;

import android.graphics.Bitmap;

import com.dornevan.utils.ImageUtils;

import java.io.ByteArrayOutputStream;

public class MobileImage {

	private String parentTable = null ;
	private int parentId = 0 ;
	private int imageNumber = 0 ;
	private int id = 0 ;
	private Bitmap image = null ;
	private byte [] rawData = null ;
	private String fileName = null ;

	public MobileImage() {

	}	

	public String getParentTable() {
		return parentTable;
	}
	public void setParentTable(String parentTable) {
		this.parentTable = parentTable;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public Bitmap getImage() {
		return image;
	}
	/**
	 * Clearing rawData makes the next getRawData encode this new bitmap rather than return bytes
	 * from the previous one.
	 */
	public void setImage( Bitmap image, boolean updateRawData  ) {
		this.image = image;
		this.rawData = null ;
	}


	public Bitmap getThumbnail( int size ) {
		// Gives null when no Bitmap is set, even if raw bytes are present.
		if ( image == null ) return null ;
		else return ImageUtils.getThumbnail( image, size ) ;
	}

	public void setImageNumber( int imageNumber ) {
		this.imageNumber = imageNumber;
	}

	public int getImageNumber() {
		return imageNumber;
	}

	public void setRawData( byte [] rawData ) {

		// The clone keeps later changes to the caller's array out of this object. A null argument
		// throws NullPointerException.
		this.rawData = (byte[]) rawData.clone() ;
	}

	public byte[] getRawData() {

		// Encodes only when nothing is cached. If neither bytes nor a Bitmap are set,
		// image.compress throws NullPointerException.
		if ( rawData == null ) {

			ByteArrayOutputStream os = new ByteArrayOutputStream() ;
			image.compress( Bitmap.CompressFormat.PNG, 100, os ) ;
			rawData = os.toByteArray() ;
		}

		// Returns the cached array itself, not a copy, so changes the caller makes to it show up
		// in later calls.
		return rawData;
	}

	public void setFileName( String fileName ) {
		this.fileName = fileName ;
	}

	public String getFileName() {
		return fileName ;
	}


}
