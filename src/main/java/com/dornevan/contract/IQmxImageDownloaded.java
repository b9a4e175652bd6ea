package com.dornevan.contract;

import android.graphics.drawable.Drawable;

/**
 * Callback fired when an image finishes downloading, echoing the caller's tag.
 */
public interface IQmxImageDownloaded {
	void OnImageDownloaded(String imageUrl, Drawable image, Object tag);
}
