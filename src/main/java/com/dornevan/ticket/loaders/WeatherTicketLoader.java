/*
 * Loads weather data for one location in one description language through the ticket-loading base.
 * WeatherLoader and the XML handler fill the shared collection, and serializeCollection writes it
 * under a weatherList element. The cache entry is keyed by a fixed id plus a hash of the
 * coordinates and language. Both constructor arguments feed the request and the parent id, so a
 * change to either gives a different parent id.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.weather.WeatherData;
import com.dornevan.weather.WeatherLocation;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.WeatherLoader;
import com.dornevan.xml.GetWeatherDataXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class WeatherTicketLoader extends QuatenusTicketLoader<WeatherData> {

	private WeatherLocation wLocation;
	/**
	 * Formatted with %s in getParentId, so a null language is hashed as the text null rather than
	 * throwing.
	 */
	private String descriptionLang;
	
	public WeatherTicketLoader(WeatherLocation location, String descriptionLang) {
	
		super();
		this.collection = new ArrayList<WeatherData>();
		this.wLocation = location;
		this.descriptionLang = descriptionLang;
	}

	@Override
	protected void loadWebService(Context context, ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult callback) {
	
		new WeatherLoader(this.wLocation, this.descriptionLang)
				.load(context, preferences, this.collection, callback);		
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {

		return new GetWeatherDataXmlHandler(this.collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException,
			IOException {
		
		serializer.startTag("", "weatherList");
		for (WeatherData weatherData : this.collection)
			weatherData.getXml(serializer);
		serializer.endTag("", "weatherList");		
	}

	@Override
	protected int getCacheExpireSeconds() {
		
		// 21600 seconds is six hours, the same lifetime as the weather locations loader.
		return 21600;
	}

	@Override
	protected long getCacheId() {

		return TicketConstants.TIID_WEATHER_DATA;
	}


	@Override
	protected long getParentId() {

		// The parent id is a hash of the coordinates and language that WeatherLoader asks for, so
		// each location and language has its own cache slot under id 29.
		return String.format(Locale.US, "%f,%f,%s", wLocation.getLatitude(), wLocation.getLongitude(), descriptionLang).hashCode();
	}	
	
}
