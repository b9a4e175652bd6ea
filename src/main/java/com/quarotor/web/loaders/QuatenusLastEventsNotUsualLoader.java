/*
 * Loads recent events for one device from the events web service, skipping a fixed set of event
 * types, over a window that ends now and starts about six months back. The secure GET base class
 * calls getUrl to build the request and getXMLParser to get a handler that fills collection with
 * QuatenusEvent items. There is no onPostLoad override, so callers read the results from
 * collection.
 */
package com.quarotor.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusEvent;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.xml.GetEventsXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.quarotor.utils.MyCarSecurityConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class QuatenusLastEventsNotUsualLoader extends QuatenusWSSecureGetLoader<QuatenusEvent> {
	
	/**
	 * Device id is given by the caller and goes into the deviceid parameter, instead of the device
	 * saved in preferences.
	 */
	int deviceId;
	
	public QuatenusLastEventsNotUsualLoader(int deviceId) {
		
		this.collection = new ArrayList<QuatenusEvent>();
		this.deviceId=deviceId;
		
	}
	
	@Override
	protected String getUrl(Context context, ApplicationPreferences prefs) {
		MyCarApplicationPreferences myPrefs = MyCarApplicationPreferences.getInstance(context);

		Date endDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endDate);
        String end = LocalizedDate.getInstance().invariantDateTimeFormat(calendar.getTime());
        // Start is today's midnight, moved forward one day and then back six months. At 10:30 on
        // the 15th it becomes 00:00 on the 16th six months earlier, while end keeps the current
        // time.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -6);
 
        String start = LocalizedDate.getInstance().invariantDateTimeFormat(calendar.getTime());
        
		// String.format does no URL encoding, so spaces in the time zone id and in both dates are
		// replaced with %20 by hand. isVisible is empty when redundant data is enabled and true
		// otherwise, and Locale.US keeps the %d numbers in ASCII digits.
		return String.format(Locale.US, "%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&companyId=%d&deviceid=%d&startDate=%s&endDate=%s&excludingEvents=1,6,19,26,8002,21&isVisible=%s&dirtyread=false&pageSize=%d", 
				prefs.getUrl(),
				"/quatenus10/qdats/SrvEventsGet.svc/GetLatestEventsFromLocations",
				prefs.getTimeZoneId().replace(" ", "%20"),
				QuatenusSystem.getCultureInfo(),
				prefs.getCompanyId(),
				deviceId,
				start.replace(" ", "%20"),
				end.replace(" ", "%20"),
				myPrefs.isRedundanteData() ? "" : "true" ,
				MyCarSecurityConstants.LAST_NOT_NORMAL_EVENTS);
		
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser(
			QuatenusEncryptedResult encryptedResult) {
		return new GetEventsXMLHandler((ArrayList<QuatenusEvent>)collection, encryptedResult);
	}

}
