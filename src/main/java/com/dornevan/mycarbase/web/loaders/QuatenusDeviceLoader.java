/*
 * Fetches one device by id with a secured GET to GetDevicesFast and copies the first parsed device
 * into a QuatenusDevice owned by the caller. The constructor clears that object at once, so it
 * holds cleared state until onPostLoad copies a result into it. If the reply is empty, it stays
 * cleared.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.GetDevicesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusDeviceLoader extends QuatenusWSSecureGetLoader<QuatenusDevice> {

    private int deviceId;

    private QuatenusDevice device;

    public QuatenusDeviceLoader(int deviceId, QuatenusDevice toCopy) {
        collection = new ArrayList<QuatenusDevice>();
        this.deviceId = deviceId;
        device = toCopy;
        // The clear runs before any request is made, so the caller's object is emptied even if the
        // load later fails.
        device.clear();
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        String ret = "";
        // Any exception while building the string is caught and dropped, and the empty ret is then
        // returned as the URL.
        try {
            // Only deviceids carries a value; every other filter and paging parameter is sent
            // empty, and spaces in the time zone are replaced by hand with %20.
            ret = String.format(Locale.US,
                    //@formatter:off
                    "%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&companyIds=&deviceids=%d&isenabled=&currentpage=&pagesize=&sortcolumnname=&sortdirection=",
                    //@formatter:on
                    preferences.getUrl(), "/quatenus10/qdats/SrvDeviceGet.svc/GetDevicesFast",
                    preferences.getTimeZoneId().replace(" ", "%20"), QuatenusSystem.getCultureInfo(),
                deviceId);
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult parsingTimeCounter) {
        return new GetDevicesXMLHandler((ArrayList<QuatenusDevice>) collection, parsingTimeCounter);
    }

    @Override
    protected void onPostLoad() {
        // The base post-load step runs first, and only then is the result copied out.
        super.onPostLoad();
        if (collection.size() > 0) {
            // Only the first parsed device is copied; any further entries are ignored.
            device.copy(collection.get(0));
        }
    }
}
