/*
 * Builds the SOAP envelope for the SubmitPhase4 wizard call, serialized by Simple XML. It carries
 * the wizard id, status and validation flag under srv:SubmitPhase4, and notes nested in
 * srv:phase4. The constructor fills the language, Windows time-zone id and token from device state
 * and stored preferences, so callers supply only the phase data.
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

@SuppressWarnings({"WeakerAccess", "CanBeFinal"})
@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "sin", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.ServiceImplementation"),
        @Namespace(prefix = "srv", reference = "http://services.quatenus.com/qdats/srvwizard")
})
public class WizardSubmitPhase4 {
	@Element(name = "srv:deviceActivationWizardId")
	@Path(value = "soapenv:Body/srv:SubmitPhase4")
	private int e001_wizardId;

	@Element(name = "srv:status")
	@Path(value = "soapenv:Body/srv:SubmitPhase4")
	private int e002_status;

	// Optional, so a null notes value omits the element instead of writing an empty one.
	@Element(name = "sin:Notes", required = false)
	@Path(value = "soapenv:Body/srv:SubmitPhase4/srv:phase4")
	private String e102_notes;

	@Element(name = "srv:preformValidation")
	@Path(value = "soapenv:Body/srv:SubmitPhase4")
	private boolean e904_preformValidation;

	@Element(name = "srv:selectedLanguage")
	@Path(value = "soapenv:Body/srv:SubmitPhase4")
	private String e902_selectedLanguage;

	@Element(name = "srv:timezoneOffset")
	@Path(value = "soapenv:Body/srv:SubmitPhase4")
	private String e903_timezoneOffset;

	@Element(name = "srv:token")
	@Path(value = "soapenv:Body/srv:SubmitPhase4")
	private String e910_token;

    public WizardSubmitPhase4(int e001_wizardId, int e002_status, String e102_notes, boolean e904_preformValidation) {
        this.e001_wizardId = e001_wizardId;
        this.e002_status = e002_status;
        this.e102_notes = e102_notes;
        this.e904_preformValidation = e904_preformValidation;

        // Read at construction time: an envelope kept after a locale or zone change still holds
        // the earlier values.
        this.e902_selectedLanguage = QuatenusSystem.getCultureInfo();
        this.e903_timezoneOffset = Constants.QTimeZone.getDefaultWindowsTimeZone();
        // The best token is used only when it is present and valid. If not, the element is still
        // written, with an empty string.
        this.e910_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid()
                ? ApplicationPreferences.getInstance().getBestToken().getToken()
                : "";
    }
}
