/*
 * Asks the device service whether a device, identified by its IMEI, is ready, using a secure GET.
 * The handler is built on the inherited Boolean collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.xml.GetDeviceIsReadyXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusDeviceIsReadyLoader extends QuatenusWSSecureGetLoader<Boolean> {
	/**
	 * Optional base address. When it is null, the server from the preferences is used.
	 */
	private String server;
	private String imei;
	
	public QuatenusDeviceIsReadyLoader(String imei) {
		this(null, imei);
	}
	
	public QuatenusDeviceIsReadyLoader(String server, String imei) {
		super();
		this.server = server;
		this.imei = imei;
	}

	@Override
	protected String getUrl(Context ctx, ApplicationPreferences app) {
		final StringBuilder builder = new StringBuilder();
		
		builder.append(server != null ? server : app.getUrl())
			.append("/Quatenus10/QDats/SrvDevice2Get.svc/GetDeviceIsReadyForMobile");
		
		final Uri.Builder uriBuilder = Uri.parse(builder.toString()).buildUpon();
		// Uri.Builder encodes the IMEI, so any reserved characters in it stay inside the
		// parameter.
		uriBuilder.appendQueryParameter("imei", imei);
		
		return uriBuilder.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
		return new GetDeviceIsReadyXMLHandler(collection, result);
	}

}
