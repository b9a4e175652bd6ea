/*
 * Loads the geo object types of a company, using the preferences company when -1 is given.
 */
package com.draroza.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.draroza.dal.QuatenusGeoObjectType;
import com.draroza.utils.ServerConstants;
import com.draroza.xml.GetGeoObjectsTypeXMLHandler;

import java.util.ArrayList;

public class QuatenusGeoObjectTypeLoader extends QuatenusWSGetLoader<QuatenusGeoObjectType> {

	int companyId;

	public QuatenusGeoObjectTypeLoader(int companyId) {
		this.companyId = companyId;
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
		// a company id of -1 falls back to the company in the preferences
		return String.format("%s%s?filter=&companyIds=%s&cultureInfo=%s&timeZoneOffset=%s",
				preferences.getUrl(), ServerConstants.srv_geo_objects_types_get,
				companyId == -1 ? preferences.getCompanyId() : companyId,
				QuatenusSystem.getCultureInfo(),
				preferences.getTimeZoneId().replace(" ", "%20"));
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		// The handler needs an ArrayList, so this cast only works if the inherited collection is
		// an ArrayList at runtime.
		return new GetGeoObjectsTypeXMLHandler((ArrayList<QuatenusGeoObjectType>) collection, new QuatenusEncryptedResult());
	}
}
