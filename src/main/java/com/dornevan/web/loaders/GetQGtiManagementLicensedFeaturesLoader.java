/*
 * Builds a GET request to the licensing service for licensed features, putting the current company
 * ID and the API version given at construction into the query string. The reply is parsed by
 * GetQGtiManagementLicensedFeaturesXMLHandler into the inherited collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.dal.QGtiManagementLicensedFeaturesResult;
import com.dornevan.xml.GetQGtiManagementLicensedFeaturesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class GetQGtiManagementLicensedFeaturesLoader extends QuatenusWSGetLoader<QGtiManagementLicensedFeaturesResult> {

    private int mApiVersion;

    public GetQGtiManagementLicensedFeaturesLoader(int apiVersion){
        mApiVersion = apiVersion;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        String urlString = preferences.getUrl() + "/quatenus10/QDats/SrvLicensingGet.svc/GetQGtiManagementLicensedFeatures";
        Uri.Builder builder = Uri.parse(urlString).buildUpon();
        // The company ID comes from the preferences instance for this context, not from the
        // preferences argument, and appendQueryParameter percent-encodes each value.
        ApplicationPreferences instance = ApplicationPreferences.getInstance(context);
        builder.appendQueryParameter("companyId", String.valueOf(instance.getCompanyId()));
        builder.appendQueryParameter("apiVersion", String.valueOf(mApiVersion));
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The cast throws ClassCastException if the inherited collection is not an ArrayList.
        return new GetQGtiManagementLicensedFeaturesXMLHandler((ArrayList<QGtiManagementLicensedFeaturesResult>) collection,
                new QuatenusEncryptedResult());
    }
}
