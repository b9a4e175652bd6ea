/*
 * Loads full company records for one or more company ids with a GET request and parses them into
 * QuatenusCompanyFull objects. The ids go into the URL as a comma-joined list, and the handler
 * fills the base's collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusCompanyFull;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.GetCompaniesFullXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusCompanyFullLoader extends QuatenusWSGetLoader<QuatenusCompanyFull>
{
    //region Variables
    private int mCompaniesId[];
    //endregion

    //region Constructors

    public QuatenusCompanyFullLoader(int companyId)
    {
        // A single id is wrapped in a one-element array so both constructors share one path.
        this(new int[]{companyId});
    }

    public QuatenusCompanyFullLoader(int companiesId[])
    {
        this.mCompaniesId = companiesId;
    }

    //endregion
    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences)
    {
        Uri.Builder urlBuilder = Uri.parse(preferences.getUrl() + "/Quatenus10/QDats/SrvConfigurationsGet.svc" + "/GetCompanies").buildUpon();
        // With a null or empty array no companyIds parameter is sent.
        if (mCompaniesId != null && mCompaniesId.length > 0)
        {
            // The ids are comma-joined, e.g. {4, 9} gives "4,9", and Uri.Builder then encodes the
            // comma.
            urlBuilder.appendQueryParameter("companyIds", String.valueOf(ArrayUtils.join(",", mCompaniesId)));
        }
        urlBuilder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        // The parameter name here is timeZoneInfo, with the value fixed to "UTC".
        urlBuilder.appendQueryParameter("timeZoneInfo", "UTC");
        return urlBuilder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser()
    {
        // The cast is needed because this handler takes an ArrayList.
        return new GetCompaniesFullXmlHandler((ArrayList<QuatenusCompanyFull>)collection, new QuatenusEncryptedResult());
    }
}
