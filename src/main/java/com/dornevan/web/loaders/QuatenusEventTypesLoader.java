/*
 * Requests the event types for the company in the preferences. The parser is handed the EventTypes
 * object given to the constructor.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.EventTypes;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.xml.GetEventTypesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusEventTypesLoader extends QuatenusWSGetLoader<EventTypes> {
	/**
	 * Package-private object passed to the parser in place of collection.
	 */
	EventTypes evt;

	public QuatenusEventTypesLoader(EventTypes evt) {
		this.evt = evt;
		collection = new ArrayList<EventTypes>();
	}
	
	@Override
	protected String getUrl(Context ctx, ApplicationPreferences app) {
		// Locale.US keeps the %d company id in ASCII digits on any device locale.
		return String.format(Locale.US, "%s%s?companyIds=%d",
				app.getUrl(), "/quatenus10/qdats/SrvEventsGet.svc/GetEventTypes", app.getCompanyId());
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetEventTypesXMLHandler(evt, new QuatenusEncryptedResult());
	}
	
}
