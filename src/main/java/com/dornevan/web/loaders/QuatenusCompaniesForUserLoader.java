/*
 * Loads, page by page, the companies linked to the current user through a GET request and parses
 * each page into QuatenusCompany objects. The constructor turns on paging with 50 rows per page.
 * getUrl reads the base's current page number each time it is called, so every page request asks
 * for the next slice.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusCompany;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetCompaniesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusCompaniesForUserLoader extends QuatenusWSGetLoader<QuatenusCompany>
{
    //region Variables
    private boolean enabledOnly = false;
    //endregion

    //region Constructors

    public QuatenusCompaniesForUserLoader(boolean enabledOnly)
    {
        this(enabledOnly, null);
    }

    public QuatenusCompaniesForUserLoader(final boolean enabledOnly, OnPageRead onPageReadListener)
    {
        super(onPageReadListener);
        this.enabledOnly = enabledOnly;
        // Paging is switched on here, so the base handles page progression using pageSize and
        // pageNumber.
        this.isPagingEnabled = true;
        this.pageSize = 50;
    }
    //endregion

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences)
    {
        // Uri.Builder encodes each appended value, so the culture and other parameters need no
        // manual escaping.
        Uri.Builder urlBuilder = Uri.parse(preferences.getUrl() + "/quatenus10/qdats/SrvConfigurationsGet.svc" + "/GetCompaniesForUser").buildUpon();
        urlBuilder.appendQueryParameter("userId", String.valueOf(preferences.getUserId()));
        // Sends "true" or "false"; with false the enabled filter is still sent, just with that
        // value.
        urlBuilder.appendQueryParameter("enabled", String.valueOf(enabledOnly));
        urlBuilder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        urlBuilder.appendQueryParameter("timeZoneOffset", "UTC");
        urlBuilder.appendQueryParameter("pageSize", String.valueOf(pageSize));
        // pageNumber comes from the base and changes between requests, so the URL differs for each
        // page.
        urlBuilder.appendQueryParameter("currentPage", String.valueOf(pageNumber));
        return urlBuilder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser()
    {
        // Parsed companies from every page go into the same collection.
        return new GetCompaniesXMLHandler(collection, new QuatenusEncryptedResult());
    }
}
