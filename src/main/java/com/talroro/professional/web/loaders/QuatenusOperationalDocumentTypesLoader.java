/*
 * Requests document types for a company and the current device, and parses the reply into the
 * ArrayList created as the inherited collection. A company id of -1 falls back to the company
 * stored in preferences. The query differs from the document-class loader only in its service
 * path.
 */
package com.talroro.professional.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.QuatenusOperationalDocumentTypes;
import com.talroro.professional.xml.GetOperationalDocumentTypesXMLHandler;

import java.util.ArrayList;

public class QuatenusOperationalDocumentTypesLoader extends QuatenusWSSecureGetLoader<QuatenusOperationalDocumentTypes> {

    /**
     * The value -1 selects the preferences' company id when getUrl builds the query.
     */
    int companyId;

    public QuatenusOperationalDocumentTypesLoader(int companyId) {
        // getXMLParser casts this to ArrayList, so it must stay an ArrayList.
        collection = new ArrayList<>();
        this.companyId = companyId;
    }


    @Override
    protected String getUrl(Context context, ApplicationPreferences applicationPreferences) {
        MyCarApplicationPreferences myCarApplicationPreferences = MyCarApplicationPreferences.getInstance(context);
        // The ids are formatted with %s, and only spaces in the time zone id become %20; the other
        // parameters are not URL-encoded.
        String url = String.format("%s%s?filter=&companyIds=%s&containerIds=&deviceIds=%s&cultureInfo=%s&timeZoneOffset=%s",
                applicationPreferences.getUrl(),
                "/Quatenus10/QDats/SrvGtiGet.svc/getDocumentTypes",
                companyId == -1 ? applicationPreferences.getCompanyId() : companyId,
                myCarApplicationPreferences.getCurrentDeviceId(),
                QuatenusSystem.getCultureInfo(),
                applicationPreferences.getTimeZoneId().replace(" ", "%20"));
        return url;
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
        return new GetOperationalDocumentTypesXMLHandler((ArrayList<QuatenusOperationalDocumentTypes>) collection, result);
    }
}
