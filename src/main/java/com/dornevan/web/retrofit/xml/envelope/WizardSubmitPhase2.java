/*
 * Builds the SOAP envelope for the SubmitPhase2 wizard call, mapped to XML through Simple XML
 * annotations. The constructor copies the caller's wizard id, status, IMEI, notes and flags, then
 * reads the language, Windows time-zone id and session token from app-wide singletons, so the
 * object is ready to serialize once built. Most fields sit under soapenv:Body/srv:SubmitPhase2,
 * while IMEI and notes are nested one level deeper in srv:phase2.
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

/**
 * With strict set to false, reading XML into this class skips elements that have no matching
 * field. The prefixes below are bound on the root element: srv for operation arguments and sin for
 * the nested phase2 members.
 */
@SuppressWarnings({"WeakerAccess", "CanBeFinal"})
@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "sin", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.ServiceImplementation"),
        @Namespace(prefix = "srv", reference = "http://services.quatenus.com/qdats/srvwizard")
})
public class WizardSubmitPhase2 {
	@Element(name = "srv:deviceActivationWizardId")
	@Path(value = "soapenv:Body/srv:SubmitPhase2")
	private int e001_wizardId;

	@Element(name = "srv:status")
	@Path(value = "soapenv:Body/srv:SubmitPhase2")
	private int e002_status;

	// Uses the sin prefix because it belongs to the nested phase2 object, not to the operation
	// itself.
	@Element(name = "sin:DeviceImei")
	@Path(value = "soapenv:Body/srv:SubmitPhase2/srv:phase2")
	private String e101_deviceImei;

	@Element(name = "sin:Notes")
	@Path(value = "soapenv:Body/srv:SubmitPhase2/srv:phase2")
	private String e102_notes;

	@Element(name = "srv:preformValidation")
	@Path(value = "soapenv:Body/srv:SubmitPhase2")
	private boolean e904_preformValidation;

    // Boxed Boolean, unlike the other flags, so a null can be passed in; the element is
    // left out when null.
    @Element(name = "srv:sendResetCommand", required = false)
    @Path(value = "soapenv:Body/srv:SubmitPhase2")
    private Boolean e907_sendResetCommand;

	@Element(name = "srv:selectedLanguage")
	@Path(value = "soapenv:Body/srv:SubmitPhase2")
	private String e902_selectedLanguage;

	@Element(name = "srv:timezoneOffset")
	@Path(value = "soapenv:Body/srv:SubmitPhase2")
	private String e903_timezoneOffset;

	@Element(name = "srv:token")
	@Path(value = "soapenv:Body/srv:SubmitPhase2")
	private String e910_token;

    public WizardSubmitPhase2(int e001_wizardId, int e002_status, String e101_deviceImei, String e102_notes, boolean e904_preformValidation, Boolean e907_sendResetCommand) {
        this.e001_wizardId = e001_wizardId;
        this.e002_status = e002_status;
        this.e101_deviceImei = e101_deviceImei;
        this.e102_notes = e102_notes;
        this.e904_preformValidation = e904_preformValidation;
        this.e907_sendResetCommand = e907_sendResetCommand;

        // Language and zone are taken from the device when the object is built, not when it is
        // sent.
        this.e902_selectedLanguage = QuatenusSystem.getCultureInfo();
        this.e903_timezoneOffset = Constants.QTimeZone.getDefaultWindowsTimeZone();
        // getBestToken() is called up to three times, and its token is sent only if it exists and
        // isValid() holds. Otherwise the element carries an empty string.
        this.e910_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid()
                                ? ApplicationPreferences.getInstance().getBestToken().getToken()
                                : "";
    }
}
