/*
 * Fetches the currency list with a GET to GetCurrencies, passing only the culture info.
 * GetCurrenciesXMLHandler parses the reply into an ArrayList of QuatenusCurrency.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusCurrency;
import com.dornevan.mycarbase.xml.GetCurrenciesXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusCurrencyLoader extends QuatenusWSGetLoader<QuatenusCurrency> {
    
    int companyId;

    public QuatenusCurrencyLoader() {
        // The collection must be an ArrayList here, because getXMLParser casts it to one.
        collection = new ArrayList<QuatenusCurrency>();
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        // The culture value is inserted by String.format as it is, with no URL encoding.
        return String.format("%s%s?cultureInfo=%s", preferences.getUrl(),
                "/quatenus10/qdats/SrvConfigurationsGet.svc/GetCurrencies", QuatenusSystem
                        .getCultureInfo());
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetCurrenciesXMLHandler((ArrayList<QuatenusCurrency>) collection,
                new QuatenusEncryptedResult());
    }

}
