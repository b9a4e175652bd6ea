/*
 * Caches the country list for each display culture. The culture read in the constructor is hashed
 * into the parent id, so each culture gets its own slot under the countries cache id, while
 * QuatenusCountryLoader itself gets no culture argument. Items are written under a Countries
 * element and kept for thirty days.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusCountry;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusCountryLoader;
import com.dornevan.xml.GetCountriesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCountriesTicketLoader extends QuatenusTicketLoader<QuatenusCountry> {
	private String mCultureInfo;
	public QuatenusCountriesTicketLoader(){
		collection = new ArrayList<>();
		// Read only once, here; if the culture changes later, this instance still keys the cache
		// with the old value, so a new instance is needed.
		mCultureInfo = QuatenusSystem.getCultureInfo();
	}
	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult result) {
		QuatenusCountryLoader loader =new  QuatenusCountryLoader();
		loader.load(context, preferences, collection, result);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetCountriesXMLHandler(collection,new QuatenusEncryptedResult());
	}
	@Override
	protected long getParentId() {
		// String.hashCode yields an int that is widened to long, and different culture strings can
		// share a value.
		return mCultureInfo.hashCode();
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "Countries"); //$NON-NLS-1$
		for (QuatenusCountry data : collection) {
			data.getXml(serializer);
		}
		serializer.endTag("", "Countries"); //$NON-NLS-1$
		
	}
	
	
	@Override
	protected int getCacheExpireSeconds() {
		// 60*60*24*30 = 2592000 seconds, thirty days.
		return 60*60*24*30;
	}
	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_COUNTRIES;
	}

	
}
