/*
 * Gives the ticket-loading base what it needs for the time zone list: a web fetch and an XML
 * handler that fill one shared collection, serialization of that collection under a TimeZones
 * element, and cache settings. Unlike the resource group loader it takes no constructor argument,
 * and its parent id is the current culture info id.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusTimeZone;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusTimeZoneLoader;
import com.dornevan.xml.GetTimeZonesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusTimeZoneTicketLoader extends QuatenusTicketLoader<QuatenusTimeZone> {
	
	public QuatenusTimeZoneTicketLoader() {
		this.collection = new ArrayList<QuatenusTimeZone>();
	}
	

	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult callback) {
		new QuatenusTimeZoneLoader().load(context, preferences, this.collection, callback);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetTimeZonesXMLHandler(this.collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException,
			IllegalStateException, IOException {
		serializer.startTag("", "TimeZones");
		for (QuatenusTimeZone timeZone : this.collection)
			timeZone.getXml(serializer);
		serializer.endTag("", "TimeZones");
		
	}
	

	@Override
	protected long getParentId() {
		// Using the culture id as the parent id keeps time zone lists for different cultures
		// apart; the value is read on each call, not captured at construction.
		return QuatenusSystem.getCultureInfoId();
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 2592000 seconds is 30 days.
		return 2592000;
	}

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_TIME_ZONES;
	}
	
}
