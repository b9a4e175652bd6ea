/*
 * Loads the simple detail of one location by its id and copies the result into a
 * LocationDetailSimple the caller supplies. That object goes to QuatenusLocationDetailLoader for
 * the web call. In onPostLoad it is overwritten with the first entry of the shared collection. The
 * XML handler fills that same collection, and serializeCollection writes it under a Locations
 * element.
 */
package com.dornevan.mycarbase.ticket.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.LocationDetailSimple;
import com.dornevan.mycarbase.web.loaders.QuatenusLocationDetailLoader;
import com.dornevan.mycarbase.xml.GetLocationDetailSimpleXmlHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;
import com.dornevan.ticket.TicketConstants;

/**
 * This loads the simple location detail and copies it into the given detail object
 *
 */
public class QuatenusLocationDetailSimpleTicketLoader extends QuatenusTicketLoader<LocationDetailSimple> {

	private LocationDetailSimple locationDetail;
	/**
	 * This id is a long, unlike the int ids of the device loaders, and getParentId returns it as
	 * is.
	 */
	private long locationId;
	
	public QuatenusLocationDetailSimpleTicketLoader(long locationId, LocationDetailSimple locationDetail) {
		collection = new ArrayList<LocationDetailSimple>();	
		this.locationId = locationId;
		this.locationDetail = locationDetail;
	}
	@Override
	protected void loadWebService(Context context, ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult webServiceResult) {	
		new QuatenusLocationDetailLoader(this.locationId, this.locationDetail).load(context, preferences, collection, webServiceResult);		
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetLocationDetailSimpleXmlHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected long getCacheId() {		
		return TicketConstants.TIID_LOCATION_DETAIL_SIMPLE;
	}
	
	@Override
	protected int getCacheExpireSeconds() {
		// 604800 seconds is seven days.
		return 604800;
	}
	
	@Override
	protected void serializeCollection(XmlSerializer xml) throws IllegalArgumentException, IllegalStateException, IOException {
		xml.startTag("", "Locations");	
		// The loop variable shadows the locationDetail field. Inside the loop the name refers to
		// each collection entry, not to the caller's object.
		for (LocationDetailSimple locationDetail: collection) {				
			locationDetail.getXml(xml);
		}			
		xml.endTag("", "Locations");			
	}
	
	@Override
	public void onPostLoad() {		
		// With an empty collection the caller's object keeps its prior values, and only the first
		// entry is ever copied.
		if (this.collection.size() > 0)
			this.locationDetail.copy(this.collection.get(0));
	}
	
	@Override
	protected long getParentId() {
		return locationId;
	}
	

}
