/*
 * Posts a SOAP request to the team service for a company's tasks of the user. It asks either for
 * what changed since a last request time or for a start and finish window. Long.MIN_VALUE marks a
 * time that was not given: the two shorter constructors fill the unused fields with it, and the
 * envelope picks its branch by testing lastRequestEpochMilis against it. Times are held in
 * milliseconds and sent as whole seconds, with the time zone fixed to UTC.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.web.dal.GetTasksOfUserItem;
import com.dornevan.xml.GetTasksOfUserXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class GetTasksOfUserLoader extends QuatenusWSPostLoader<GetTasksOfUserItem> {
    private final int companyId;
    /**
     * Long.MIN_VALUE means not set. When this is set, it takes priority over the start and finish
     * window.
     */
    private final long lastRequestEpochMilis;
    private final long startEpochMilis;
    private final long finishEpochMilis;

    public GetTasksOfUserLoader(int companyId, long lastRequestEpochMilis, long startEpochMilis, long finishEpochMilis) {
        super();
        this.companyId = companyId;
        this.lastRequestEpochMilis = lastRequestEpochMilis;
        this.startEpochMilis = startEpochMilis;
        this.finishEpochMilis = finishEpochMilis;
    }

    public GetTasksOfUserLoader(int companyId, long lastRequestEpochMilis) {
        // Incremental form: the envelope carries lastRequestDate and no window.
        this(companyId, lastRequestEpochMilis, Long.MIN_VALUE, Long.MIN_VALUE);
    }

    public GetTasksOfUserLoader(int companyId, long startEpochMilis, long finishEpochMilis) {
        // Window form: the envelope carries startDate and finishDate and no lastRequestDate.
        this(companyId, Long.MIN_VALUE, startEpochMilis, finishEpochMilis);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        String urlString = preferences.getUrl() + "/Quatenus10/QDats/SrvTeamGet.svc/soap";
        Uri.Builder builder = Uri.parse(urlString).buildUpon();
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetTasksOfUserXMLHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences preferences) {
        return new GetTasksOfUserPostSoapHelper(preferences, this);
    }

    @Override
    protected String getSoapAction() {
        return "\"urn:ISrvTeamGet/GetTasksOfUser\"";
    }

    private class GetTasksOfUserPostSoapHelper extends QuatenusSoapHelper {
        private final GetTasksOfUserLoader mLoader;

        GetTasksOfUserPostSoapHelper(ApplicationPreferences preferences, GetTasksOfUserLoader loader) {
            super(preferences);
            mLoader = loader;
        }

        @Override
        public String getSoapEnvelope() {
            SoapBuilder builder = new SoapBuilder();

            SoapComplexElement body = new SoapComplexElement("GetTasksOfUser", "");
            body.addSoapElement(new SoapSimpleElement("companyId", "", String.valueOf(mLoader.companyId), "i"));
            // The branch depends only on this sentinel, so when the four-argument constructor is
            // given all three times, only lastRequestDate is sent.
            if (mLoader.lastRequestEpochMilis != Long.MIN_VALUE) {
                // Milliseconds become seconds by integer division, which truncates toward zero:
                // 1700000000999 becomes 1700000000.
                body.addSoapElement(new SoapSimpleElement("lastRequestDate", "", String.valueOf(mLoader.lastRequestEpochMilis / 1000L), "i"));
            } else {
                body.addSoapElement(new SoapSimpleElement("startDate", "", String.valueOf(mLoader.startEpochMilis / 1000L), "i"));
                body.addSoapElement(new SoapSimpleElement("finishDate", "", String.valueOf(mLoader.finishEpochMilis / 1000L), "i"));
            }
            // The application name comes from the context of the preferences, while the token
            // below comes from getPreferences().
            body.addSoapElement(new SoapSimpleElement("applicationName", "", DeviceUtils.getAppName(preferences.getContext()), "i"));
            body.addSoapElement(new SoapSimpleElement("timeZoneInfo", "", "UTC", "i"));
            body.addSoapElement(new SoapSimpleElement("token", "", getPreferences().getBestToken().getToken(), "i"));

            return builder.buildSoap(body);
        }
    }
}
