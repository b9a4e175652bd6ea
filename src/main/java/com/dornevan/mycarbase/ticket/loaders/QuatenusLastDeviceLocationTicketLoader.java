/*
 * Fetches the last known location of one device through QuatenusLastLocationLoader and passes the
 * isRedundant flag on unchanged. It parses and serializes a list of QuatenusLocation under a
 * Locations element. The cache id is always TIID_LAST_LOCATION and the parent id is the device id,
 * so entries for different devices differ only by parent.
 */
package com.dornevan.mycarbase.ticket.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.web.loaders.QuatenusLastLocationLoader;
import com.dornevan.mycarbase.xml.GetLocationXmlHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;
import com.dornevan.ticket.TicketConstants;

/**
 * This loads the last location of the device
 *
 */
public class QuatenusLastDeviceLocationTicketLoader extends QuatenusTicketLoader<QuatenusLocation> {
	int deviceId;
	/**
	 * This flag is only forwarded to the web loader. It plays no part in getCacheId or
	 * getParentId, so both flag values give the same cache id and parent id.
	 */
	private boolean isRedundant;

	public QuatenusLastDeviceLocationTicketLoader(int deviceId, boolean isRedundant) {
		collection = new ArrayList<QuatenusLocation>();
		this.deviceId = deviceId;
		this.isRedundant = isRedundant;
	}

	@Override
	protected void loadWebService(Context context, ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult webServiceResult) {
		new QuatenusLastLocationLoader(deviceId, isRedundant).load(context, preferences, collection, webServiceResult);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetLocationXmlHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_LAST_LOCATION;
	}
	
	@Override
	protected int getCacheExpireSeconds() {
		// This is zero seconds of expiry, unlike the one day or longer used by the other loaders
		// here.
		return 0;
	}
	
	@Override
	protected void serializeCollection(XmlSerializer xml) throws IllegalArgumentException, IllegalStateException, IOException {
		xml.startTag("", "Locations");	
		for (QuatenusLocation location: collection) {				
			location.getXml(xml);
		}
			xml.endTag("", "Locations");			
	}	
	
	@Override
	protected long getParentId() {
		return deviceId;
	}
	
}
