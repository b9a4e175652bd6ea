/*
 * Supplies the ticket loader hooks for the currency list, which takes no id at all. The web call
 * through QuatenusCurrencyLoader and the XML handler both fill the same collection, and
 * serializeCollection writes it under a Currencies element.
 */
package com.dornevan.mycarbase.ticket.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusCurrency;
import com.dornevan.mycarbase.web.loaders.QuatenusCurrencyLoader;
import com.dornevan.mycarbase.xml.GetCurrenciesXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;
import com.dornevan.ticket.TicketConstants;

public class QuatenusCurrenciesTicketLoader extends QuatenusTicketLoader<QuatenusCurrency>{
		
	public QuatenusCurrenciesTicketLoader() {
		// The collection is set before any hook runs, because each one reads or fills it.
		collection = new ArrayList<QuatenusCurrency>();	
	}
	
	@Override
	protected void loadWebService(Context context, ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult webServiceResult) {		
		new QuatenusCurrencyLoader().load(context, preferences, collection, webServiceResult);
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetCurrenciesXMLHandler(collection, new QuatenusEncryptedResult());
	}
	
	@Override
	protected long getCacheId() {		
		return TicketConstants.TIID_CURRENCIES;
	}
	
	@Override
	protected int getCacheExpireSeconds() {		
		// 2592000 seconds is 30 days, the longest expiry among these loaders.
		return 2592000;		
	}

	@Override
	protected void serializeCollection(XmlSerializer xml) throws IllegalArgumentException, IllegalStateException, IOException {
		
		xml.startTag("", "Currencies");				
		for (QuatenusCurrency currency : collection) {
			currency.getXml(xml);
		}			
		xml.endTag("", "Currencies");	
	}

	@Override
	protected long getParentId() {
		// The constructor takes no id, so the parent id is the fixed -1.
		return -1;
	}

}
