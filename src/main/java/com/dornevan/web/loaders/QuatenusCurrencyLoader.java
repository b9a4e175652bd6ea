package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.dal.QuatenusCurrency;
import com.dornevan.xml.GetCurrenciesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Loads the currencies for the company stored in the preferences.
 */
public class QuatenusCurrencyLoader extends QuatenusWSGetLoader<QuatenusCurrency> {

	public QuatenusCurrencyLoader() {
		collection = new ArrayList<QuatenusCurrency>();
	}
	
	@Override
	protected String getUrl(Context ctx, ApplicationPreferences app) {
		// Locale.US keeps %d printing the company id with ASCII digits on every device
		// locale; the digital image loader uses Locale.US for the same kind of value.
		return String.format(Locale.US, "%s%s?cultureInfo=%s&companyIds=%d",
				app.getUrl(), "/quatenus10/qdats/SrvConfigurationsGet.svc/GetCurrencies", QuatenusSystem.getCultureInfo(), app.getCompanyId());
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetCurrenciesXMLHandler((ArrayList<QuatenusCurrency>)collection, new QuatenusEncryptedResult());
	}
	
}
