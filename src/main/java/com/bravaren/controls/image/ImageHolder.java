/*
 * Wraps one drawable that callers read or swap through synchronized accessors and that a download
 * callback can replace once the image arrives.
 */
package com.bravaren.controls.image;

import android.graphics.drawable.Drawable;

import com.dornevan.contract.IQmxImageDownloaded;

public class ImageHolder implements IQmxImageDownloaded {
	
	private Drawable image;

	public ImageHolder(Drawable image) {
		this.image = image;
	}
	
	public synchronized Drawable getImage() {
		return image;
	}

	public synchronized void setImage(Drawable image) {
		this.image = image;
	}

	@Override
	public void OnImageDownloaded(String imageUrl,
			Drawable drawable, Object data) {
		this.image = drawable;
	}
}
