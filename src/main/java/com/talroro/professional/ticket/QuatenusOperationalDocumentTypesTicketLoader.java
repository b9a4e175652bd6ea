/*
 * Loads a company's operational document types from a web service and keeps them in the ticket
 * cache. The constructor creates a single collection that the web loader or the XML handler fills
 * and that serializeCollection writes back inside a Rows element. Entries use the document-types
 * cache id with the company id as parent and live for thirty days.
 */
package com.talroro.professional.ticket;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.QuatenusOperationalDocumentTypes;
import com.talroro.professional.web.loaders.QuatenusOperationalDocumentTypesLoader;
import com.talroro.professional.xml.GetOperationalDocumentTypesXMLHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;
import com.dornevan.ticket.TicketConstants;

public class QuatenusOperationalDocumentTypesTicketLoader extends QuatenusTicketLoader<QuatenusOperationalDocumentTypes> {
	int companyId;
	
	public QuatenusOperationalDocumentTypesTicketLoader(int companyId) {
		this.collection = new ArrayList<QuatenusOperationalDocumentTypes>();
		this.companyId = companyId;
	}
	
	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences appPreferences, QuatenusWSUtils.onWebServiceResult callback) {
		QuatenusOperationalDocumentTypesLoader loader = new QuatenusOperationalDocumentTypesLoader(companyId);
		// Results land in the collection shared with the parser and serializer.
		loader.load(context, appPreferences, collection, callback);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		QuatenusEncryptedResult encRes = new QuatenusEncryptedResult();
		// Parsed types are appended into the shared collection.
		return new GetOperationalDocumentTypesXMLHandler(collection, encRes);
	}

	@Override
	protected void serializeCollection(XmlSerializer xmlSerializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		xmlSerializer.startTag("", "Rows");
		// With no types, only the empty Rows element is written.
		for(QuatenusOperationalDocumentTypes documentType : collection) {
			documentType.getXml(xmlSerializer);
		}
		xmlSerializer.endTag("", "Rows");
	}

	@Override
	protected long getParentId() {
		// One cache entry per company under this cache id.
		return companyId;
	}

	@Override
	protected int getCacheExpireSeconds() {
		// Thirty days, in seconds.
		return 2592000;
	}

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_DOCTYPES;
	}

}
