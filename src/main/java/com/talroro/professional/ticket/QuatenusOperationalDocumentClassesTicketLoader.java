/*
 * Loads a company's operational document classes from a web service and caches them as a ticket.
 * One collection, created in the constructor, is filled either by the web loader or by the XML
 * handler from cached data. serializeCollection writes that collection back as a Rows element.
 * Entries are stored under the document-classes cache id with the company id as parent, and they
 * expire after thirty days.
 */
package com.talroro.professional.ticket;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.QuatenusOperationalDocumentClasses;
import com.talroro.professional.web.loaders.QuatenusOperationalDocumentClassesLoader;
import com.talroro.professional.xml.GetOperationalDocumentClassesXMLHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;
import com.dornevan.ticket.TicketConstants;

public class QuatenusOperationalDocumentClassesTicketLoader extends QuatenusTicketLoader<QuatenusOperationalDocumentClasses> {
	int companyId;
	
	public QuatenusOperationalDocumentClassesTicketLoader(int companyId) {
		this.collection = new ArrayList<QuatenusOperationalDocumentClasses>();
		this.companyId = companyId;
	}
	
	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences appPreferences, QuatenusWSUtils.onWebServiceResult callback) {
		QuatenusOperationalDocumentClassesLoader loader = new QuatenusOperationalDocumentClassesLoader(companyId);
		// The loader receives the same collection the parser and serializer work on.
		loader.load(context, appPreferences, collection, callback);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		QuatenusEncryptedResult encRes = new QuatenusEncryptedResult();
		// The handler appends parsed classes into the shared collection.
		return new GetOperationalDocumentClassesXMLHandler(collection, encRes);
	}

	@Override
	protected void serializeCollection(XmlSerializer xmlSerializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		xmlSerializer.startTag("", "Rows");
		// An empty collection gives an empty Rows element.
		for(QuatenusOperationalDocumentClasses documentClass : collection) {
			documentClass.getXml(xmlSerializer);
		}
		xmlSerializer.endTag("", "Rows");
	}

	@Override
	protected long getParentId() {
		// The company id alone is the parent key, so each company has one entry under this cache
		// id.
		return companyId;
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 2592000 seconds is thirty days.
		return 2592000;
	}

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_DOCCLASSES;
	}

}
