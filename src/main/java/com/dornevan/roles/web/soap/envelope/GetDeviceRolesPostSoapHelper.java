/*
 * Builds the SOAP envelope for a GetDeviceRolesPost call. The body is a single GetDeviceRolesPost
 * element holding one deviceIdentifier child with the identifier given to the constructor. No
 * token element is added, which fits the tokenless send that GetDeviceRolesPost uses.
 */
package com.dornevan.roles.web.soap.envelope;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;

public class GetDeviceRolesPostSoapHelper extends QuatenusSoapHelper {
    private final String mDeviceIdentifier;

    public GetDeviceRolesPostSoapHelper(ApplicationPreferences prefs, String deviceIdentifier) {
        super(prefs);
        this.mDeviceIdentifier = deviceIdentifier;
    }

    @Override
    public String getSoapEnvelope() {
        final SoapBuilder builder = new SoapBuilder();
        final SoapComplexElement body = new SoapComplexElement("GetDeviceRolesPost", "");
        // The identifier string is placed as given, with no conversion.
        final SoapSimpleElement deviceIdentifier = new SoapSimpleElement("deviceIdentifier", "", mDeviceIdentifier, "i");
        body.addSoapElement(deviceIdentifier);
        return builder.buildSoap(body);
    }
}
