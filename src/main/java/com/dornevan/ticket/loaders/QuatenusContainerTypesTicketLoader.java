/*
 * Caches the container type list, keyed by a company id. QuatenusContainerTypeLoader is built
 * without arguments and fills collection, getXMLParser wraps the same list, and
 * serializeCollection writes it under a Rows element. The company id passed to the constructor is
 * used by getParentId, so each id gets its own cache slot.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusContainerType;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusContainerTypeLoader;
import com.dornevan.xml.GetQuatenusContainerTypeXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusContainerTypesTicketLoader extends QuatenusTicketLoader<QuatenusContainerType> {
	/**
	 * Package-private and defaulted to -1; the constructor sets it, and in this class it feeds
	 * only getParentId.
	 */
	int companyId = -1;
	
	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult result) {
		new QuatenusContainerTypeLoader().load(context, preferences, collection, result);
	}
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetQuatenusContainerTypeXMLHandler(collection,new QuatenusEncryptedResult());
	
	}
	public QuatenusContainerTypesTicketLoader(int companyId){
		this.companyId=companyId;
		// Created in the constructor so that loadWebService and getXMLParser never pass a null
		// list.
		collection = new ArrayList<QuatenusContainerType>();
	}
	
	@Override
	protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "Rows");
		for (QuatenusContainerType data : collection) {
			data.getXml(serializer);
		}
		serializer.endTag("", "Rows");
		
	}


	@Override
	protected long getParentId() {
		return companyId;
	}


	@Override
	protected int getCacheExpireSeconds() {
		// 60*60*48 = 172800 seconds, two days.
		return 60*60*48;
	}

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_CONTAINER_TYPES;
	}

}
