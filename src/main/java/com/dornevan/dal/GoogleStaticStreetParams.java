/*
 * Holds the settings for a street-level image request and builds its URL. getUrlNoKey
 * percent-encodes location, size, heading and pitch through Uri.Builder. getUrl then adds the key
 * as raw text, so the key itself is not encoded.
 */
package com.dornevan.dal;

import android.location.Location;
import android.net.Uri;

public class GoogleStaticStreetParams 
{
	private String apiKey;
	private int width;
	private int height;
	private Location location;
	private double pitch;
	
	public GoogleStaticStreetParams(String apiKey, int width, int height, double pitch, Location location)
	{
		this.apiKey = apiKey;
		this.width = width;		
		this.height = height;		
		this.location = location;
		this.pitch = pitch;
	}
	
	public GoogleStaticStreetParams(String apiKey, int width, int height, Location location)
	{
		// A pitch of 0 is stored and sent by getUrlNoKey.
		this(apiKey, width, height, 0, location);
	}	
	
	public String getApiKey() {
		return apiKey;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
	public Location getLocation() {
		return location;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	
	public String getUrl()
	{
		// "&" is correct here because getUrlNoKey always adds four query parameters, so a query
		// string already exists.
		return this.getUrlNoKey() + "&key=" + this.getApiKey();
	}
	
	public String getUrlNoKey()
	{
		
		Uri.Builder builder = Uri.parse("https://maps.googleapis.com/maps/api/streetview").buildUpon();
		
		
		builder.appendQueryParameter("location", this.getLocation().getLatitude() + "," + this.getLocation().getLongitude());	
		builder.appendQueryParameter("size", this.getWidth() + "x" + this.getHeight());		
		// The heading is the location's bearing, so a Location that has no bearing set sends
		// whatever getBearing returns for it.
		builder.appendQueryParameter("heading", String.valueOf(this.getLocation().getBearing()));
		builder.appendQueryParameter("pitch", String.valueOf(this.pitch));
		
		return builder.build().toString();
	}
	
}
