/*
 * Builds the SOAP envelope for a SkipCurrentPhase request. It carries the wizard id, a status, the
 * current phase number and optional skip notes, all under soapenv:Body/srv:SkipCurrentPhase. The
 * constructor adds a culture string, a time-zone string derived from the JVM default zone, and the
 * session token. The class has no accessors, so every value is fixed once it is constructed.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.Constants;

import java.util.TimeZone;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "srv", reference = "http://services.fleetvendor.example/qdats/srvwizard")})
@Root(name = "soapenv:Envelope", strict = false)

public class WizardSkipCurrentPhase {
    // The id, status and current phase are int primitives, so they are always written, even when
    // the caller passes 0.
    @Element(name="srv:deviceActivationWizardId")
    @Path("soapenv:Body/srv:SkipCurrentPhase")
    private int e001_wizardId;

    @Element(name="srv:status")
    @Path("soapenv:Body/srv:SkipCurrentPhase")
    private int e011_status;

    @Element(name="srv:currentFase")
    @Path("soapenv:Body/srv:SkipCurrentPhase")
    private int e021_currentFase;

    // Skip notes are the only optional element, and a null value leaves the element out.
    @Element(name="srv:skipNotes", required = false)
    @Path("soapenv:Body/srv:SkipCurrentPhase")
    private String e031_skipNotes;

    @Element(name="srv:selectedLanguage")
    @Path("soapenv:Body/srv:SkipCurrentPhase")
    private String e041_selectedLanguage;

    @Element(name="srv:timezoneOffset")
    @Path("soapenv:Body/srv:SkipCurrentPhase")
    private String e051_timezoneOffset;

    @Element(name="srv:token")
    @Path("soapenv:Body/srv:SkipCurrentPhase")
    private String e061_token;

    public WizardSkipCurrentPhase(int id
            , int status
            , int currentFase
            , String skipNotes
    ) {
        // The default zone is captured once, so the offset string reflects the default in force
        // when the object is built, not when it is sent.
        TimeZone tz = TimeZone.getDefault();

        e001_wizardId = id;
        e011_status = status;
        e021_currentFase = currentFase;
        e031_skipNotes = skipNotes;

        e041_selectedLanguage = QuatenusSystem.getCultureInfo();
        e051_timezoneOffset = Constants.QTimeZone.getWindowsTimeZone(tz);
        // This follows the same fallback as the other wizard envelopes: a missing or invalid best
        // token yields an empty string.
        e061_token = ApplicationPreferences.getInstance().getBestToken() != null
                && ApplicationPreferences.getInstance().getBestToken().isValid()
                ? ApplicationPreferences.getInstance().getBestToken().getToken()
                : "";
    }
}
