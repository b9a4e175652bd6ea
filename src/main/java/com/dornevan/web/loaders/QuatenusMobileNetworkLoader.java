/*
 * Fetches the list of mobile networks for the current culture and configured time zone, and parses
 * them into the inherited collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.MobileNetwork;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetQuatenusMobileNetworkXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusMobileNetworkLoader extends QuatenusWSGetLoader<MobileNetwork> {

    @Override
    protected String getUrl(Context context, ApplicationPreferences appPreferences) {

        // The URL is put together with String.format, so only the spaces in the time zone id are
        // encoded. For example, "W. Europe Standard Time" becomes "W.%20Europe%20Standard%20Time".
        // The culture value goes in unencoded.
        return String.format("%s%s?cultureInfo=%s&timeZoneOffset=%s"
                , appPreferences.getUrl()
                , "/Quatenus10/QDats/SrvCommunicationsGet.svc/GetMobileNetworks"
                , QuatenusSystem.getCultureInfo()
                , appPreferences.getTimeZoneId().replace(" ", "%20")
        );
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The cast succeeds only if collection is an ArrayList at run time. Otherwise it throws
        // ClassCastException.
        return new GetQuatenusMobileNetworkXmlHandler((ArrayList<MobileNetwork>) collection,
                new QuatenusEncryptedResult());
    }
}
