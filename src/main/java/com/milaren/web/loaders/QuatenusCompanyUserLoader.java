/*
 * Builds the secure GET request for one company user and supplies the handler that parses the
 * reply. getUrl takes the server address, time zone and company from preferences and the user id
 * from the constructor. getXMLParser hands this loader's collection to
 * QuatenusCompanyUserXMLHandler, so parsed users land in the list created in the constructor.
 */
package com.milaren.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.milaren.dal.QuatenusCompanyUser;
import com.milaren.xml.QuatenusCompanyUserXMLHandler;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusCompanyUserLoader extends QuatenusWSSecureGetLoader<QuatenusCompanyUser> {

    int userId;

    //region Constructor

    public QuatenusCompanyUserLoader(int userId) {
        // The collection must exist before getXMLParser runs, because it is cast and handed to the
        // handler, which clears and fills it.
        this.collection = new ArrayList<>();
        this.userId = userId;
    }

    //endregion

    //region Protected Methods

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        // Filter, paging and sorting parameters are sent empty; only companyIds and userIds narrow
        // the result.
        String strURL = "%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&currentPage=&pageSize=&companyIds=%d&deviceids=&userIds=%d&sortColumnName=&sortDirection=";
        // Locale.US keeps the %d numbers in ASCII digits whatever the device locale. Spaces in the
        // time zone id are encoded, so "GMT Standard Time" is sent as "GMT%20Standard%20Time".
        return String.format(Locale.US, strURL,
                preferences.getUrl(), "/quatenus10/qdats/SrvConfigurationsGet.svc/GetCompanyUsers",
                preferences.getTimeZoneId().replace(" ", "%20"),
                QuatenusSystem.getCultureInfo(),
                preferences.getCompanyId(),
                userId);
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
        // The cast holds because the constructor assigns an ArrayList to collection.
        return new QuatenusCompanyUserXMLHandler((ArrayList<QuatenusCompanyUser>) this.collection, result);
    }

    //endregion
}
