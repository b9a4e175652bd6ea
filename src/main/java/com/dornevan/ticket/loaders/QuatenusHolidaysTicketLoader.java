/*
 * Caches a company's holidays for one year. Both constructor values go to QuatenusHolidayLoader
 * for the web request and are packed into one parent id, so each company and year pair has its own
 * slot under the holidays cache id. The list is written under a Rows element and kept for one
 * hour, the shortest lifetime among these loaders.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusHoliday;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusHolidayLoader;
import com.dornevan.xml.GetQuatenusHolidayXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusHolidaysTicketLoader extends QuatenusTicketLoader<QuatenusHoliday> {

	private int companyId;

	/**
	 * Forms the low part of the parent id, so the packing keeps companies apart only while 0 <=
	 * year < 10000.
	 */
	private int year;

	public QuatenusHolidaysTicketLoader(int companyId,int year) {
		collection = new ArrayList<QuatenusHoliday>();
		this.companyId = companyId; 
		this.year = year;
	}

	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult result) {
		new QuatenusHolidayLoader(companyId,year).load(context, preferences, collection, result);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetQuatenusHolidayXmlHandler(collection,new QuatenusEncryptedResult());
	}

	@Override
	protected long getParentId() {
		// The key is companyId*10000 + year, for example 12*10000 + 2024 = 122024, and it comes
		// from the constructor argument. The int product overflows for
		// company ids above about 214748.
		return companyId*10000 + year;
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "Rows");
		for (QuatenusHoliday data : collection) {
			data.getXml(serializer); 
		}
		serializer.endTag("", "Rows");
		
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 60*60 = 3600 seconds, one hour.
		return 60*60;
	}

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_HOLIDAYS;
	}

	
}
