/*
 * Builds the SOAP envelope for the SubmitPhase5 wizard call, serialized by Simple XML. It has no
 * nested phase object: every element sits directly under soapenv:Body/srv:SubmitPhase5. The caller
 * gives the wizard id, status and validation flag, and the constructor adds language, Windows
 * time-zone id and token from device state and preferences.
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
public class WizardSubmitPhase5 {
	// The primitive int and boolean fields are always written, because a primitive can never be
	// null.
	@Element(name = "srv:deviceActivationWizardId")
	@Path(value = "soapenv:Body/srv:SubmitPhase5")
	private
	int e001_wizardId;

	@Element(name = "srv:status")
	@Path(value = "soapenv:Body/srv:SubmitPhase5")
	private int e002_status;

	@Element(name = "srv:preformValidation")
	@Path(value = "soapenv:Body/srv:SubmitPhase5")
	private boolean e904_preformValidation;

	@Element(name = "srv:selectedLanguage")
	@Path(value = "soapenv:Body/srv:SubmitPhase5")
	private String e902_selectedLanguage;

	@Element(name = "srv:timezoneOffset")
	@Path(value = "soapenv:Body/srv:SubmitPhase5")
	private String e903_timezoneOffset;

	@Element(name = "srv:token")
	@Path(value = "soapenv:Body/srv:SubmitPhase5")
	private String e910_token;

    public WizardSubmitPhase5(int e001_wizardId, int e002_status, boolean e904_preformValidation) {
        this.e001_wizardId = e001_wizardId;
        this.e002_status = e002_status;
        this.e904_preformValidation = e904_preformValidation;

        // These three values come from global state at construction, not from constructor
        // arguments.
        this.e902_selectedLanguage = QuatenusSystem.getCultureInfo();
        this.e903_timezoneOffset = Constants.QTimeZone.getDefaultWindowsTimeZone();
        // An absent or invalid token gives an empty string here rather than leaving the element
        // out.
        this.e910_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid()
                ? ApplicationPreferences.getInstance().getBestToken().getToken()
                : "";
    }
}
