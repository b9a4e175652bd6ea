package com.galratec.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;

import com.dornevan.contract.IQmxImageDownloaded;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.web.WebImagesDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Loads one geo area image from the local pictures cache or, failing that, downloads it and stores
 * it, then notifies the image's observers on the UI thread.
 */
public class DownloadGeoAreaImagesTask extends AsyncTask<GeoAreaImage, Void, Drawable> {

	/**
	 * The image data to download.
	 */
	private GeoAreaImage _image = null;

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Drawable doInBackground(GeoAreaImage... image) {
		// Stored in a field because onPostExecute needs the same image to publish the result.
		_image = image[0];
		Drawable resultDrawable = null;

		// Build the local filename including the path
		_image = image[0];
		// Cache location is the app's external pictures directory plus a "qmx" subfolder, matching
		// saveImageAs.
		File file = new File(_image.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "qmx");
		String filename = file.getAbsolutePath() + "/" + image[0].getImageName();
		file = new File(filename);

		// Use the local copy if present, otherwise download and store locally
		if (file.exists())
			resultDrawable = Drawable.createFromPath(filename);

		// Also reached when a cached file exists but cannot be decoded, so a corrupt file gets
		// downloaded again and overwritten.
		if (resultDrawable == null) {
			WebImagesDownloader downloader = new WebImagesDownloader();
			resultDrawable = downloader.downloadQuatenusGeoAreaSmallImage(image[0].getContext(), ApplicationPreferences.getInstance(image[0].getContext()),
					image[0].getImageName());
			if (resultDrawable != null) {
				// The stored file is re-encoded as PNG, whatever format the server sent.
				byte[] imageAsArray = convertDrawableToByteArray(resultDrawable);
				saveImageAs(_image.getContext(), imageAsArray, _image.getImageName());
			}
		}
		return (resultDrawable);
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Drawable result) {
		// Result may be null when the download failed; observers then receive null and are still
		// cleared.
		_image.setImage(result);
		for (IQmxImageDownloaded observer : _image.getObservers()) {
			observer.OnImageDownloaded(_image.getImageName(), result, null);
		}
		_image.clearObservers();
	}

	/**
	 * Saves an image with the specified name.
	 * 
	 * @param image
	 *            The byte data of the image.
	 * @param imageName
	 *            The name of the image.
	 */
	private void saveImageAs(Context context, byte[] image, String imageName) {
		// Must build the same path as doInBackground, or cached files are never found.
		File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		file = new File(file, "qmx");
		file.mkdir();
		file = new File(file, imageName);
		file.getParentFile().mkdirs();
		try {
			OutputStream stream = new FileOutputStream(file);
			stream.write(image);
			stream.flush();
			stream.close();
		} catch (Exception e) {
			Logger.Log("Could not save image " + imageName + " to SD Card! Exception=" + e.getMessage(), 5);
		}
	}

	/**
	 * Converts a Drawable into a byte array
	 * 
	 * @param drawable
	 *            The drawable
	 * @return A byte array
	 */
	private byte[] convertDrawableToByteArray(Drawable drawable) {
		// Assumes the drawable is a BitmapDrawable; any other kind throws ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] bitmapdata = stream.toByteArray();
		return (bitmapdata);
	}
}
