/*
 * Gives each caller the small icon for a geo object name through a callback, downloading each name
 * at most once at a time. The static list holds an entry per name. A new name starts a background
 * task. A loaded name is answered at once. One still downloading queues the callback. When the
 * task ends, on the UI thread, it notifies every queued callback and drops the entry if the
 * download failed.
 */
package com.draroza.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.dornevan.contract.IQmxImageDownloaded;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.WebImagesDownloader;

import java.util.ArrayList;

/**
 * Loads the small icons of geo objects from the server. One shared list keeps each name, so an
 * icon is downloaded once and later requests get it at once.
 */
public class InfoGeoObjectsImagesDownloader {

	/**
	 * Shared by every instance; all reads and writes lock on this list, and only failed entries
	 * are ever removed.
	 */
	private static ArrayList<GeoObjectImage> images = new ArrayList<GeoObjectImage>();

	/**
	 * Calls back with the name, the drawable (null when it could not be downloaded) and the
	 * caller's userState. A name already downloading gets the callback when that download ends.
	 */
	public synchronized void loadAsyncImage(Context context, String name, IQmxImageDownloaded callback, Object userState) {
		// A null name returns without calling the callback.
		if (name == null)
			return;

		synchronized (images) {
			GeoObjectImage image = null;
			// A linear scan. Entries are added only under the lock and only when none matched, so
			// each name appears at most once.
			for (GeoObjectImage searchStruct : images) {
				if (name.equals(searchStruct.imageName)) {
					image = searchStruct;
				}
			}
			if (image == null) {
				// The application context is kept, since entries live in a static list beyond any
				// one screen.
				image = new GeoObjectImage(context.getApplicationContext(), name);
				image.addObserver(callback, userState);
				images.add(image);
				new DownloadGeoObjectImageTask().execute(image);
			} else if (image.loaded) {
				// Called on the caller's thread while the list lock is held.
				callback.OnImageDownloaded(name, image.image, userState);
			} else {
				image.addObserver(callback, userState);
			}
		}
	}

	/**
	 * One icon: its name, the drawable once loaded and the callbacks (with their user states)
	 * waiting for it.
	 */
	private static class GeoObjectImage {
		private final Context context;
		private final String imageName;
		private Drawable image;
		private boolean loaded;
		private final ArrayList<IQmxImageDownloaded> observers = new ArrayList<IQmxImageDownloaded>();
		private final ArrayList<Object> userStates = new ArrayList<Object>();

		GeoObjectImage(Context context, String imageName) {
			this.context = context;
			this.imageName = imageName;
		}

		void addObserver(IQmxImageDownloaded observer, Object userState) {
			observers.add(observer);
			userStates.add(userState);
		}
	}

	private static class DownloadGeoObjectImageTask extends AsyncTask<GeoObjectImage, Void, GeoObjectImage> {

		@Override
		protected GeoObjectImage doInBackground(GeoObjectImage... params) {
			// Runs on a background thread; image.image is written here without the lock and read
			// in onPostExecute after the task ends.
			GeoObjectImage image = params[0];
			image.image = new WebImagesDownloader().downloadQuatenusGeoObjectSmallImage(image.context,
					ApplicationPreferences.getInstance(image.context), image.imageName);
			return image;
		}

		@Override
		protected void onPostExecute(GeoObjectImage image) {
			synchronized (images) {
				// A failed download is forgotten, so the next request tries again.
				if (image.image == null) {
					images.remove(image);
				}
				// Set under the lock, so a request that finds loaded true also sees the drawable.
				image.loaded = image.image != null;
				// observers and userStates are parallel lists filled together in addObserver, so
				// index i pairs each callback with its state.
				for (int i = 0; i < image.observers.size(); i++) {
					image.observers.get(i).OnImageDownloaded(image.imageName, image.image, image.userStates.get(i));
				}
				// Cleared so a loaded entry holds no stale callbacks; later requests take the
				// loaded branch instead.
				image.observers.clear();
				image.userStates.clear();
			}
		}
	}
}
