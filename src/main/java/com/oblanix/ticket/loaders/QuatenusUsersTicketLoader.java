/*
 * Loads a company's users for the ticket cache. It fetches them from the web service into the
 * shared collection, or parses them from XML into that same list, and writes the list back out as
 * a Rows element. Cache entries are keyed by the users ticket id with the company as parent id,
 * and they expire after 48 hours.
 */
package com.oblanix.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.web.loaders.QuatenusUsersLoader;
import com.ralrivik.xml.GetUsersXMLHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;
import com.dornevan.ticket.TicketConstants;

public class QuatenusUsersTicketLoader extends QuatenusTicketLoader<QuatenusUser>{
	
	/**
	 * Starts at -1 and is always replaced by the constructor argument.
	 */
	private int companyId = -1;
	
	public QuatenusUsersTicketLoader(int companyId){
		// collection is inherited; the web loader, the XML handler and serializeCollection all
		// work on this one list.
		this.collection = new ArrayList<QuatenusUser>();
		this.companyId = companyId;
	}

	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences pref, QuatenusWSUtils.onWebServiceResult callback) {
		QuatenusUsersLoader loader = new QuatenusUsersLoader(this.companyId);
		
		loader.load(context, pref, this.collection, callback);
		
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUsersXMLHandler(this.collection, 
				new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer s)
			throws IllegalArgumentException, IllegalStateException, IOException {
		
		s.startTag("", "Rows");
		
		// Each user writes its own XML inside the Rows element.
		for (QuatenusUser u : this.collection)
			u.getXml(s);
			
		s.endTag("", "Rows");
		
	}

	@Override
	protected long getParentId() {
		// The company id is widened to long and serves as the cache parent key.
		return this.companyId;
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 60*60*48 = 172800 seconds, which is 48 hours.
		return 60*60*48;
	}

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_USERS;
	}

	
	
}
