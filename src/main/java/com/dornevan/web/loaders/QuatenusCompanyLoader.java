/*
 * Loads companies from the LoadCompanies service with an empty filter and parses them into
 * QuatenusCompany objects in the base's collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusCompany;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.xml.GetCompaniesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusCompanyLoader  extends QuatenusWSGetLoader<QuatenusCompany>
{
    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences)
    {
        // The filter parameter is sent with no value, so the request carries no filter text.
        return String.format("%s%s?filter=", preferences.getUrl(), "/quatenus10/qdats/SrvCompanyGet.svc" + "/LoadCompanies");
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser()
    {
        return new GetCompaniesXMLHandler((ArrayList<QuatenusCompany>)collection, new QuatenusEncryptedResult());
    }
}
