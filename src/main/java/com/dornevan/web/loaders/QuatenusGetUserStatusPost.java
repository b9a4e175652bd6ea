/*
 * Asks the security service over SOAP for a user's status and produces a single Boolean in
 * collection. getSoap wraps the login information in a GetUserStatus envelope through the inner
 * helper. executeRequest posts that envelope with the quoted SOAP action. The inner parser clears
 * collection when a document starts and adds one Boolean when the GetUserStatusResult element
 * closes. Retrying with a token is turned off.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class QuatenusGetUserStatusPost extends QuatenusWSPostLoader<Boolean> {

    /**
     * Holds the value that becomes the loginInformation element's content in every envelope this
     * loader sends.
     */
    private final String mLoginInformation;

    public QuatenusGetUserStatusPost(String loginInformation) {
        super();
        mLoginInformation = loginInformation;
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
        return new UserStatusPostSoapHelper(prefs, mLoginInformation);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        Uri uri = Uri.parse(prefs.getUrl() + "/Quatenus10/QDats/SrvSecurityGet.svc/soap");
        return uri.buildUpon().build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetUserStatusParser(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected String executeRequest(Context context, ApplicationPreferences prefs, String url, QuatenusWSUtils.onWebServiceResult callBack, boolean retryOnBadToken) throws ParserConfigurationException, SAXException, IOException {
        QuatenusWSUtils webRequest = new QuatenusWSUtils();
        // Builds a new soap helper from the current prefs on every request and passes the caller's
        // retry flag through.
        return webRequest.executeSoapRequest(this.context, prefs, url, getSoapAction(), getSoap(prefs), false, callBack, retryOnBadToken);
    }

    @Override
    protected boolean getUseTokenOnRetry() {
        return false;
    }

    @Override
    protected String getSoapAction() {
        // The action value keeps its surrounding double quotes, because the SOAP 1.1 SOAPAction
        // header is sent as a quoted string.
        return "\"urn:ISrvSecurityGet/GetUserStatus\"";
    }

    private class UserStatusPostSoapHelper extends QuatenusSoapHelper {

        private final String mLoginInformation;

        UserStatusPostSoapHelper(ApplicationPreferences prefs, String loginInformation) {
            super(prefs);
            this.mLoginInformation = loginInformation;
        }

        @Override
        public String getSoapEnvelope() {
            SoapBuilder builder = new SoapBuilder();

            // The body holds one GetUserStatus element with one loginInformation child. buildSoap
            // adds the surrounding envelope.
            SoapComplexElement elem = new SoapComplexElement("GetUserStatus", "");
            elem.addSoapElement(new SoapSimpleElement("loginInformation", "", mLoginInformation, "i"));

            // Obtain the full soap envelope.
            return builder.buildSoap(elem);
        }
    }

    private class GetUserStatusParser extends QuatenusDefaultHandler{

        private List<Boolean> mUserStatus;

        GetUserStatusParser(List<Boolean> userStatusList, QuatenusEncryptedResult crypt) {
            super(crypt);
            mUserStatus = userStatusList;
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            // Resets the text buffer and the shared list, so a reused loader returns one result
            // per parse and not results left over from earlier parses.
            valorActual = new StringBuilder();
            mUserStatus.clear();
        }

        @Override
        public void endMyElement(String uri, String localName, String qName) throws SAXException {
            if (localName.equals("GetUserStatusResult")) {
                // parseBoolean returns true only for "true" in any letter case. Text such as "
                // True " becomes true after trimming, while empty or other text becomes false.
                mUserStatus.add(Boolean.parseBoolean(valorActual.toString().trim()));
            }
        }
    }
}
