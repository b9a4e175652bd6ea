/*
 * Fetches the roles of one user by posting a SOAP request, built from the user id and a token, to
 * the SrvSecurityGet SOAP endpoint. Results land in the inherited collection through
 * GetDeviceRolesPostXMLHandler, the same handler the device loaders use, so user roles arrive as
 * DeviceRole items.
 */
package com.dornevan.roles.web.loader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.roles.web.soap.envelope.GetUserRolesPostSoapHelper;
import com.dornevan.roles.web.xml.GetDeviceRolesPostXMLHandler;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GetUserRolesPost extends QuatenusWSPostLoader<DeviceRole> {
    private final int mUserID;

    public GetUserRolesPost(int userID) {
        super();
        this.mUserID = userID;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        return Uri.parse(prefs.getUrl() + "/Quatenus10/QDats/SrvSecurityGet.svc/soap").buildUpon().build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The handler is not kept in a field, so unlike the device loaders this class offers no
        // getDeviceId.
        return new GetDeviceRolesPostXMLHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
        // A new helper is built each time executeRequest runs. The token it reads from preferences
        // is therefore the one current at send time.
        return new GetUserRolesPostSoapHelper(prefs, mUserID);
    }

    @Override
    protected String executeRequest(Context context, ApplicationPreferences prefs, String mUrl, QuatenusWSUtils.onWebServiceResult callback, boolean resent) throws ParserConfigurationException, SAXException, IOException {
        // Goes through executeSoapRequest rather than the tokenless variant, and forwards the
        // resent flag that GetDeviceRolesPost drops.
        return new QuatenusWSUtils().executeSoapRequest(this.context, prefs, mUrl, getSoapAction(), getSoap(prefs),false, callback, resent);
    }

    @Override
    protected String getSoapAction() {
        // Names the same operation, GetUserRolesPost, as the body element built by
        // GetUserRolesPostSoapHelper.
        return "\"urn:ISrvSecurityGet/GetUserRolesPost\"";
    }

}
