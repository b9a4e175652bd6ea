/*
 * Loads, caches and serializes the list of geo area types for one company through the
 * ticket-loader base class. The subclass supplies the base class's hooks: a web-service fetch, an
 * XML parser, an XML writer and the identity and lifetime of the cache entry. All three data hooks
 * work on the single list created in the constructor. The web loader and the XML handler fill that
 * list, and serializeCollection writes it back out. The company id serves both as the web-service
 * filter and as the parent id of the cache entry.
 */
package com.galratec.ticket.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.dal.QuatenusGeoAreaType;
import com.galratec.web.loaders.QuatenusGeoAreaTypeLoader;
import com.galratec.xml.GetGeoAreasTypeXMLHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;
import com.dornevan.ticket.TicketConstants;

public class QuatenusGeoAreaTypesTicketLoader extends QuatenusTicketLoader<QuatenusGeoAreaType>  
{	
	/**
	 * Starts at -1, but the only constructor always overwrites it with the caller's value.
	 */
	int companyId=-1;
	public QuatenusGeoAreaTypesTicketLoader(int companyId)
	{
		super();
		this.collection = new ArrayList<QuatenusGeoAreaType>();
        this.companyId=companyId;
	}

	@Override
	protected void loadWebService(Context context, ApplicationPreferences appPrefs, QuatenusWSUtils.onWebServiceResult onWebServiceResult) 
	{
		// The web loader fills this.collection in place instead of returning a new list.
		new QuatenusGeoAreaTypeLoader(companyId).load(context,appPrefs,this.collection,onWebServiceResult);
	}
	 
	@Override
	protected QuatenusDefaultHandler getXMLParser() 
	{
		// The handler gets the same collection, so parsed types land in the list the other hooks
		// use.
		return new GetGeoAreasTypeXMLHandler(this.collection, new QuatenusEncryptedResult());
	}
	
	@Override
	protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException 
	{
		// Each item writes its own element inside one Rows wrapper, so an empty collection still
		// produces an empty Rows element.
		serializer.startTag("", "Rows");
		for (QuatenusGeoAreaType item: this.collection) 
			item.getXml(serializer);
		serializer.endTag("", "Rows");
	}
	
	@Override
	protected long getParentId() 
	{
        // The company id is widened from int to long, so each company gets its own cache entry
        // under the shared ticket id.
        return this.companyId;
	} 
	@Override
	protected int getCacheExpireSeconds() 
	{
			// one day
			return 86400;
	}
	@Override
	protected long getCacheId() 
	{
        return TicketConstants.TIID_GEO_AREAS_TYPES;
	}
   
}
