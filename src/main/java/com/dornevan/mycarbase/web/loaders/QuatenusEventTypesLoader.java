/*
 * Sends the same GetEventTypes request as QuatenusEventTypesListLoader, but its handler writes
 * into one EventTypes object the caller supplies, not into the list. The collection is set to an
 * empty ArrayList only so that the base class has one.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.EventTypes;
import com.dornevan.mycarbase.xml.GetEventTypesXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusEventTypesLoader extends QuatenusWSGetLoader<EventTypes> {
	
	public QuatenusEventTypesLoader(EventTypes toFill) {
		evt = toFill;
		collection = new ArrayList<EventTypes>();
	}
	
	/**
	 * The caller's object, filled by the handler while the reply is parsed.
	 */
	EventTypes evt;

	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
		return String.format(Locale.US, "%s%s?companyIds=%d", preferences.getUrl(),
				"/quatenus10/qdats/SrvEventsGet.svc/GetEventTypes",
				preferences.getCompanyId());
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		// The handler receives evt rather than collection, so in this class collection stays as
		// built in the constructor.
		return new GetEventTypesXMLHandler(evt, new QuatenusEncryptedResult());
	}

}
