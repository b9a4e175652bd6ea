/*
 * Fetches the last journal entry of one device with a secure GET and, once loading ends, copies
 * the first parsed entry into the QuatenusJournal the caller passed in. The caller therefore reads
 * the result from its own object rather than from the collection. The request asks for one row on
 * page 0, with the company taken from the preferences.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusJournal;
import com.dornevan.mycarbase.xml.GetJournalXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusLastJournalLoader extends QuatenusWSSecureGetLoader<QuatenusJournal>{

	int deviceId;
	QuatenusJournal journal;

	public QuatenusLastJournalLoader(int deviceId, QuatenusJournal journal) {
		super();
		collection = new ArrayList<QuatenusJournal>();
		this.deviceId = deviceId;
		this.journal = journal;
	}

	protected String getUrl(Context context, ApplicationPreferences appPreferences) {
		// The device id sent is the deviceId field given to the constructor. Spaces in the time
		// zone id are hand-encoded as %20 because String.format does no URL encoding.
		return String.format ("%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&currentPage=0&pageSize=1&companyIds=%d&deviceids=%d&sortColumnName=&sortDirection=&paging=false", 
				appPreferences.getUrl(),
				"/quatenus10/qdats/SrvLocationGet.svc/GetLastJournal",
				appPreferences.getTimeZoneId().replace(" ", "%20"),
				QuatenusSystem.getCultureInfo(),
				appPreferences.getCompanyId(),
				deviceId);
	};

	@Override
	protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
		return new GetJournalXMLHandler((ArrayList<QuatenusJournal>) collection, result);
	}
	
	@Override
	protected void onPostLoad() {
	    super.onPostLoad();
		// With no parsed entry the caller's journal is left as it was, so it keeps any earlier
		// values.
		if(collection.size() > 0) {
			journal.copy(collection.get(0));
		}
	}
}
