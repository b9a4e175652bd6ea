/*
 * Fetches the EXIF entries of one digital object from a web service. getUrl builds the request
 * address, and getXMLParser supplies a handler that fills this loader's collection as the response
 * is parsed.
 */
package com.sysato.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.sysato.dal.QuatenusExifData;
import com.sysato.utils.ServerConstants;
import com.sysato.xml.GetQuatenusExifDataXMLHandler;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusExifDataLoader extends QuatenusWSGetLoader<QuatenusExifData> {

	private int digitalObjectId;

	public QuatenusExifDataLoader(int digitalObjectId) {
		super();
		// The handler writes into this list, so it must be an ArrayList for the cast in
		// getXMLParser.
		collection = new ArrayList<QuatenusExifData>();
		this.digitalObjectId = digitalObjectId;
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences prefs) {

		// Locale.US keeps the id in ASCII digits. For id 42 this gives the server URL, then the
		// EXIF path, then ?digitalObjectId=42&cultureInfo= followed by the culture string.
		String url = String.format(Locale.US, "%s%s?digitalObjectId=%d&cultureInfo=%s",
				prefs.getUrl(), ServerConstants.srv_digitalobjectexif_get,
				digitalObjectId, QuatenusSystem.getCultureInfo());

		return url;
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		// Each parser gets the same collection, so the loader's results are whatever the handler
		// last wrote.
		return new GetQuatenusExifDataXMLHandler(
				(ArrayList<QuatenusExifData>) collection,
				new QuatenusEncryptedResult());
	}

}
