/*
 * Loads the company's event types page by page with an HTTP GET to GetFullEvents. The constructor
 * turns paging on with pages of 250. getUrl puts that page size and the inherited current page
 * number into the query, along with the company, culture and time zone.
 * GetCompanyEventTypesListXMLHandler parses the items into the inherited collection.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.mycarbase.dal.EventType;
import com.dornevan.mycarbase.xml.GetCompanyEventTypesListXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusCompanyEventTypesListLoader extends QuatenusWSGetLoader<EventType> {

	public QuatenusCompanyEventTypesListLoader()
	{
		// These are inherited paging fields; setting them here fixes every request from this
		// loader to pages of 250.
		isPagingEnabled = true;
		pageSize = 250;
	}
	
	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
		Uri uri = Uri.parse(preferences.getUrl() + "/quatenus10/qdats/SrvEventsGet.svc/GetFullEvents");
		Uri.Builder builder = uri.buildUpon();
		int companyId = preferences.getCompanyId();
		
		// appendQueryParameter encodes each value, so a time zone id with spaces needs no manual
		// %20 replacement, unlike the loaders that use String.format.
		builder.appendQueryParameter("companyIds", String.valueOf(companyId));
		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		builder.appendQueryParameter("timeZoneOffset", preferences.getTimeZoneId());

		builder.appendQueryParameter("pageSize", String.valueOf(pageSize));
		// pageNumber is the inherited counter, so each URL built names whichever page the base
		// class is on at that moment.
		builder.appendQueryParameter("currentPage", String.valueOf(pageNumber));
		// The flags go out as the literal strings "false" and "true", and objectType goes out as
		// an empty value.
		builder.appendQueryParameter("ttEvents", String.valueOf(false));
		builder.appendQueryParameter("ltEvents", String.valueOf(true));
		builder.appendQueryParameter("objectType", "");
		
		uri = builder.build();
		return uri.toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetCompanyEventTypesListXMLHandler(collection, new QuatenusEncryptedResult());
	}

}
