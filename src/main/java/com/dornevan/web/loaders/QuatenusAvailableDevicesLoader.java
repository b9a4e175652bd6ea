/*
 * Loads the devices that match a given IMEI with a GET request and parses the reply into Device
 * objects. The URL carries the IMEI as the filter, along with the user's time zone and culture,
 * and the handler fills the base's collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.Device;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetAvailableDevicesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusAvailableDevicesLoader extends QuatenusWSGetLoader<Device>
{
    private String imei;

    public QuatenusAvailableDevicesLoader(final String imei)
    {
        this.imei = imei;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences)
    {
        // Spaces in the time zone id become %20, e.g. "W. Europe Standard Time" becomes
        // "W.%20Europe%20Standard%20Time"; the IMEI and culture are inserted as given.
        return String.format(Locale.US, "%s%s?filter=%s&timeZoneOffset=%s&cultureInfo=%s", preferences.getUrl(),
                "/Quatenus10/QDats/SrvDeviceGet.svc/GetDevices", imei,
                preferences.getTimeZoneId().replace(" ", "%20"), QuatenusSystem.getCultureInfo());
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser()
    {
        // The base collection is cast to ArrayList because this handler's constructor takes that
        // type.
        return new GetAvailableDevicesXMLHandler((ArrayList<Device>) collection, new QuatenusEncryptedResult());
    }
}
