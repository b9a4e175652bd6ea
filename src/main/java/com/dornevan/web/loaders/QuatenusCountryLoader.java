/*
 * Loads the country list page by page. The constructor turns on paging at 100 rows, and getUrl
 * puts the inherited pageNumber into each request.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusCountry;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetCountriesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusCountryLoader extends QuatenusWSGetLoader<QuatenusCountry> {

	private String mCultureInfo;
	
	public QuatenusCountryLoader() {
		// The culture is read once, when the loader is built, not on each request.
		this(QuatenusSystem.getCultureInfo());
	}
	
	public QuatenusCountryLoader(String cultureInfo) {
		collection = new ArrayList<QuatenusCountry>();
		isPagingEnabled = true;
		pageSize = 100;
		mCultureInfo = cultureInfo;
	}
	
	@Override
	protected String getUrl(Context ctx, ApplicationPreferences app) {
		// Locale.US keeps %d in ASCII digits whatever the device locale. With pageSize 100 and
		// pageNumber 2, the query carries currentpage=2&pagesize=100.
		return String.format(java.util.Locale.US, "%s%s?filter=&currentpage=%d&pagesize=%d&cultureInfo=%s",
				app.getUrl(), "/quatenus10/qdats/SrvLocationGet.svc/GetCountries", pageNumber, pageSize, mCultureInfo);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetCountriesXMLHandler((ArrayList<QuatenusCountry>)collection, new QuatenusEncryptedResult());
	}


}
