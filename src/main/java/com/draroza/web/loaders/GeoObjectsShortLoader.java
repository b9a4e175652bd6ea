/*
 * A paged loader for geo object summaries, filtered by company, by a set of ids, and by the
 * enabled and visible flags. Each filter left null is omitted from the query. The parser fills the
 * inherited collection and also writes into totalRows.
 */
package com.draroza.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.draroza.dal.QuatenusGeoObject;
import com.draroza.xml.GetGeoObjectsXMLHandler;

import java.util.ArrayList;

public class GeoObjectsShortLoader extends QuatenusWSGetLoader<QuatenusGeoObject> {

	/**
	 * Passed to the XML handler, which records row totals in it.
	 */
	ArrayList<Integer> totalRows = new ArrayList<Integer>();
	private Integer companyId;
	private int[] geoObjectIds;
	private Boolean enabled;
	private Boolean visible;
	
	public GeoObjectsShortLoader(Integer companyId, int[] geoObjectIds, Boolean enabled, Boolean visible) {
		// Each request asks for 500 rows, and pageNumber comes from the base class.
		isPagingEnabled = true;		
		pageSize = 500;
		
		this.companyId = companyId;
		this.geoObjectIds = geoObjectIds;
		this.enabled = enabled;
		this.visible = visible;
	}

	public GeoObjectsShortLoader(int companyId) {
		// The company-only form always filters on enabled=true and visible=true. The id-based
		// forms send no flags at all.
		this(companyId, null, true, true);
	}	
	
	public GeoObjectsShortLoader(int[] geoObjectIds) {
		this(null, geoObjectIds, null, null);
	}
	
	public GeoObjectsShortLoader(int companyId, int[] geoObjectIds) {
		this(companyId, geoObjectIds, null, null);
	}	
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetGeoObjectsXMLHandler(collection, new QuatenusEncryptedResult(), totalRows);
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
	    String url = preferences.getUrl() + "/Quatenus10/QDats/SrvGeoObjectsGet.svc/GetGeoObjectsShort";
	    // Uri.Builder encodes each parameter value, so unlike the other loaders no manual %20
	    // replacement is needed.
	    Uri u = Uri.parse(url);
	    Uri.Builder bu = u.buildUpon();
	    
	    if (companyId != null)
	    	bu.appendQueryParameter("companyIds", String.valueOf(companyId));
	    
	    // An empty array is treated like null, and no geoObjectIds parameter is sent. For example,
	    // {3, 7} is sent as 3 and 7 joined with a comma.
	    if (geoObjectIds != null && geoObjectIds.length > 0)
	    	bu.appendQueryParameter("geoObjectIds", String.valueOf(ArrayUtils.join(",", geoObjectIds)));
	    
	    if (enabled != null) 
	    	bu.appendQueryParameter("isEnabled", String.valueOf(enabled));
	    
	    if (visible != null)
	    	bu.appendQueryParameter("isVisible", String.valueOf(visible));
	    
	    // This loader sends the preferences time zone id as timeZoneInfo, not a fixed UTC
	    // timeZoneOffset.
	    bu.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo())
	      .appendQueryParameter("timeZoneInfo", preferences.getTimeZoneId())
	      .appendQueryParameter("pageSize", String.valueOf(pageSize))
	      .appendQueryParameter("currentPage", String.valueOf(pageNumber));
	        
	    return bu.build().toString();
	}	
}
