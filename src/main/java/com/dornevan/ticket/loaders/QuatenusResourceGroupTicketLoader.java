/*
 * Supplies the shared ticket-loading base with everything needed for one company's resource
 * groups. A web-service fetch and an XML handler both fill the same collection list, a writer puts
 * that list back out as XML, and further methods give the cache identity and lifetime. The
 * constructor must create the list first, because every other method passes this.collection on
 * rather than making its own.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusResourceGroupLoader;
import com.dornevan.xml.GetResourceGroupXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusResourceGroupTicketLoader extends QuatenusTicketLoader<QuatenusResourceGroup> {
	
	
	/**
	 * Holds -1 only until the constructor runs; the value is both passed to the web request and
	 * returned as the parent id.
	 */
	int companyId = -1;
	
	public QuatenusResourceGroupTicketLoader(int companyId) {
		super();
		this.companyId = companyId;
		this.collection = new ArrayList<QuatenusResourceGroup>();
	}

	@Override
	protected void loadWebService(Context context, ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult callback) {
		new QuatenusResourceGroupLoader(companyId).load(context, preferences, this.collection, callback);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetResourceGroupXmlHandler(this.collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException,
			IOException {

		serializer.startTag("", "GetTeamsListResponse");
		for (QuatenusResourceGroup resourceGroup : this.collection)
			resourceGroup.getXml(serializer);
		serializer.endTag("", "GetTeamsListResponse");

	}
	
	@Override
	protected long getParentId() {
		return this.companyId;
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 86400 seconds is one day.
		return 86400;
	}

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_RESOURCE_GROUP;
	}
	
}
