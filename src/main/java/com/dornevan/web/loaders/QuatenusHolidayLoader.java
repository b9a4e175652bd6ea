/*
 * Fetches one company's holidays for a whole calendar year and parses them into the collection
 * inherited from the base loader.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusHoliday;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetQuatenusHolidayXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.Locale;

public class QuatenusHolidayLoader extends QuatenusWSGetLoader<QuatenusHoliday> {

	private int companyId;
	private int year;
	
	public QuatenusHolidayLoader(int companyId, int year){
		this.companyId = companyId;
		this.year = year;
	}
	
	protected String getUrl(Context context, ApplicationPreferences appPreferences) {
		
		// Locale.US keeps %d output in ASCII digits. The range runs from the first second of
		// January 1 to the last second of December 31 of year, with an empty filter and time zone
		// UTC. The culture value is inserted without URL encoding.
		return String.format(Locale.US, "%s%s?filter=&companyIds=%d&startDate=%s&finishDate=%s&cultureInfo=%s&timeZoneInfo=%s"
				, appPreferences.getUrl()
				, "/Quatenus10/QDats/SrvConfigurationsGet.svc/GetCompanyHolidays"
				, this.companyId
				, String.format(Locale.US, "%d-01-01T00:00:00", this.year)
				, String.format(Locale.US, "%d-12-31T23:59:59", this.year)
				, QuatenusSystem.getCultureInfo(), "UTC"
				);
	}
	
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetQuatenusHolidayXmlHandler(collection, new QuatenusEncryptedResult());
		
	}
}
