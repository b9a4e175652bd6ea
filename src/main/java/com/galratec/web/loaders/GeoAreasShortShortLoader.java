/*
 * Pages through the minimal geo-area list for one company, with a page size and page-read callback
 * chosen by the caller, the callback going to the base loader. getUrl rebuilds the query from the
 * inherited pageNumber and pageSize, and getXMLParser fills the inherited collection through
 * GetGeoAreasShortXMLHandler.
 */
package com.galratec.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.OnPageRead;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.contract.dal.GeoAreaShort;
import com.galratec.xml.GetGeoAreasShortXMLHandler;

public class GeoAreasShortShortLoader extends QuatenusWSGetLoader<GeoAreaShort> {
	
	private int companyId;
	
	public GeoAreasShortShortLoader(int companyId, int pageSize, OnPageRead pageRead) {
		super(pageRead);
		this.isPagingEnabled = true;
		this.pageSize = pageSize;
		this.companyId = companyId;
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences appPrefs) {
		// Uri.Builder encodes each query key and value, so the culture string and the other values
		// need no manual escaping.
		Uri uri = Uri.parse(appPrefs.getUrl() + "/quatenus10/QDats/SrvGeoAreasGet.svc/GetGeoAreasShort");
		Uri.Builder builder = uri.buildUpon();
		// Filter not needed in short short mobile version
		builder.appendQueryParameter("filter", "");
		// The company is the companyId passed to the constructor.
		builder.appendQueryParameter("companyIds", String.valueOf(companyId));
		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		builder.appendQueryParameter("timeZoneOffset", "UTC");
		builder.appendQueryParameter("isEnabled", "true");
		builder.appendQueryParameter("isVisible", "true");
		// Page parameters are added only while isPagingEnabled holds; without them the request
		// carries no page bounds.
		if (isPagingEnabled) {
			builder.appendQueryParameter("currentPage", String.valueOf(pageNumber));
			builder.appendQueryParameter("pageSize", String.valueOf(pageSize));
		}
		uri = builder.build();

		return uri.toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetGeoAreasShortXMLHandler(collection, new QuatenusEncryptedResult());
	}

}
