/*
 * Posts a SOAP request to the actives service for roaming actives of a company and a list of
 * IMEIs, and parses the reply with GetRoamingActivesForMobileApplicationXMLHandler into the
 * inherited collection. The envelope is built by GetRoamingActivesForMobileApplicationSoapHelper
 * from the company ID and the IMEIs, which are passed to it as one string joined with commas.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.GetRoamingActivesForMobileApplicationResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.GetRoamingActivesForMobileApplicationSoapHelper;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.GetRoamingActivesForMobileApplicationXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

public class GetRoamingActivesForMobileApplication extends QuatenusWSPostLoader<GetRoamingActivesForMobileApplicationResult> {
    private final int mCompanyId;
    /**
     * Held as given, not copied, and joined only when getSoap runs, so changes made to the list
     * before then are what gets sent.
     */
    private final List<String> mImeis;

    public GetRoamingActivesForMobileApplication(int companyId, List<String> imeis) {
        super();
        mCompanyId = companyId;
        mImeis = imeis;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        String urlString = preferences.getUrl() + "/Quatenus10/QDats/SrvActivesGet.svc/soap";
        Uri.Builder builder = Uri.parse(urlString).buildUpon();
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetRoamingActivesForMobileApplicationXMLHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences preferences) {
        // toArray(new String[0]) returns an array sized to the list; an empty list gives an empty
        // array, and a null list throws NullPointerException.
        return new GetRoamingActivesForMobileApplicationSoapHelper(mCompanyId, ArrayUtils.join(",", mImeis.toArray(new String[0])));
    }

    @Override
    protected String getSoapAction() {
        return "\"urn:ISrvActivesGet/GetRoamingActivesForMobileApplication\"";
    }
}
