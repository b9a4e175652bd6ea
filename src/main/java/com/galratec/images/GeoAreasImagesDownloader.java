/*
 * Loads geo-area images asynchronously, sharing one static list of GeoAreaImage entries across all
 * instances. loadAsyncImage either answers at once from an entry that already holds a drawable, or
 * registers the callback on a new entry and starts a DownloadGeoAreaImagesTask that notifies its
 * observers when done.
 */
package com.galratec.images;

import android.content.Context;

import com.dornevan.contract.IQmxImageDownloaded;

import java.util.ArrayList;

public class GeoAreasImagesDownloader {

	/**
	 * The list of loaded images.
	 */
	private static ArrayList<GeoAreaImage> images = new ArrayList<GeoAreaImage>();

	public synchronized void loadAsyncImage(Context context, String name, IQmxImageDownloaded callback, Object userState) {
		if (name == null)
			return;

		synchronized (images) {
			GeoAreaImage image = null;
			for (GeoAreaImage searchStruct : images) {
				if (searchStruct.getImageName() != null && searchStruct.getImageName().equals(name)) {
					image = searchStruct;
				}
			}
			if (image == null || image.getImage() == null) {
				image = new GeoAreaImage();
				image.setImageName(name);
				image.addObserver(callback);
				image.setContext(context);
				images.add(image);
				new DownloadGeoAreaImagesTask().execute(image);
			} else {
				if (image.getImage() != null) { // Already downloaded
					// Only this immediate path passes userState back; the download task's callback
					// passes null instead.
					callback.OnImageDownloaded(name, image.getImage(), userState);
				} else {
					image.addObserver(callback);
				}
			}
		}
	}

}
