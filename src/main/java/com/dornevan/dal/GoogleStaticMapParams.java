/*
 * Holds the settings for a static map image request and turns them into a request URL. The
 * constructors fill every field, and the two short ones start with an empty marker list and an
 * empty address while leaving scale, region, language, map type and format null, so getUrl leaves
 * those parameters out. getUrl always writes key, center, zoom and size first, then each optional
 * parameter that is non-null, then markers. The center comes from the center string when it is
 * set, otherwise from the location, so at least one of the two must be non-null. Setters and the
 * marker methods change the object in place, and each getUrl call reads whatever state is current.
 */
package com.dornevan.dal;

import android.location.Location;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class GoogleStaticMapParams 
{
	private String apiKey;
	private int width;
	private int height;
	/**
	 * Boxed so that null can mean no scale parameter in the URL.
	 */
	private Integer scale;
	private int zoom;
	private Location location;
	private String center;
	private GoogleStaticMapType maptype;
	private GoogleStaticMapImageFormat imageFormat;
	private String language;
	private String region;
	/**
	 * Must be non-null, because getUrl and the marker methods call it without a check.
	 */
	private List<Location> markers;	
	private String address;
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}	
	
	/**
	 * Stores every argument as given with no checks, and keeps the markers list by reference, so
	 * later marker calls change the caller's list too.
	 */
	public GoogleStaticMapParams(String apiKey, int width, int height, String center, Integer scale, int zoom, Location location, String region, String language, GoogleStaticMapType maptype, GoogleStaticMapImageFormat imageFormat, List<Location> markers, String address)
	{
		this.region = region;
		this.apiKey = apiKey;
		this.width = width;		
		this.height = height;		
		this.scale = scale;		
		this.zoom = zoom;		
		this.location = location;		
		this.center = center;		
		this.maptype = maptype;		
		this.imageFormat = imageFormat;		
		this.language = language;		
		this.markers = markers;		
		this.address = address;
	}
	
	public GoogleStaticMapParams(String apiKey, int width, int height, int zoom, Location location)
	{
		// Center is null here, so getUrl builds the center from this location's latitude and
		// longitude.
		this(apiKey, width, height, null, null, zoom, location, null, null, null, null, new ArrayList<Location>(), "");
	}	
	
	public GoogleStaticMapParams(String apiKey, int width, int height, int zoom, String center)
	{
		// Location is null here, so the center string must stay non-null; after setCenter(null),
		// getUrl would dereference the null location.
		this(apiKey, width, height, center, null, zoom, null, null, null, null, null, new ArrayList<Location>(), "");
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
	public Integer getScale() {
		return scale;
	}
	public int getZoom() {
		return zoom;
	}
	public Location getLocation() {
		return location;
	}
	public String getCenter() {
		return center;
	}
	public GoogleStaticMapType getMaptype() {
		return maptype;
	}
	public GoogleStaticMapImageFormat getImageFormat() {
		return imageFormat;
	}
	public String getLanguage() {
		return language;
	}
	
	public String getRegion() {
		return region;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setScale(Integer scale) {
		this.scale = scale;
	}
	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public void setCenter(String center) {
		this.center = center;
	}
	public void setMaptype(GoogleStaticMapType maptype) {
		this.maptype = maptype;
	}
	public void setImageFormat(GoogleStaticMapImageFormat imageFormat) {
		this.imageFormat = imageFormat;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	
	public void addMarker(Location location)
	{
		this.markers.add(location);
	}

	/**
	 * Uses List.remove(Object), which drops only the first element that equals the argument and
	 * does nothing if none does.
	 */
	public void removeMarker(Location location)
	{
		this.markers.remove(location);
	}	

	public void removeAllMarkers()
	{
		this.markers.clear();
	}	
	
	public String getUrl()
	{
		
		Uri.Builder builder = Uri.parse("https://maps.googleapis.com/maps/api/staticmap").buildUpon();
		
		
		builder.appendQueryParameter("key", this.getApiKey());
		
		// A non-null center string wins even when a location is also set, so center "Paris" with
		// any location still sends "Paris".
		if (this.getCenter() != null )
		{
			builder.appendQueryParameter("center", this.getCenter());
		} 
		else
		{
			// Double concatenation gives text such as "38.7,-9.1" for latitude 38.7 and longitude
			// -9.1.
			builder.appendQueryParameter("center", this.getLocation().getLatitude() + "," + this.getLocation().getLongitude());	
		}
		
		builder.appendQueryParameter("zoom", String.valueOf(this.getZoom()));
		// Width 640 and height 480 give "640x480".
		builder.appendQueryParameter("size", this.getWidth() + "x" + this.getHeight());
		
		// Each optional parameter is appended only when non-null, and the append order fixes the
		// order of the query string.
		if (this.getScale() != null )
		{
			builder.appendQueryParameter("scale", String.valueOf(this.getScale()));
		} 
		
		if (this.getImageFormat() != null )
		{
			builder.appendQueryParameter("format", this.getImageFormat().getValue());
		} 
		
		if (this.getMaptype() != null )
		{
			builder.appendQueryParameter("maptype", this.getMaptype().getValue());
		} 
		
		if (this.getLanguage() != null )
		{
			builder.appendQueryParameter("language", this.getLanguage());
		}
		
		if (this.getRegion() != null )
		{
			builder.appendQueryParameter("region", this.getRegion());
		}		
		
		
		// Markers go into one parameter, each as "lat,lng" and separated by "|", for example
		// "1.0,2.0|3.0,4.0"; no parameter is added when the list is empty.
		if (this.markers.size() > 0)
		{
			StringBuilder sb = new StringBuilder();
			sb.append(this.markers.get(0).getLatitude());
			sb.append(",");
			sb.append(this.markers.get(0).getLongitude());
			
			for(int i = 1; i < this.markers.size(); i++)
			{
				sb.append("|");				
				sb.append(this.markers.get(i).getLatitude());
				sb.append(",");
				sb.append(this.markers.get(i).getLongitude());
			}
			
			builder.appendQueryParameter("markers", sb.toString());
			
		}
		// Uri.Builder percent-encodes each value, so the commas and pipes above go out encoded.
		return builder.build().toString();
	}
	
	/**
	 * Each constant carries the lowercase text sent as the maptype value.
	 */
	public enum GoogleStaticMapType
	{
		ROADMAP("roadmap"),
		SATELLITE("satellite"),
		TERRAIN("terrain"),
		HYBRID("hybrid");
		
		private String value;
		
		GoogleStaticMapType(String value)
		{
			this.value = value;
		}
		
		public String getValue()
		{
			return this.value;
		}
		
	}

	/**
	 * Each constant carries the text sent as the format value, such as "jpg-baseline" for
	 * JPG_BASELINE.
	 */
	public enum GoogleStaticMapImageFormat
	{
		PNG8("png8"),
		PNG("png"),
		PNG32("png32"),
		GIF("gif"),
		JPG("jpg"),
		JPG_BASELINE("jpg-baseline");
		
		private String value;
		
		GoogleStaticMapImageFormat(String value)
		{
			this.value = value;
		}
		
		public String getValue()
		{
			return this.value;
		}
		
	}
	
}
