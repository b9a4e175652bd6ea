/*
 * Fetches the weather point nearest a map coordinate and copies it into an object supplied by the
 * caller. getUrl builds the query and also stores the context. getXMLParser hands the shared
 * collection to a handler that fills it. onPostLoad then reads the first entry and attaches its
 * image. Because onPostLoad uses the context saved in getUrl, getUrl must run before it.
 */
package com.jalnonix.web.loaders;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.jalnonix.dal.QuatenusWeatherPoint;
import com.jalnonix.utils.MyCarInfoConstants;
import com.jalnonix.utils.ServerConstants;
import com.jalnonix.xml.GetWeatherPointsXMLHandler;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusWeatherPointLoader extends QuatenusWSGetLoader<QuatenusWeatherPoint> {

	LatLng geoPoint;
	QuatenusWeatherPoint weatherPoint;
	Context context;
	
	public QuatenusWeatherPointLoader(LatLng geoPoint, QuatenusWeatherPoint weatherPoint) {
		super();
		// This list is shared with the XML handler, which clears and fills it; onPostLoad reads it
		// afterwards.
		collection = new ArrayList<QuatenusWeatherPoint>();
		this.geoPoint = geoPoint;
		this.weatherPoint = weatherPoint;
	}
	@Override
	protected String getUrl(Context context, ApplicationPreferences qmxPreferences) {
		this.context = context;
		String latitude = LocalizedNumber.getInstance().writerFormat(geoPoint.latitude, 12);
		String longitude = LocalizedNumber.getInstance().writerFormat(geoPoint.longitude, 12);
		
		String prefixUrl = qmxPreferences.getUrl();
		// Coordinates go out with 12 decimals, and any comma separator is replaced by a dot, so a
		// locale that writes 38,7 still produces 38.7 in the query. The radius is the shared
		// default of 10.
		String url = String.format(Locale.US, "%s%s?latitude=%s&longitude=%s&radius=%d", prefixUrl, ServerConstants.srv_weather_point_get, 
				latitude.replace(",", "."), 
				longitude.replace(",", "."), 
				MyCarInfoConstants.INFO_TRAFFIC_DEFAULT_DISTANCE);
		
		return url;
	}
	@Override
	protected QuatenusDefaultHandler getXMLParser() {

		return new GetWeatherPointsXMLHandler(collection, new QuatenusEncryptedResult());
	}
	
	@Override
	protected void onPostLoad() {
		super.onPostLoad();
	
		// Only the first parsed point is used; if none came back, weatherPoint is left unchanged.
		// When no local image is found, ic_weather_00 is shown instead.
		if (collection.size() > 0){
			weatherPoint.copy(collection.get(0));
			Drawable drawable = weatherPoint.getLocalImageFromPath(context);
			if (drawable == null) drawable = context.getResources().getDrawable(R.drawable.ic_weather_00);
			weatherPoint.setDrawable(drawable);
		}
	}

}
