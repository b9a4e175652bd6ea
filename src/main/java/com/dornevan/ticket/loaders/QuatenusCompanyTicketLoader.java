/*
 * Caches the short company list as a single global entry with parent id -1 and no constructor
 * arguments. QuatenusCompanyShortLoader fills collection from the web, GetCompaniesShortXMLHandler
 * is built over the same list, and serializeCollection writes each company under a Companies root
 * element.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusCompany;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusCompanyShortLoader;
import com.dornevan.xml.GetCompaniesShortXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCompanyTicketLoader extends QuatenusTicketLoader<QuatenusCompany>{

    public QuatenusCompanyTicketLoader() {
		// The list has to exist before loadWebService or getXMLParser pass it on.
		collection = new ArrayList<QuatenusCompany>();
    }
	 @Override
	protected void loadWebService(Context context,
			ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult result) {
		 new QuatenusCompanyShortLoader().load(context, preferences, collection, result);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetCompaniesShortXMLHandler(collection,new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		// Items are written in list order, and an empty list still produces an empty Companies
		// element.
		serializer.startTag("", "Companies"); 
		for (QuatenusCompany data : collection) {
			data.getXml(serializer);
		}
		serializer.endTag("", "Companies"); 
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 60*60*48 = 172800 seconds, two days.
		return 60*60*48;
	}
	

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_COMPANIES2;
	}
	@Override
	protected long getParentId() {
		// -1 ties the list to no parent, so all instances share one cache slot.
		return -1;
	}

}
