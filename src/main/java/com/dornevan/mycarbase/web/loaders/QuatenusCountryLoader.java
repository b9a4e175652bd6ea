/*
 * Fetches countries from the GetCountries endpoint page by page, 100 rows per page. Each response
 * is parsed with GetCountriesXMLHandler into the list created in the constructor.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusCountry;
import com.dornevan.mycarbase.xml.GetCountriesXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusCountryLoader extends QuatenusWSGetLoader<QuatenusCountry>
{
	public QuatenusCountryLoader()
	{
		super();
		this.collection = new ArrayList<QuatenusCountry>();
		this.isPagingEnabled = true;
		this.pageSize = 100;
	}
	
	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs)
	{
		// Locale.US keeps the numbers as ASCII digits. With pageNumber 2, the query ends
		// "?filter=&currentpage=2&pagesize=100", and the filter is always sent empty.
		return String.format(Locale.US, "%s%s?filter=&currentpage=%d&pagesize=%d", prefs.getUrl(),"/quatenus10/qdats/SrvLocationGet.svc/GetCountries",pageNumber, pageSize);
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser()
	{
		// The parser writes straight into this loader's collection, so the parsed countries are
		// the loader's result.
		return new GetCountriesXMLHandler((ArrayList<QuatenusCountry>) collection, new QuatenusEncryptedResult());
	}
}
