/*
 * Builds the SOAP envelope for a SendCommand call under the srv namespace, for Simple XML to
 * serialize. The constructor takes the wizard id and command type from its arguments. It reads
 * language, timezone offset and token from shared app state at that moment, so later preference
 * changes do not affect a built object.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.Constants;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
    @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
    @Namespace(prefix = "srv", reference = "http://services.quatenus.com/qdats/srvwizard")
})
public class SendCommand {

    // Command type names meant for the second constructor argument, sent as-is in
    // srv:commandTypeName.
    public static class Command {
        public static final String LOCK = "Lock";
        public static final String UNLOCk = "Unlock";
    }

    @Element(name = "srv:deviceActivationWizardId")
    @Path("soapenv:Body/srv:SendCommand")
    private int e001_wizardId;
    @Element(name = "srv:commandTypeName")
    @Path("soapenv:Body/srv:SendCommand")
    private String e002_command;

    @Element(name = "srv:selectedLanguage")
    @Path("soapenv:Body/srv:SendCommand")
    private String e902_selectedLanguage;

    @Element(name = "srv:timezoneOffset")
    @Path("soapenv:Body/srv:SendCommand")
    private String e903_timezoneOffset;

    @Element(name = "srv:token")
    @Path("soapenv:Body/srv:SendCommand")
    private String e910_token;



    public SendCommand(final int wizardId, final String command) {
        e001_wizardId = wizardId;
        e002_command = command;

        // Language and timezone are read once here, not when the envelope is serialized.
        e902_selectedLanguage = QuatenusSystem.getCultureInfo();
        e903_timezoneOffset = Constants.QTimeZone.getDefaultWindowsTimeZone();

        // The stored token is used only when a best token exists and reports itself valid.
        // Otherwise an empty string is stored, so the srv:token element is still written, just
        // without text.
        if (ApplicationPreferences.getInstance().getBestToken() != null
                && ApplicationPreferences.getInstance().getBestToken().isValid()) {

            e910_token = ApplicationPreferences.getInstance().getBestToken().getToken();
        } else {
            e910_token = "";
        }

    }
}
