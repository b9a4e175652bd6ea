/*
 * Loads the weather locations for one position through the ticket-loading base. The
 * WeatherLocationsLoader request and the XML handler both fill the shared collection, and
 * serializeCollection writes it under a weatherLocations element. The cache is keyed by a fixed id
 * plus a hash of the coordinates. The SimpleLocation given to the constructor drives both the
 * request and the parent id, so the two stay in step.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.weather.SimpleLocation;
import com.dornevan.weather.WeatherLocation;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.WeatherLocationsLoader;
import com.dornevan.xml.GetWeatherLocationsXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class WeatherLocationsTicketLoader extends QuatenusTicketLoader<WeatherLocation> {

	/**
	 * Must not be null: getParentId reads its latitude and longitude directly.
	 */
	private SimpleLocation sLocation; 
	
	public WeatherLocationsTicketLoader(SimpleLocation sLocation) {

		super();		
		this.collection = new ArrayList<WeatherLocation>();
		this.sLocation = sLocation;
	}
	

	@Override
	protected void loadWebService(Context context, ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult callback) {
		
		new WeatherLocationsLoader(this.sLocation).load(context, preferences, this.collection, callback);		
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		
		return new GetWeatherLocationsXmlHandler(this.collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException,
			IOException {
		
		// The element is written with an empty namespace, and an empty collection still gives the
		// open and close tags.
		serializer.startTag("", "weatherLocations");
		for (WeatherLocation weatherLocation : this.collection)
			weatherLocation.getXml(serializer);
		serializer.endTag("", "weatherLocations");
	}

	@Override
	protected int getCacheExpireSeconds() {
		
		// 21600 seconds is six hours.
		return 21600;
	}

	@Override
	protected long getCacheId() {
		
		return TicketConstants.TIID_WEATHER_LOCATION;
	}


	@Override
	protected long getParentId() {
		
		// The parent id is a hash of the coordinates that WeatherLocationsLoader asks for, so each
		// position has its own cache slot under id 30.
		return String.format(Locale.US, "%f,%f", sLocation.getLatitude(), sLocation.getLongitude()).hashCode();
	}
	
	
}
