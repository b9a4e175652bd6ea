/*
 * Caches the companies available to one application tag and can answer from that cache without a
 * network call. The web path passes the tag to QuatenusCompanyForApplicationLoader, which fills
 * collection, and the entry is stored under a fixed parent id of -1. loadFromTicket reads the
 * stored ticket through TicketHelper and parses its XML with getXMLParser into collection. It then
 * returns either the companies whose ids appear in a given list or a copy of all of them.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusCompany;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sql.helpers.TicketHelper;
import com.dornevan.system.Logger;
import com.dornevan.ticket.QuatenusTicket;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusCompanyForApplicationLoader;
import com.dornevan.xml.GetCompaniesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCompanyForApplicationTicketLoader extends QuatenusTicketLoader<QuatenusCompany>{

	private String applicationTAG;
    
    
	public QuatenusCompanyForApplicationTicketLoader(String applicationTAG) {
		collection = new ArrayList<QuatenusCompany>();
		this.applicationTAG = applicationTAG;
    }
	 @Override
	protected void loadWebService(Context context,
			ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult result) {
		 new QuatenusCompanyForApplicationLoader(applicationTAG).load(context, preferences, collection, result);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetCompaniesXMLHandler(collection,new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "CompaniesShort"); 
		for (QuatenusCompany data : collection) {
			data.getXml(serializer);
		}
		serializer.endTag("", "CompaniesShort"); 
	}
	
    /**
     * Synchronized because collection is a field that this method clears and refills, and
     * overlapping calls on one instance would interleave. If there is no ticket or its XML is
     * null, collection stays empty and an empty list is returned.
     */
    public synchronized ArrayList<QuatenusCompany> loadFromTicket(Context context,ApplicationPreferences applicationPreferences,List<Integer> companyList) {
		
		log("loadTicket.::.start#"+getCacheId()+"("+getParentId()+")");
		
		onPreLoad();
		// Emptied so the parse below starts from a clean list rather than on top of an earlier
		// load.
		collection.clear();
		TicketHelper helper = new TicketHelper(context);
		QuatenusTicket ticket  = helper.getTicket(getCacheId(), getParentId());
		if(ticket!=null){
			if(ticket.getTicketXML()!=null)
				try {
					QuatenusWSUtils.parseXML(ticket.getTicketXML(),getXMLParser());
				} catch (Exception e) {
					 // A parse error is logged and not rethrown, so the method still goes on to
					 // return a list.
					 Logger.Log("QuatenusTicketExecutor", "execute", "Error5: "+e.toString(), e, Logger.LogType.ERROR);
				}
		}
		// Reached on every path, including after a caught parse error, so the helper is closed
		// each time.
		helper.close();
		// Example: with companyList [3, 7] and cached companies 3, 5 and 7, the result holds 3 and
		// 7 in cache order; ids in companyList that are not cached are skipped.
		if(companyList!=null && companyList.size()>0){
			log("loadTicket.::.start#"+getCacheId()+"("+getParentId()+")");
			ArrayList<QuatenusCompany> result = new ArrayList<QuatenusCompany>();
			for(QuatenusCompany company  : collection){
				if(companyList.contains(company.getCompanyId())){
					result.add(company);
				}
			}
			return result;
		}else{
			log("loadTicket.::.start#"+getCacheId()+"("+getParentId()+")");
			// ArrayList.clone is a shallow copy: the list is new, but it holds the same
			// QuatenusCompany objects as collection.
			return (ArrayList<QuatenusCompany>) collection.clone();
		}
	}
	@Override
	protected int getCacheExpireSeconds() {
		// 60*60*6 = 21600 seconds, six hours.
		return 60*60*6;
	}

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_COMPANIES_FOR_APPLICTION;
	}

	@Override
	protected long getParentId() {
		// Fixed at -1, so the cache slot does not depend on applicationTAG.
		return -1;
	}

}
