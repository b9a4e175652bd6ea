/*
 * Requests the place for one latitude and longitude pair from the ReverseGeoCode endpoint, scoped
 * to the company ID held in preferences. The response is parsed with GetReverseGeoCodeXmlHandler
 * into the inherited collection.
 */
package com.dornevan.playservices.web.loaders;

import android.content.Context;

import com.dornevan.playservices.dal.ReverseGeoCode;
import com.dornevan.playservices.xml.GetReverseGeoCodeXmlHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class ReverseGeoCodeLoader extends QuatenusWSGetLoader<ReverseGeoCode>
{
	public ReverseGeoCodeLoader(Double latitude, Double longitude)
	{
		super();

		this.latitude = latitude;
		this.longitude = longitude;
	}

	private Double latitude;
	private Double longitude;

	@Override
	protected QuatenusDefaultHandler getXMLParser()
	{
		return new GetReverseGeoCodeXmlHandler((ArrayList<ReverseGeoCode>) collection, new QuatenusEncryptedResult());
	}

	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs)
	{
		// The coordinates are formatted through LocalizedNumber, so the decimal separator can
		// depend on the locale.
		String latitude = LocalizedNumber.getInstance().writerFormat(this.latitude, 12);
		String longitude = LocalizedNumber.getInstance().writerFormat(this.longitude, 12);

		// Commas are changed to dots so the query always holds, for example, "38.5" and not
		// "38,5". The provider parameter is sent empty.
		return String.format(Locale.US, "%s%s?companyId=%d&latitude=%s&longitude=%s&provider=", prefs.getUrl(),
				"/quatenus10/qdats/SrvLocationGet.svc/ReverseGeoCode", prefs.getCompanyId(), latitude.replace(",", "."), longitude.replace(",", "."));
	}
}
