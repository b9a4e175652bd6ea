/*
 * Fetches one location by id for the current device and copies it into a QuatenusLocation owned by
 * the caller. getUrl builds the GetLocations request, getXMLParser supplies a handler that fills
 * collection, and onPostLoad copies the first parsed item into the target.
 */
package com.quarotor.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.xml.GetLocationXmlHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusLocationLoader extends
QuatenusWSSecureGetLoader<QuatenusLocation>{
	
	long locationId;
	private QuatenusLocation location;
	
	public QuatenusLocationLoader(long locationId,QuatenusLocation location) {
		this.collection = new ArrayList<QuatenusLocation>();
		this.locationId=locationId;
		// The object passed here is filled in place after loading, so the caller must keep its own
		// reference to see the result.
		this.location=location;
		
	}	
	@Override
	protected String getUrl(Context context, ApplicationPreferences prefs) {
		// Company comes from the shared preferences and device from the app's current device, so
		// only locationId changes from one loader to another. Spaces in the time zone id become
		// %20 because the string is not URL-encoded.
		MyCarApplicationPreferences myPrefs = MyCarApplicationPreferences
				.getInstance(context);
		// This call uses an explicit Locale, so the %d values do not follow the device's default locale.
		return String
				.format(Locale.US, "%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&currentPage=&pageSize=&companyIds=%d&deviceids=%d&sortColumnName=&sortDirection=&locationIds=%d&excludingEvents=&isVisible=%s&dirtyread=false&startDate=&endDate=",
						prefs.getUrl(),
						"/quatenus10/qdats/SrvLocationGet.svc/GetLocations",
						prefs.getTimeZoneId().replace(" ", "%20"),
						// cultureInfo
						QuatenusSystem.getCultureInfo(),
						// companyIds
						prefs.getCompanyId(),
						// deviceids
						myPrefs.getCurrentDeviceId(),
						// locationIds
						locationId,
						myPrefs.isRedundanteData() ? "" : "true");
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser(
			QuatenusEncryptedResult encryptedResult) {
		return new GetLocationXmlHandler((ArrayList<QuatenusLocation>)collection, encryptedResult);
	}
	
	@Override
	protected void onPostLoad() {
		super.onPostLoad();
		// An empty collection, as after a failed request, leaves location unchanged; when there
		// are several items, only the first is copied.
		if (collection.size() > 0)
			location.copy(collection.get(0));

	}

}
