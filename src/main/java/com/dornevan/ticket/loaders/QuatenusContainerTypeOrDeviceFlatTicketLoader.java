/*
 * Caches a flat list of container types or devices for one company. The company id goes to
 * QuatenusContainerTypeOrDeviceFlatLoader for the web request and to getParentId for the cache
 * key. The XML handler is built over the shared collection, and serializeCollection writes the
 * items under a Rows element, keeping them for two days.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusContainerTypeOrDevice;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusContainerTypeOrDeviceFlatLoader;
import com.dornevan.xml.GetQuatenusContainerTypeOrDeviceFlatXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Caches container types or devices for one company under cache id 49, keyed by the company id.
 */
public class QuatenusContainerTypeOrDeviceFlatTicketLoader extends QuatenusTicketLoader<QuatenusContainerTypeOrDevice> {
	
	/**
	 * Package-private, so code in the same package can change it after construction, which changes
	 * both the request and the cache key.
	 */
	int companyId = -1;
	
	
	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult result) {
		new QuatenusContainerTypeOrDeviceFlatLoader(companyId).load(context, preferences, collection, result);
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetQuatenusContainerTypeOrDeviceFlatXMLHandler(collection,new QuatenusEncryptedResult());
	}
	public QuatenusContainerTypeOrDeviceFlatTicketLoader(int companyId){
		this.companyId=companyId;
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "Rows"); //$NON-NLS-1$
		// Each item writes its own XML in list order; an empty list still yields an empty Rows
		// element.
		for (QuatenusContainerTypeOrDevice data : collection) {
			data.getXml(serializer);
		}
		serializer.endTag("", "Rows"); //$NON-NLS-1$
	}


	@Override
	protected long getParentId() {
		return companyId;
	}


	@Override
	protected int getCacheExpireSeconds() {
		// 60*60*48 = 172800 seconds, two days.
		return 60*60*48;
	}

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_CONTAINER_TYPE_OR_DEVICE_FLAT;
	}


}
