/*
 * Holds one geo area image entry for a loading task: its name, context, drawable and waiting
 * callbacks. Callers add observers. The task reads a copy of them, notifies each, then clears
 * them.
 */
package com.galratec.images;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dornevan.contract.IQmxImageDownloaded;

import java.util.ArrayList;

/**
 * One geo area image being loaded: its name, the drawable once loaded (null until then) and the
 * callbacks waiting for it.
 */
public class GeoAreaImage {

	private String imageName;
	private Drawable image;
	/**
	 * Plain field with no copy; holding an Activity here keeps it alive as long as the entry.
	 */
	private Context context;
	private ArrayList<IQmxImageDownloaded> observers = new ArrayList<IQmxImageDownloaded>();

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public Drawable getImage() {
		return image;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void addObserver(IQmxImageDownloaded observer) {
		observers.add(observer);
	}

	/**
	 * A copy, so the task can notify the observers while new ones are added.
	 */
	public ArrayList<IQmxImageDownloaded> getObservers() {
		return new ArrayList<IQmxImageDownloaded>(observers);
	}

	public void clearObservers() {
		// Only the live list is cleared; copies returned earlier by getObservers keep their
		// entries.
		observers.clear();
	}
}
