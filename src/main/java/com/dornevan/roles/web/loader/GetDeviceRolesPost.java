/*
 * Fetches the roles assigned to one device by posting a SOAP request to the SrvSecurityGet
 * endpoint under the configured base URL. getSoap builds the envelope from the device identifier,
 * and getSoapAction supplies the matching action. executeRequest sends them through
 * executeSoapRequestWithoutToken. getXMLParser creates a GetDeviceRolesPostXMLHandler that fills
 * the inherited collection with DeviceRole items and records the device id, which getDeviceId then
 * exposes.
 */
package com.dornevan.roles.web.loader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.roles.web.soap.envelope.GetDeviceRolesPostSoapHelper;
import com.dornevan.roles.web.xml.GetDeviceRolesPostXMLHandler;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GetDeviceRolesPost extends QuatenusWSPostLoader<DeviceRole> {
    private final String mDeviceIdentifier;
    /**
     * Set only by getXMLParser, so it stays null until the base loader has asked for a parser.
     */
    private GetDeviceRolesPostXMLHandler mParser;


    /**
     * Gives null before any parser exists; afterwards it forwards whatever the handler has
     * recorded.
     */
    public Integer getDeviceId() {
        return mParser == null ? null : mParser.getDeviceId();
    }

    public GetDeviceRolesPost(String deviceIdentifier) {
        super();
        this.mDeviceIdentifier = deviceIdentifier;
    }


    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        return Uri.parse(prefs.getUrl() + "/Quatenus10/QDats/SrvSecurityGet.svc/soap").buildUpon().build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // A fresh handler is made on each call and kept in mParser, so getDeviceId reflects the
        // latest parse. The handler writes straight into the inherited collection.
        mParser = new GetDeviceRolesPostXMLHandler(collection, new QuatenusEncryptedResult());
        return mParser;
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
        return new GetDeviceRolesPostSoapHelper(prefs, mDeviceIdentifier);
    }

    @Override
    protected String executeRequest(Context context, ApplicationPreferences prefs, String mUrl, QuatenusWSUtils.onWebServiceResult callback, boolean resent) throws ParserConfigurationException, SAXException, IOException {
        // Uses this.context rather than the context parameter, and does not pass the resent flag
        // on, unlike GetUserRolesPost.
        return new QuatenusWSUtils().executeSoapRequestWithoutToken(this.context, prefs, mUrl, getSoapAction(), getSoap(prefs),false, callback);
    }

    @Override
    protected boolean getUseTokenOnRetry() {
        // Matches the tokenless send above: the base loader is told not to use a token when
        // retrying.
        return false;
    }

    @Override
    protected String getSoapAction() {
        // The value keeps its surrounding double quotes, since a SOAP 1.1 SOAPAction header
        // carries a quoted URI.
        return "\"urn:ISrvSecurityGet/GetDeviceRolesPost\"";
    }


}
