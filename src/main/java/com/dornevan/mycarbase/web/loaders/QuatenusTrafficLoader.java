/*
 * Fetches traffic events around a map point within a given radius, sorted by ascending distance to
 * the event. It uses a plain GET whose reply GetTrafficXMLHandler parses into a list of
 * QuatenusTraffic.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.mycarbase.dal.QuatenusTraffic;
import com.dornevan.mycarbase.xml.GetTrafficXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusTrafficLoader extends QuatenusWSGetLoader <QuatenusTraffic>{

	LatLng geoPoint;
	int range;
	int companyId;

	/**
	 * range is sent unchanged as the radius parameter.
	 */
	public QuatenusTrafficLoader(LatLng geoPoint, int range) {
		super();
		collection = new ArrayList<QuatenusTraffic>();
		this.geoPoint = geoPoint;
		this.range = range;
	}

	protected String getUrl(Context context, ApplicationPreferences appPreferences) {
		// Coordinates are written with 12 decimal places, and any comma in the result is turned
		// into a dot below; a value written as 38,5 under a locale with a decimal comma goes out
		// as 38.5.
		String latitude = LocalizedNumber.getInstance().writerFormat(geoPoint.latitude, 12);
		String longitude = LocalizedNumber.getInstance().writerFormat(geoPoint.longitude, 12); 
		return String.format ("%s%s?timeZoneOffset=%s&cultureInfo=%s&latitude=%s&longitude=%s&radius=%d&sortColumnName=DistanceToEvent&sortDirection=ascending", 
				appPreferences.getUrl(),
				"/quatenus10/qdats/SrvTrafficGet.svc/GetLocalTraffic",
				appPreferences.getTimeZoneId().replace(" ", "%20"),
				QuatenusSystem.getCultureInfo(),
				latitude.replace(",", "."),
				longitude.replace(",", "."),
				range);
	};

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetTrafficXMLHandler(collection, new QuatenusEncryptedResult());
	}

}
