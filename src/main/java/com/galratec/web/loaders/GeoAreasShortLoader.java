/*
 * Pages through the short geo-area list from the geo-area service, either for a whole company
 * without points or for given geo area ids with their points. Each constructor sets paging at 500
 * rows per page and the mode flag; getUrl reads that flag, and getXMLParser hands the inherited
 * collection and totalRows to GetGeoAreasXMLHandler.
 */
package com.galratec.web.loaders;

import android.content.Context;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.dal.GeoArea;
import com.galratec.xml.GetGeoAreasXMLHandler;

import java.util.ArrayList;
import java.util.List;

public class GeoAreasShortLoader extends QuatenusWSGetLoader<GeoArea> {

	private int companyId;
	private int[] geoAreaIds;
	List<Integer> totalRows = new ArrayList<Integer>();
    private boolean includeGeoAreaPoints;
	

	/**
	 * Takes the company from the stored preferences at construction time, so a later change to
	 * them does not reach this loader.
	 */
	public GeoAreasShortLoader(int[] geoAreaIds) {
		super();
		isPagingEnabled = true;
        pageSize = 500;
		this.companyId = AppPrefs.get().getCompanyId();
		includeGeoAreaPoints = true;
		this.geoAreaIds = geoAreaIds;
	}

	/**
	 * geoAreaIds stays null here; getUrl never reads it because includeGeoAreaPoints is false.
	 */
	public GeoAreasShortLoader(int companyId) {
		super();
		isPagingEnabled = true;
        pageSize = 500;
		this.companyId = companyId;
		includeGeoAreaPoints = false;
	}

	
	@Override
	protected String getUrl(Context context, ApplicationPreferences appPrefs) 
	{
		// Values are appended as they are, with no URL encoding, including the culture string.
		StringBuilder builder = new StringBuilder();
		
		builder.append(appPrefs.getUrl());
		builder.append("/quatenus10/QDats/SrvGeoAreasGet.svc/GetGeoAreasShort");
		builder.append("?");
		
		builder.append("filter=");
		builder.append("&");
		
		builder.append("companyIds=");
		builder.append(companyId);
		builder.append("&");
		
		builder.append("cultureInfo=");
		builder.append(QuatenusSystem.getCultureInfo());
		builder.append("&");
		
		builder.append("timeZoneOffset=");
		builder.append("UTC");
		builder.append("&");
		
		builder.append("isEnabled=");
		builder.append("true");
		builder.append("&");
		
		builder.append("isVisible=");
		builder.append("true");
		builder.append("&");

		
		builder.append("pagesize=");
		builder.append(pageSize);
		builder.append("&");
		
		builder.append("currentPage=");
		builder.append(pageNumber);


        // The points flag and ids come after currentPage, so the block opens with its own
        // separator and ends with geoAreaIds= followed by the ids joined with the comma separator.
        if (includeGeoAreaPoints) {
            
            builder.append("&");
            
            builder.append("includeGeoAreaPoints=");
            builder.append(includeGeoAreaPoints);
            builder.append("&");
        
            builder.append("geoAreaIds=");
            builder.append(ArrayUtils.join(",", geoAreaIds));
        }

		return builder.toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetGeoAreasXMLHandler(collection, new QuatenusEncryptedResult(), totalRows);
	}

}
