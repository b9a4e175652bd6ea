/*
 * Fetches event types with a GET to GetEventTypes for the company held in preferences, and
 * GetEventTypesListXMLHandler parses them into the inherited collection.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.EventType;
import com.dornevan.mycarbase.xml.GetEventTypesListXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import java.util.Locale;

public class QuatenusEventTypesListLoader extends QuatenusWSGetLoader<EventType> {

	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
		// Locale.US keeps the %d company id in ASCII digits whatever the device locale is.
		return String.format(Locale.US, "%s%s?companyIds=%d", preferences.getUrl(), "/quatenus10/qdats/SrvEventsGet.svc/GetEventTypes", preferences.getCompanyId());
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetEventTypesListXMLHandler(collection, new QuatenusEncryptedResult());
	}

}
