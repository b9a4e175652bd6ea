/*
 * Builds the SOAP envelope for the SubmitPhase3 wizard call, mapped to XML with Simple XML
 * annotations. The caller passes epoch-millisecond start and finish times, which the constructor
 * shifts by the default zone's offset and turns into decimal strings in the nested srv:phase3
 * object. Language, time-zone id and token are filled in from device state and preferences. Unlike
 * phases 2, 4 and 5, the zone sent here comes from the same TimeZone used for the date shift.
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

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "sin", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.ServiceImplementation"),
        @Namespace(prefix = "srv", reference = "http://services.quatenus.com/qdats/srvwizard")
})
public class WizardSubmitPhase3 {
	@Element(name = "srv:deviceActivationWizardId")
	@Path(value = "soapenv:Body/srv:SubmitPhase3")
	private int e001_wizardId;

	@Element(name = "srv:status")
	@Path(value = "soapenv:Body/srv:SubmitPhase3")
	private int e002_status;



	// All three phase3 members are marked optional, so a null notes value leaves its element out.
	// The two date strings are never null, because the constructor derives them from primitives.
	@Element(name = "sin:FinishDateAsString", required = false)
	@Path(value = "soapenv:Body/srv:SubmitPhase3/srv:phase3")
	private String e101_finishDateAsString;

    @Element(name = "sin:Notes", required = false)
    @Path(value = "soapenv:Body/srv:SubmitPhase3/srv:phase3")
    private String e102_notes;

    @Element(name = "sin:StartDateAsString", required = false)
    @Path(value = "soapenv:Body/srv:SubmitPhase3/srv:phase3")
    private String e103_startDateAsString;


	@Element(name = "srv:preformValidation")
	@Path(value = "soapenv:Body/srv:SubmitPhase3")
	private boolean e904_preformValidation;

	@Element(name = "srv:selectedLanguage")
	@Path(value = "soapenv:Body/srv:SubmitPhase3")
	private String e902_selectedLanguage;

	@Element(name = "srv:timezoneOffset")
	@Path(value = "soapenv:Body/srv:SubmitPhase3")
	private String e903_timezoneOffset;

	@Element(name = "srv:token")
	@Path(value = "soapenv:Body/srv:SubmitPhase3")
	private String e910_token;

    // Both dates arrive as epoch milliseconds. They leave as local wall-clock milliseconds in
    // string form.
    public WizardSubmitPhase3(int e001_wizardId, int e002_status, long e101_finishDate, String e102_notes, long e103_startDate, boolean e904_preformValidation) {
        // One TimeZone instance drives both date shifts and the timezoneOffset element, which
        // keeps the shifted values and the sent zone id consistent.
        TimeZone tz = TimeZone.getDefault();

        this.e001_wizardId = e001_wizardId;
        this.e002_status = e002_status;

        // Set Phase3 Elements
        e103_startDate += tz.getOffset(e103_startDate);
        // getOffset includes daylight saving at that instant, so each date gets its own offset.
        // Example: at an offset of 3,600,000 ms, 1,000,000,000,000 becomes 1,000,003,600,000, sent
        // as "1000003600000".
        e101_finishDate += tz.getOffset(e101_finishDate);

        this.e101_finishDateAsString = String.valueOf(e101_finishDate);
        this.e102_notes = e102_notes;
        this.e103_startDateAsString = String.valueOf(e103_startDate);

        // Set Config
        this.e904_preformValidation = e904_preformValidation;

        this.e902_selectedLanguage = QuatenusSystem.getCultureInfo();
        // Converts the captured tz rather than calling getDefaultWindowsTimeZone as the other
        // phases do.
        this.e903_timezoneOffset = Constants.QTimeZone.getWindowsTimeZone(tz);
        this.e910_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid()
                            ? ApplicationPreferences.getInstance().getBestToken().getToken()
                            : "";
    }
}
