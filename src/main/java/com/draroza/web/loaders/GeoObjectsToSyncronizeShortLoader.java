/*
 * Loads summaries of the geo objects of one company that need syncing since fromDate. It uses the
 * same query shape as the count request in WebServicesQuatenusReader, and the parser fills the
 * inherited collection.
 */
package com.draroza.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.draroza.dal.QuatenusGeoObjectSyncronize;
import com.draroza.utils.ServerConstants;
import com.draroza.xml.GetGeoObjectsSyncronizeXMLHandler;

import java.util.Date;
import java.util.Locale;

public class GeoObjectsToSyncronizeShortLoader extends QuatenusWSGetLoader<QuatenusGeoObjectSyncronize> {

	private Date fromDate;
	private int companyId;

	public GeoObjectsToSyncronizeShortLoader(int companyId, Date fromDate) {
		this.fromDate = fromDate;
		this.companyId = companyId;
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
		// The date is formatted when the URL is built, not in the constructor.
		String fromDateS = LocalizedDate.getInstance().invariantDateTimeFormat(fromDate);
		// String.format does no URL encoding, so spaces in the date become %20 by hand. Locale.US
		// keeps %d in ASCII digits, and the offset is always UTC.
		return String.format(Locale.US,
				"%s%s?filter=&companyIds=%d&startDate=%s&cultureInfo=%s&timeZoneOffset=%s&isEnabled=true&isVisible=true",
				preferences.getUrl(), ServerConstants.srv_geo_objects_syncronize_short_get,
				companyId, fromDateS.replace(" ", "%20"), QuatenusSystem.getCultureInfo(), "UTC");
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetGeoObjectsSyncronizeXMLHandler(collection, new QuatenusEncryptedResult());
	}
}
