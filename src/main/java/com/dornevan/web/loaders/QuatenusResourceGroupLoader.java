/*
 * Fetches the team list of one company, asking for team users but not team devices, and parses it
 * into the inherited collection. The paging and sort parameters are sent empty.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetResourceGroupXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class QuatenusResourceGroupLoader extends QuatenusWSGetLoader<QuatenusResourceGroup> {

    private int companyId;

    public QuatenusResourceGroupLoader(int companyId) {
        this.companyId = companyId;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences appPreferences) {
        String getTeamsArgs = "";
        try {
            // Percent-encodes the JSON arguments so they can go in the query string. If encoding
            // throws, getTeamsArgs stays empty and the request goes out with args set to nothing.
            getTeamsArgs = URLEncoder.encode("{\"GetTeamsUsers\": \"true\", \"GetTeamsDevices\": \"false\"}", "UTF-8");
        } catch (Exception ex) {
        }
        // Locale.US keeps companyIds in ASCII digits. Only spaces in the time zone id are replaced
        // with %20, and the culture is inserted raw.
        return String.format(Locale.US, "%s%s?args=%s&filter=&timeZoneOffset=%s&cultureInfo=%s&companyIds=%d&currentpage=&pagesize=&sortcolumnname=&sortdirection="
                , appPreferences.getUrl()
                , "/Quatenus10/QDats/SrvGtiTeamGet.svc/GetTeamsList"
                , getTeamsArgs
                , appPreferences.getTimeZoneId().replace(" ", "%20")
                , QuatenusSystem.getCultureInfo()
                , companyId
        );
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetResourceGroupXmlHandler((ArrayList<QuatenusResourceGroup>) collection, new QuatenusEncryptedResult());
    }
}
