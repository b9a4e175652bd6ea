/*
 * Loads one device by id and copies the result into a device object the caller supplies. That
 * object is passed to QuatenusDeviceLoader for the web call. In onPostLoad it receives a copy of
 * the first entry in the shared collection, which the loader or the XML handler has filled.
 * Serialization writes the collection under a Devices element.
 */
package com.dornevan.mycarbase.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.web.loaders.QuatenusDeviceLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.GetDevicesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Loads a single device and copies the result into the given device
 *
 */
public class QuatenusDeviceTicketLoader extends QuatenusTicketLoader<QuatenusDevice> {
	
	int deviceId;
	/**
	 * This is the caller's object, and it is updated in place by onPostLoad rather than returned.
	 */
	QuatenusDevice device;
	
	public QuatenusDeviceTicketLoader(int deviceId, QuatenusDevice device) {
		collection = new ArrayList<QuatenusDevice>();	
		this.deviceId = deviceId;
		this.device = device;
	}
	
	@Override
	protected void loadWebService(Context context, ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult webServiceResult) {		
		new QuatenusDeviceLoader(deviceId, device).load(context, preferences, collection, webServiceResult);
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetDevicesXMLHandler(collection, new QuatenusEncryptedResult());
	}
	
	@Override
	protected long getCacheId() {		
		// This fixed literal is not taken from TicketConstants, as the other loaders' ids are.
		// Different devices differ through getParentId.
		return 27;
	}
	
	@Override
	protected int getCacheExpireSeconds() {		
		return 86400;
	}

	@Override
	protected void serializeCollection(XmlSerializer xml) throws IllegalArgumentException, IllegalStateException, IOException {
		
		xml.startTag("", "Devices");			
		for (QuatenusDevice quatenusDevice : this.collection) {
			quatenusDevice.getXml(xml);
		}
		xml.endTag("", "Devices");	
		
	}

	@Override
	protected long getParentId() {
		return deviceId;
	}
	
	
	@Override
	public void onPostLoad() {		
		// An empty collection leaves the caller's device untouched. Only the first entry is
		// copied, so any further entries are ignored.
		if (this.collection.size() > 0)
			this.device.copy(this.collection.get(0));
	}
	
}
