/*
 * Requests operational document classes for a company and the current device. The company is
 * either the one passed in, or the preferences' company when -1 is given. getXMLParser fills the
 * ArrayList created as the inherited collection with the parsed reply.
 */
package com.talroro.professional.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.QuatenusOperationalDocumentClasses;
import com.talroro.professional.xml.GetOperationalDocumentClassesXMLHandler;

import java.util.ArrayList;

public class QuatenusOperationalDocumentClassesLoader extends QuatenusWSSecureGetLoader<QuatenusOperationalDocumentClasses> {

    /**
     * The value -1 means the company stored in ApplicationPreferences is used instead.
     */
    int companyId;

    public QuatenusOperationalDocumentClassesLoader(int companyId) {
        // The collection must be an ArrayList, because getXMLParser casts it to one.
        collection = new ArrayList<>();
        this.companyId = companyId;
    }


    @Override
    protected String getUrl(Context context, ApplicationPreferences applicationPreferences) {
        MyCarApplicationPreferences myCarApplicationPreferences = MyCarApplicationPreferences.getInstance(context);
        // No Locale is passed, and the ids go through %s, so they print with String.valueOf and no
        // grouping. Only spaces in the time zone id are escaped; culture and other values are
        // inserted as they are.
        String url = String.format("%s%s?filter=&companyIds=%s&containerIds=&deviceIds=%s&cultureInfo=%s&timeZoneOffset=%s",
                applicationPreferences.getUrl(),
                "/Quatenus10/QDats/SrvGtiGet.svc/getOperationalDocClasses",
                companyId == -1 ? applicationPreferences.getCompanyId() : companyId,
                myCarApplicationPreferences.getCurrentDeviceId(),
                QuatenusSystem.getCultureInfo(),
                applicationPreferences.getTimeZoneId().replace(" ", "%20"));
        return url;
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
        return new GetOperationalDocumentClassesXMLHandler((ArrayList<QuatenusOperationalDocumentClasses>) collection, result);
    }
}
