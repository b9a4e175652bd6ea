/*
 * Caches the full record of one company, which QuatenusCompanyFullLoader fetches and
 * serializeCollection writes back as XML under a CompaniesFull element. The company id given to
 * the constructor drives the web request and is also the cache parent id, so each company has its
 * own slot beside the constant from getCacheId.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusCompanyFull;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusCompanyFullLoader;
import com.dornevan.xml.GetCompaniesFullXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCompanyFullTicketLoader extends QuatenusTicketLoader<QuatenusCompanyFull> {
	
	 private int companyId;
	
	 public QuatenusCompanyFullTicketLoader(int companyId){
		this.companyId=companyId;
		// Created here so the web loader and the XML handler both receive a list.
		collection = new ArrayList<QuatenusCompanyFull>();
	 }
	 @Override
	protected void loadWebService(Context context,
			ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult result) {
		 new QuatenusCompanyFullLoader(companyId).load(context, preferences, collection, result);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		// The handler gets the same list the web loader fills, plus a new QuatenusEncryptedResult
		// on each call.
		return new GetCompaniesFullXmlHandler(collection,new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "CompaniesFull"); //$NON-NLS-1$
		for (QuatenusCompanyFull data: collection) {
			data.getXml(serializer);
		}
		serializer.endTag("", "CompaniesFull"); //$NON-NLS-1$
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
		return TicketConstants.TIID_COMPANY_2_FULL;
	}

}
