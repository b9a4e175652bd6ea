/*
 * Builds the SOAP envelope for a GetUserRolesPost call. The body element holds a userId child,
 * with the int written in decimal, followed by a token child read from the preferences passed to
 * the constructor.
 */
package com.dornevan.roles.web.soap.envelope;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;

public class GetUserRolesPostSoapHelper extends QuatenusSoapHelper {

    private final int mUserId;

    public GetUserRolesPostSoapHelper(ApplicationPreferences prefs, int userID) {
        super(prefs);
        this.mUserId = userID;
    }

    @Override
    public String getSoapEnvelope() {
        final SoapBuilder builder = new SoapBuilder();
        final SoapComplexElement body = new SoapComplexElement("GetUserRolesPost", "");
        final SoapSimpleElement userId = new SoapSimpleElement("userId", "", String.valueOf(mUserId), "i");
        // The token is fetched when the envelope is built, not when the helper is constructed. A
        // token replaced between those two moments is therefore the new one.
        final SoapSimpleElement userToken = new SoapSimpleElement("token", "", preferences.getBestToken().getToken(), "i");
        body.addSoapElement(userId);
        body.addSoapElement(userToken);
        return builder.buildSoap(body);
    }
}
