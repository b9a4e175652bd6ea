/*
 * Caches the flat container list of one company as a ticket. loadWebService fetches rows through
 * GetContainersFlatPostLoader into the shared collection, getXMLParser builds a handler over that
 * same list, and serializeCollection writes the list as XML under a Rows element. The cache slot
 * is chosen by the constant from getCacheId together with the company id from getParentId.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.dornevan.web.loaders.GetContainersFlatPostLoader;
import com.dornevan.xml.GetContainersFlatXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class ContainerFlatTicketLoader extends QuatenusTicketLoader<GetContainersFlatResult> {
	/**
	 * Set once in the constructor; it is both the web request argument and the cache parent id, so
	 * each company gets its own slot.
	 */
	private final int companyId;

	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult result) {
		new GetContainersFlatPostLoader(companyId).load(context, preferences, collection, result);
	
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
	
		return new GetContainersFlatXMLHandler(collection,new QuatenusEncryptedResult());
	}

	public ContainerFlatTicketLoader(int companyId){
		this.companyId=companyId;
		// Created here so that the web loader and the XML handler both receive a non-null list.
		collection = new ArrayList<GetContainersFlatResult>();
		
	}
	@Override
	protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "Rows"); 
		for (GetContainersFlatResult getData : collection) {
			getData.getXml(serializer);
		}
		serializer.endTag("", "Rows");
	}
	
	@Override
	protected long getParentId() {
		return companyId;
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 60*60*48 = 172800 seconds, or two days.
		return 60*60*48;
	}

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_CONTAINER_FLAT_TYPES;
	}

}
