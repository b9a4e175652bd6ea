/*
 * Fetches the detail of one location with a secure GET, then copies the first parsed
 * LocationDetailSimple into the object the caller passed in once loading ends. The query is built
 * with String.format, so the time zone id has its spaces hand-encoded as %20, and the paging
 * fields are sent empty.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.LocationDetailSimple;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.xml.GetLocationDetailSimpleXmlHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusLocationDetailLoader extends QuatenusWSSecureGetLoader<LocationDetailSimple>{

	long locationId;
	LocationDetailSimple locationDetail;

	public QuatenusLocationDetailLoader(long locationId, LocationDetailSimple locationDetail) {
		super();
		collection = new ArrayList<LocationDetailSimple>();
		this.locationId = locationId;
		this.locationDetail = locationDetail;
	}

	protected String getUrl(Context context, ApplicationPreferences appPreferences) {
		// The device id and the redundant-data switch come from the app's own preferences at call
		// time, not from the constructor, so the detail is requested for the currently selected
		// device.
		MyCarApplicationPreferences preferences = MyCarApplicationPreferences.getInstance(context);
		return String.format ("%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&currentPage=&pageSize=&companyIds=%d&deviceids=%d&sortColumnName=&sortDirection=&locationIds=%d&excludingEvents=&isVisible=%s&dirtyread=",
				appPreferences.getUrl(),
				"/quatenus10/qdats/SrvLocationGet.svc/GetLocationDetailsSimple",
				appPreferences.getTimeZoneId().replace(" ", "%20"),
				QuatenusSystem.getCultureInfo(),
				appPreferences.getCompanyId(),
				preferences.getCurrentDeviceId(),
				locationId,
				preferences.isRedundanteData() ? "" : "true");
	};

	@Override
	protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
		return new GetLocationDetailSimpleXmlHandler((ArrayList<LocationDetailSimple>) collection, result);
	}

	@Override
	protected void onPostLoad() {
	    super.onPostLoad();
		// An empty reply leaves the caller's object unchanged.
		if(collection.size() > 0) {
			locationDetail.copy(collection.get(0));
		}
	}
}
