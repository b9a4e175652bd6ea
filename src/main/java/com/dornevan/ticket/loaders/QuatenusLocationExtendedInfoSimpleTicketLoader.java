/*
 * Caches the extended details of one location and hands them to a caller-supplied object. The
 * location id drives QuatenusLocationDetailsExtendedInformationGetLoader and is also the cache
 * parent id. The result list is written under a GetLocationDetailsExtendedInformationResult
 * element and kept for a week, and onPostLoad copies its first item into the object passed to the
 * constructor.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.LocationExtendedInfo;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusLocationDetailsExtendedInformationGetLoader;
import com.dornevan.xml.GetLocationExtendedInfoDetailSimpleXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusLocationExtendedInfoSimpleTicketLoader extends QuatenusTicketLoader<LocationExtendedInfo> {

	private long locationId;
	/**
	 * Held by reference, so the caller sees the copied values in its own object.
	 */
	private LocationExtendedInfo data;

	/**
	 * data is the target object that onPostLoad fills. collection is not assigned here, so this
	 * relies on the base class providing it.
	 */
	public QuatenusLocationExtendedInfoSimpleTicketLoader(long locationId ,LocationExtendedInfo data) {
		this.locationId = locationId;
		this.data = data;
	}

	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult result) {
		new QuatenusLocationDetailsExtendedInformationGetLoader(locationId)
				.load(context, preferences, collection, result);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
	
		return new GetLocationExtendedInfoDetailSimpleXmlHandler(collection,new QuatenusEncryptedResult());
	}

	@Override
	protected long getParentId() {
		return locationId;
	}
	@Override
	protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "GetLocationDetailsExtendedInformationResult"); //$NON-NLS-1$
		// The loop variable hides the field data; inside the loop it is each list item, not the
		// target object.
		for (LocationExtendedInfo data: collection) {
			data.getXml(serializer);
		}
		serializer.endTag("", "GetLocationDetailsExtendedInformationResult"); //$NON-NLS-1$
	}
	@Override
	protected int getCacheExpireSeconds() {
		// 60*60*24*7 = 604800 seconds, one week.
		return 60*60*24*7;
	}

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_LOCATION_EXTENDED_INFO_DETAIL_SIMPLE;
	}

	@Override
	protected void onPostLoad() {
		// Only the first item is copied, and with an empty list the target keeps its earlier
		// values.
		if (this.collection.size() > 0)
			this.data.copy(this.collection.get(0));
	}

	
}
