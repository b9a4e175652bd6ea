/*
 * Fetches, with no paging parameters in the URL, the short records of a company's geo areas
 * changed since a given date, and parses them into the inherited collection through
 * GetGeoAreasSynchronizeXMLHandler.
 */
package com.galratec.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.dal.QuatenusGeoAreaSynchronize;
import com.galratec.xml.GetGeoAreasSynchronizeXMLHandler;

import java.util.Date;
import java.util.Locale;

public class GeoAreasToSynchronizeShortLoader extends QuatenusWSGetLoader<QuatenusGeoAreaSynchronize> {

	private int companyId;
	Date fromDate;

	public GeoAreasToSynchronizeShortLoader(int companyId, Date fromDate) {
		super();
		this.fromDate = fromDate;
		this.companyId = companyId;
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences appPrefs) 
	{
		// The date is formatted each time getUrl runs, and only spaces are escaped since
		// String.format encodes nothing; Locale.US keeps the company id in ASCII digits.
		String strDate = LocalizedDate.getInstance().invariantDateTimeFormat(fromDate);
		
		String timeZone = "UTC";
		String url=  String.format(Locale.US, "%s%s?filter=&companyIds=%d&startDate=%s&cultureInfo=%s&timeZoneOffset=%s&isEnabled=true&isVisible=true",
				appPrefs.getUrl(), "/quatenus10/QDats/SrvGeoAreasGet.svc/GetGeoAreasToSynchronizeShort",
				companyId, strDate.replace(" ", "%20"), QuatenusSystem.getCultureInfo(), timeZone);

		return url;
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetGeoAreasSynchronizeXMLHandler(collection,  new QuatenusEncryptedResult());
	}
	
}
