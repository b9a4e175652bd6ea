/*
 * Fetches the container tree from the configuration service with a GET request. getUrl builds the
 * address from the stored server, company and time zone, and getXMLParser returns a handler built
 * on the inherited collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusContainerType;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetQuatenusContainerTypeXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusContainerTypeLoader extends QuatenusWSGetLoader<QuatenusContainerType> {

	@Override
	protected String getUrl(Context ctx, ApplicationPreferences app) {
		// Values go in unencoded through String.format. Only spaces in the time zone id are
		// escaped by hand, to %20.
		return String.format("%s%s?filter=&companyIds=%s&cultureInfo=%s&timeZoneOffset=%s",
				app.getUrl(), "/Quatenus10/QDats/SrvConfigurationsGet.svc/GetContainersTree",
				app.getCompanyId(), QuatenusSystem.getCultureInfo(), app.getTimeZoneId().replace(" ", "%20"));
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		// The cast needs collection to already be an ArrayList by parse time, and this class never
		// assigns it.
		return new GetQuatenusContainerTypeXMLHandler((ArrayList<QuatenusContainerType>)collection, new QuatenusEncryptedResult());
	}

}
