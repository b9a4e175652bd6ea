/*
 * Loads short company records, optionally only for given ids, sorted by name in ascending order.
 * The URL is built with Uri.Builder, which encodes each parameter. The handler parses the reply
 * into QuatenusCompany objects in the base's collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusCompany;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.GetCompaniesShortXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusCompanyShortLoader extends QuatenusWSGetLoader<QuatenusCompany>
{
    //region Variables
    private int mCompaniesId[];

    //endregion

    //region Constructors

    public QuatenusCompanyShortLoader()
    {
        // The no-argument form passes null, which leaves out the companyIds parameter entirely.
        this(null);
    }

    public QuatenusCompanyShortLoader(int companiesId[])
    {
        this.mCompaniesId = companiesId;
    }

    //endregion
    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences)
    {
        Uri.Builder urlBuilder = Uri.parse(preferences.getUrl() + "/Quatenus10/QDats/SrvConfigurationsGet.svc" + "/GetCompaniesShort").buildUpon();
        // Null and empty id arrays behave the same: no id filter is added.
        if (mCompaniesId != null && mCompaniesId.length > 0)
        {
            // Ids are sent comma-joined, e.g. {2, 5, 8} as "2,5,8".
            urlBuilder.appendQueryParameter("companyIds", ArrayUtils.join(",", mCompaniesId));
        }
        urlBuilder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        urlBuilder.appendQueryParameter("timeZoneInfo", "UTC");
        // Sorting is asked of the service by the Name column, ascending, so the list arrives
        // already ordered.
        urlBuilder.appendQueryParameter("sortColumnName", "Name");
        urlBuilder.appendQueryParameter("sortDirection", "asc");
        return urlBuilder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser()
    {
        // Parsed companies go straight into the base's collection.
        return new GetCompaniesShortXMLHandler(collection, new QuatenusEncryptedResult());
    }
}
