/*
 * Holds one process-wide image base path, which the first getInstance call loads through a
 * web-service read when it builds the shared instance. Later getInstance calls return that
 * instance and ignore their context. readConfiguration can be called again to reload the path into
 * the same instance.
 */
package com.dornevan.preferences;

import android.content.Context;

import com.dornevan.dal.QuatenusGtiImagesFilePath;
import com.dornevan.web.QuatenusWSReader;

public class ServerConfigurations {

	private static ServerConfigurations instance;

	private String basePathForImages;

	public static ServerConfigurations getInstance(Context context) {
		if (instance == null) {
			synchronized (ServerConfigurations.class) {
				// The second check, made while holding the class lock, stops a thread that waited
				// on the lock from building a second instance.
				if (instance == null) {
					instance = new ServerConfigurations(context);
				}
			}
		}
		return instance;
	}

	private ServerConfigurations(Context context) {
		super();
		readConfiguration(context);
	}


	public void readConfiguration(Context context) {
		// The reader fills this empty holder, and the path it holds when the call returns is
		// copied out.
		QuatenusGtiImagesFilePath quatenusGtiImagesFilePath = new QuatenusGtiImagesFilePath();
		QuatenusWSReader.readQuatenusGtiImagesFilePath(context,
				ApplicationPreferences.getInstance(context),
				quatenusGtiImagesFilePath, null);
		setBasePathForImages(quatenusGtiImagesFilePath.getBaseFilePathForImages());
	}

	public String getBasePathForImages() {
		return basePathForImages;
	}

	public void setBasePathForImages(String basePathForImages) {
		this.basePathForImages = basePathForImages;
	}
}
