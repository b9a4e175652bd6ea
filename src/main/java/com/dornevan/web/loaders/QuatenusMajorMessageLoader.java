/*
 * Requests the major message meant for the current user on mobile and parses it into collection.
 * The user name, password, culture, time zone id and app name all come from preferences or system
 * helpers and go out as encoded query parameters. Retrying with a token is turned off.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.xml.GetMajorMessageXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusMajorMessageLoader extends QuatenusWSGetLoader<QuatenusMajorMessage> {

    @Override
    protected String getUrl(Context context, ApplicationPreferences appPreferences) {
        String path = "/quatenus10/QDats/SrvQOSDMessageGet.svc/GetMajorMessageForUserForMobile";
        String url = appPreferences.getUrl() + path;

        Uri uri = Uri.parse(url);
        Uri.Builder ub = uri.buildUpon();
        ub.appendQueryParameter("username", appPreferences.getUserName());
        ub.appendQueryParameter("password", appPreferences.getPassword());
        ub.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        // Unlike several other loaders, this one sends the configured time zone id and not the
        // literal UTC. The builder encodes any spaces in it.
        ub.appendQueryParameter("timeZoneOffset", appPreferences.getTimeZoneId());
        // Always sends 0 as the visualization type.
        ub.appendQueryParameter("messageVisualizationType", "0");
        ub.appendQueryParameter("applicationName", DeviceUtils.getAppDescription(ApplicationContextWrapper.getAppContext()));

        return ub.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The handler also receives the loader's context field along with the shared collection.
        return new GetMajorMessageXMLHandler(context, collection, new QuatenusEncryptedResult());
    }

    @Override
    protected boolean getUseTokenOnRetry() {
        return false;
    }
}
