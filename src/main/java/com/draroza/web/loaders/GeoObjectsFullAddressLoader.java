/*
 * Loads the full address of one geo object. It overrides the base loader's URL and parser hooks,
 * and the parser fills the inherited collection.
 */
package com.draroza.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.draroza.dal.QuatenusGeoObjectFullAddress;
import com.draroza.utils.ServerConstants;
import com.draroza.xml.GetGeoObjectsFullAddressXMLHandler;

import java.util.Locale;

public class GeoObjectsFullAddressLoader extends QuatenusWSGetLoader<QuatenusGeoObjectFullAddress> {
	int geoObjectId;

	public GeoObjectsFullAddressLoader(int geoObjectId) {
		this.geoObjectId = geoObjectId;
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
		// The company comes from the preferences, not from the constructor. Locale.US keeps both
		// %d ids in ASCII digits, and the time zone offset is always sent as UTC.
		return String.format(
				Locale.US,
				"%s%s?filter=&companyIds=%d&geoObjectIds=%d&cultureInfo=%s&timeZoneOffset=%s&isEnabled=true&isVisible=true",
				preferences.getUrl(), ServerConstants.srv_geo_objects_adress_full_get,
				preferences.getCompanyId(), geoObjectId, QuatenusSystem.getCultureInfo(), "UTC");		
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetGeoObjectsFullAddressXMLHandler(collection, new QuatenusEncryptedResult());
	}
}
