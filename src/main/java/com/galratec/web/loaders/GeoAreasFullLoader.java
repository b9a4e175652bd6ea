/*
 * Pages through one geo area's full record, including its points, from the geo-area service for
 * the company stored in the preferences. The base loader supplies pageNumber, pageSize and
 * collection; this class only builds the request URL and hands collection to the XML handler.
 */
package com.galratec.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.dal.GeoAreaFull;
import com.galratec.xml.GetGeoAreasFullXMLHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoAreasFullLoader extends QuatenusWSGetLoader<GeoAreaFull> {

	int geoAreaId = -1;
	/**
	 * The same list instance goes to every handler that getXMLParser creates.
	 */
	List<Integer> totalRows = new ArrayList<Integer>();

	public GeoAreasFullLoader(int geoAreaId) {
		this.geoAreaId = geoAreaId;

		isPagingEnabled = true;
		pageSize = 1000;
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences appPrefs) {
		// Locale.US keeps every %d value printed as ASCII digits whatever the device locale.
		return String.format(Locale.US, "%s%s?filter=&companyIds=%d&cultureInfo=%s&timeZoneOffset=%s&geoAreaIds=%d&includeGeoAreaPoints=true&isEnabled=true&isVisible=true&pagesize=%d&currentPage=%d",
				appPrefs.getUrl(), "/quatenus10/QDats/SrvGeoAreasGet.svc/GetGeoAreaFullAddress",
				appPrefs.getCompanyId(), QuatenusSystem.getCultureInfo(), "UTC", geoAreaId, pageSize, pageNumber);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetGeoAreasFullXMLHandler(collection, new QuatenusEncryptedResult(), totalRows);
	}

}
