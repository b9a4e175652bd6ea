/*
 * Fetches every location a device recorded between a start date and a finish date with a secure
 * GET, and parses them into QuatenusLocation items. LocalizedDate formats the two dates, with or
 * without milliseconds as the constructor's flag says. Their spaces are hand-encoded because the
 * URL is assembled with String.format.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.xml.GetLocationXmlHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Date;

public class QuatenusTripLocationsLoader extends QuatenusWSSecureGetLoader<QuatenusLocation>{

	int deviceId;
	boolean hasMillisenconsInTrip = false;
	Date startDate, finishDate;

	/**
	 * hasMS chooses the date precision used in the URL; strartDate and finishDate become the
	 * startDate and endDate parameters.
	 */
	public QuatenusTripLocationsLoader(int deviceId, Date strartDate, Date finishDate, boolean hasMS) {
		super();
		collection = new ArrayList<QuatenusLocation>();
		this.deviceId = deviceId;
		this.startDate = strartDate;
		this.finishDate = finishDate;
		hasMillisenconsInTrip = hasMS;
	}

	protected String getUrl(Context context, ApplicationPreferences appPreferences) {
		MyCarApplicationPreferences preferences = MyCarApplicationPreferences.getInstance(context);
		String from, to;
		// One flag picks the format for both ends, so the start and end of the range are always
		// written at the same precision.
		if(hasMillisenconsInTrip) {
			from = LocalizedDate.getInstance().invariantDateTimeFormatWithMills(startDate);
			to = LocalizedDate.getInstance().invariantDateTimeFormatWithMills(finishDate);
		}
		else {
			from = LocalizedDate.getInstance().invariantDateTimeFormat(startDate);
			to = LocalizedDate.getInstance().invariantDateTimeFormat(finishDate);
		}
		// The device id comes from the constructor, while isVisible follows the redundant-data
		// preference: empty when redundant data is shown, true otherwise.
		return String.format ("%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&currentPage=&pageSize=&companyIds=%d&deviceids=%d&sortColumnName=&sortDirection=&locationIds=&excludingEvents=&isVisible=%s&dirtyread=false&startDate=%s&endDate=%s",
				appPreferences.getUrl(),
				"/quatenus10/qdats/SrvLocationGet.svc/GetLocations",
				appPreferences.getTimeZoneId().replace(" ", "%20"),
				QuatenusSystem.getCultureInfo(),
				appPreferences.getCompanyId(),
				deviceId,
				preferences.isRedundanteData() ? "" : "true",
						from.replace(" ", "%20"),
						to.replace(" ", "%20"));
	};

	@Override
	protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
		return new GetLocationXmlHandler((ArrayList<QuatenusLocation>) collection, result);
	}

}
