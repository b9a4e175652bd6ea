/*
 * Builds the SOAP envelope for DeleteMessagesPOST: one element under the tempuri.org namespace
 * carrying the culture info, the message ids and the session token.
 */
package com.ralrivik.web.post;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;

public class DeleteMessagesSoapHelper extends QuatenusSoapHelper {

    private final String messageToDelete;

    public DeleteMessagesSoapHelper(ApplicationPreferences applicationPreferences, String messageToDelete) {
        super(applicationPreferences);

        this.messageToDelete = messageToDelete;
    }

    @Override
    public String getSoapEnvelope() {
        SoapBuilder soapBuilder = new SoapBuilder();
        // The tem prefix registered here must match the prefix given to each element below, or
        // those elements fall outside the declared namespace.
        soapBuilder.addNamespace("http://tempuri.org/", "tem");

        SoapComplexElement sce = new SoapComplexElement("DeleteMessagesPOST", "tem");
        sce.addSoapElement(new SoapSimpleElement("cultureInfo", "tem", QuatenusSystem.getCultureInfo(), null));
        sce.addSoapElement(new SoapSimpleElement("messageIds", "tem", messageToDelete, null));
        // The token is read when the envelope is built, not when the helper is created.
        sce.addSoapElement(new SoapSimpleElement("token", "tem", preferences.getBestToken().getToken(), null));

        return soapBuilder.buildSoap(sce);
    }

}
