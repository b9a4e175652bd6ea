/*
 * Loads a flat list of containers and devices for one company from the device service. The query
 * is built with Uri.Builder so each value is encoded, and the reply is parsed into the inherited
 * collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusContainerTypeOrDevice;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetQuatenusContainerTypeOrDeviceFlatXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusContainerTypeOrDeviceFlatLoader extends QuatenusWSGetLoader<QuatenusContainerTypeOrDevice> {

    /**
     * Company id given at construction. It is sent instead of the company id stored in the
     * application preferences.
     */
    private int mCompanyId;

    public QuatenusContainerTypeOrDeviceFlatLoader(int companyId) {
        mCompanyId = companyId;
    }

    @Override
    protected String getUrl(Context ctx, ApplicationPreferences app) {
        Uri.Builder builder = Uri.parse(app.getUrl() + "/Quatenus10/QDats/SrvDevice2Get.svc/GetDevicesTreeForMobile").buildUpon();

        builder.appendQueryParameter("companyIds", String.valueOf(mCompanyId));
        builder.appendQueryParameter("hierarchyMode", String.valueOf(6));
        builder.appendQueryParameter("isEnabled", String.valueOf(true));
        builder.appendQueryParameter("includeDevices", String.valueOf(true));
        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        // The time zone is fixed to UTC here rather than taken from the preferences, unlike the
        // container type loader.
        builder.appendQueryParameter("timeZoneOffset", "UTC");

        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetQuatenusContainerTypeOrDeviceFlatXMLHandler(collection, new QuatenusEncryptedResult());
    }

}
