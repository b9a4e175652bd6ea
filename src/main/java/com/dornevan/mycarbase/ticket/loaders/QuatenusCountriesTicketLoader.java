/*
 * Caches the country list for 30 days under the TIID_COUNTRIES id. It refreshes the list by
 * handing the shared collection to QuatenusCountryLoader. Cached XML is read back with
 * GetCountriesXMLHandler into the same list, and serializeCollection writes that list out again.
 */
package com.dornevan.mycarbase.ticket.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusCountry;
import com.dornevan.mycarbase.web.loaders.QuatenusCountryLoader;
import com.dornevan.mycarbase.xml.GetCountriesXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;
import com.dornevan.ticket.TicketConstants;

public class QuatenusCountriesTicketLoader extends  QuatenusTicketLoader<QuatenusCountry>
{
	public QuatenusCountriesTicketLoader()
	{
		super();
		// One list is shared by the web loader, the XML parser and serialization, so each of them
		// reads or fills the same countries.
		this.collection = new ArrayList<QuatenusCountry>();
	}
	
	@Override
	protected void loadWebService(Context ctx, ApplicationPreferences pref, QuatenusWSUtils.onWebServiceResult listener)
	{
		QuatenusCountryLoader loader = new QuatenusCountryLoader();
		loader.load(ctx, pref, collection, listener);	
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser()
	{
		return new GetCountriesXMLHandler(collection, new QuatenusEncryptedResult());
	}
	
	@Override
	protected long getCacheId()
	{
		return TicketConstants.TIID_COUNTRIES;
	}
	
	@Override
	protected int getCacheExpireSeconds()
	{
		// The expiry is 60 × 60 × 24 × 30 = 2,592,000 seconds, which is 30 days.
		return 60 * 60 * 24 * 30;
	}
	
	@Override
	protected long getParentId()
	{
		return -1;
	}
	
	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException		
	{
		// Every country writes its own XML inside one wrapper tag, using the empty namespace.
		serializer.startTag("", "Country");
		
		for (Object country : this.collection)
		{
			((QuatenusCountry)country).getXml(serializer);
		}
		
		serializer.endTag("", "Country");		
	}
}
