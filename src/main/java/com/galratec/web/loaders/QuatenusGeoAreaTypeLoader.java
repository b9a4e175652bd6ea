/*
 * Loads the geo-area types configured for a company from the configuration service and parses them
 * into the inherited collection through GetGeoAreasTypeXMLHandler.
 */
package com.galratec.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.dal.QuatenusGeoAreaType;
import com.galratec.xml.GetGeoAreasTypeXMLHandler;

import java.util.ArrayList;

public class QuatenusGeoAreaTypeLoader extends QuatenusWSGetLoader<QuatenusGeoAreaType> {

	/**
	 * The value -1 is resolved against the preferences when the URL is built, not when the loader
	 * is constructed.
	 */
	int companyId;

	public QuatenusGeoAreaTypeLoader(int companyId) 
	{
		super();
		
		this.companyId = companyId;
	}
	
	@Override
	protected String getUrl(Context context, ApplicationPreferences appPrefs) 
	{
		// -1 means the company from the preferences
		String url =String.format("%s%s?filter=&companyIds=%s&cultureInfo=%s&timeZoneOffset=%s",
				appPrefs.getUrl(), "/quatenus10/QDats/SrvConfigurationsGet.svc/GetGeoAreaTypes",
				 (this.companyId == -1? appPrefs.getCompanyId(): this.companyId),
				QuatenusSystem.getCultureInfo(),"UTC");
		return url;
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		// The cast requires the inherited collection to be an ArrayList at runtime; any other list
		// type throws ClassCastException here.
		return new GetGeoAreasTypeXMLHandler((ArrayList<QuatenusGeoAreaType>)collection, new QuatenusEncryptedResult());
	}
	
}
