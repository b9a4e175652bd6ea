package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusDigitalObject;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetQuatenusDigitalObjectsXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

/**
 * Loads the digital objects attached to one record of the given scope.
 */
public class QuatenusDigitalObjectsLoader extends QuatenusWSGetLoader<QuatenusDigitalObject> {

    private final String scope;
    private final long foreignKeyId;
    private final int companyId;

    /**
     * Constructor without company ids parameter for SrvGtiGet/GetDigitalObjects method.
     *
     * @param scope the method action
     * @param foreignKeyId the method action primary key
     */
    public QuatenusDigitalObjectsLoader(String scope, long foreignKeyId) {
        collection = new ArrayList<>();
        this.scope = scope;
        this.foreignKeyId = foreignKeyId;
        // -1 means no company, so the companyIds parameter is left out.
        this.companyId = -1;
    }

    /**
     * Constructor with company ids parameter for SrvGtiGet/GetDigitalObjects method.
     *
     * @param scope the method action
     * @param companyId the method company id
     * @param foreignKeyId the method action primary key
     */
    public QuatenusDigitalObjectsLoader(final String scope, final int companyId,  final long foreignKeyId) {
        collection = new ArrayList<>();
        this.scope = scope;
        this.foreignKeyId = foreignKeyId;
        this.companyId = companyId;
    }

    @Override
    protected String getUrl(Context ctx, ApplicationPreferences app) {
        final Uri.Builder builder = Uri.parse(app.getUrl() + "/quatenus10/QDats/SrvGtiGet.svc/GetDigitalObjects").buildUpon();

        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        builder.appendQueryParameter("timeZoneOffset", "UTC");
        builder.appendQueryParameter("scope", scope);
        builder.appendQueryParameter("foreignKeyId", String.valueOf(foreignKeyId));

        // Zero or a negative id is also treated as no company.
        if (companyId > 0) {
            // Company ids are only sent when a company id was given.
		    builder.appendQueryParameter("companyIds", String.valueOf(companyId));
        }

        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetQuatenusDigitalObjectsXMLHandler(collection, new QuatenusEncryptedResult());
    }
}
