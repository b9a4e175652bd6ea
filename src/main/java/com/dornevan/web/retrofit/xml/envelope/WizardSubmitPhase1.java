/*
 * Builds the SOAP envelope for a SubmitPhase1 request, which sends first-phase device activation
 * data. The wizard id, status, validation flag, culture, time zone and token sit directly under
 * soapenv:Body/srv:SubmitPhase1. The device fields are nested one level deeper in srv:phase1 and
 * use the sin prefix. Everything is set in the single constructor, where the culture, time-zone
 * string and token are looked up rather than passed in. No accessors are exposed.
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
 * Three prefixes are declared. soapenv is for the envelope, srv is for the operation and its
 * direct arguments, and sin is for the child elements of phase1.
 */
@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "sin", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.ServiceImplementation"),
        @Namespace(prefix = "srv", reference = "http://services.fleetvendor.example/qdats/srvwizard")})
@Root(name = "soapenv:Envelope", strict = false)

public class WizardSubmitPhase1 {
    // The wizard id and status are direct arguments of the operation and sit outside phase1.
    @Element(name="srv:deviceActivationWizardId")
    @Path("soapenv:Body/srv:SubmitPhase1")
    private int e001_wizardId;

    @Element(name="srv:status")
    @Path("soapenv:Body/srv:SubmitPhase1")
    private int e002_status;

    // Every field from here through the work order number has a path ending in srv:phase1, so the
    // framework groups them inside one phase1 element. Giving a field the shorter path would move
    // it up beside the operation arguments.
    @Element(name="sin:ActiveReader")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private boolean e101_activeReader;

    @Element(name="sin:AuxInputMethod")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private int e102_auxInputMethod;

    @Element(name="sin:BrandId")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private int e103_brandId;

    @Element(name="sin:Buzzer")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private boolean e104_buzzer;

    // Optional reference fields such as this String, the Integer ids and the Double readings may
    // be null, and the framework then writes no element for them.
    @Element(name="sin:DeviceCode", required = false)
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private String e105_deviceCode;

    @Element(name="sin:InstallerUserId", required = false)
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private Integer e106_installerUserId;

    @Element(name="sin:InstallerUserName", required = false)
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private String e107_installerUserName;

    @Element(name="sin:IoBoxExtension")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private boolean e108_ioBoxExtension;

    @Element(name="sin:IsBeacon")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private boolean e109_isBeacon;

    @Element(name="sin:IsInFixedLocation")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private boolean e110_isInFixedLocation;

    @Element(name="sin:IsLockable")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private boolean e111_isLockable;

    // Mileage is a Double, so an unknown reading can be sent as absent instead of as 0.0.
    @Element(name="sin:Mileage", required = false)
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private Double e112_mileage;

    // ModelId and TaskId are long primitives, so they are always written. A caller with no value
    // sends 0.
    @Element(name="sin:ModelId")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private long e113_modelId;

    @Element(name="sin:MsgOsdCapable")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private boolean e114_msgOsdCapable;

    @Element(name="sin:Notes", required = false)
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private String e115_notes;

    @Element(name="sin:OpeningSensor")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private boolean e116_openingSensor;

    @Element(name="sin:QbmDocumentIds", required = false)
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private String e117_qbmDocumentIds;

    @Element(name="sin:ReplaceGPSForCanbus")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private boolean e118_replaceGPSForCanbus;

    @Element(name="sin:RfidReader")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private boolean e119_rfidReader;

    @Element(name="sin:RunningHours", required = false)
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private Double e120_runningHours;

    // This element is marked optional, but the field is a primitive boolean, so it always holds
    // true or false and is always written.
    @Element(name="sin:SendsAdvancedTelematics", required = false)
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private boolean e130_sendsAdvancedTelematics;

    @Element(name="sin:SendsExtendedInfo")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private boolean e140_sendsExtendedInfo;

    @Element(name="sin:SmartEvents")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private boolean e150_smartEvents;

    @Element(name="sin:SosButton")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private boolean e160_sosButton;

    // StartTime is passed through as the caller's string, and no date formatting happens here.
    @Element(name="sin:StartTime", required = false)
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private String e170_startTime;

    // The target company id and name are both optional and independent. Either can be sent without
    // the other.
    @Element(name="sin:TargetCompanyId", required = false)
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private Integer e180_targetCompanyId;

    @Element(name="sin:TargetCompanyName", required = false)
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private String e190_targetCompanyName;

    @Element(name="sin:TaskId")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private long e200_taskId;

    @Element(name="sin:TemperatureSensor")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private boolean e210_temperatureSensor;

    @Element(name="sin:Voltage")
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private int e220_Voltage;

    @Element(name="sin:WorkOrderNumber", required = false)
    @Path("soapenv:Body/srv:SubmitPhase1/srv:phase1")
    private String e230_workOrderNumber;

    // The validation flag is an operation argument beside the token, not part of phase1. The
    // element name is kept exactly as the service spells it.
    @Element(name="srv:preformValidation")
    @Path("soapenv:Body/srv:SubmitPhase1")
    private boolean e904_preformValidation;

    @Element(name="srv:selectedLanguage")
    @Path("soapenv:Body/srv:SubmitPhase1")
    private String e902_selectedLanguage;

    @Element(name="srv:timezoneOffset")
    @Path("soapenv:Body/srv:SubmitPhase1")
    private String e903_timezoneOffset;

    @Element(name="srv:token")
    @Path("soapenv:Body/srv:SubmitPhase1")
    private String e910_token;

    // There are 34 parameters, mostly in field order. However, sendsAdvancedTelematics comes last,
    // after preformValidation, even though its field sits between runningHours and
    // sendsExtendedInfo. Many neighbouring parameters are booleans, so a positional slip still
    // compiles. For example, swapping the last two arguments sends the validation flag as the
    // telematics setting.
    public WizardSubmitPhase1(
             int wizardId
            ,int status
    		,boolean activeReader
    		,int auxInputMethod
    		,int brandId
    		,boolean buzzer
    		,String deviceCode
            , Integer installerUserId
            , String installerUserName
    		,boolean ioBoxExtension
    		,boolean isBeacon
    		,boolean isInFixedLocation
    		,boolean isLockable
    		,Double mileage
    		,long modelId
    		,boolean msgOsdCapable
    		,String notes
    		,boolean openingSensor
    		,String qbmDocumentIds
    		,boolean replaceGPSForCanbus
    		,boolean rfidReader
    		,Double runningHours
    		,boolean sendsExtendedInfo
    		,boolean smartEvents
    		,boolean sosButton
    		,String startTime
            , Integer targetCompanyId
            , String targetCompanyName
    		,long taskId
    		,boolean temperatureSensor
    		,int Voltage
    		,String workOrderNumber
    		,boolean preformValidation
    		,boolean sendsAdvancedTelematics
    ) {
        e001_wizardId = wizardId;
        e002_status = status;
        e101_activeReader = activeReader;
        e102_auxInputMethod = auxInputMethod;
        e103_brandId = brandId;
        e104_buzzer = buzzer;
        e105_deviceCode = deviceCode;
        e106_installerUserId = installerUserId;
        e107_installerUserName = installerUserName;
        e108_ioBoxExtension = ioBoxExtension;
        e109_isBeacon = isBeacon;
        e110_isInFixedLocation = isInFixedLocation;
        e111_isLockable = isLockable;
        e112_mileage = mileage;
        e113_modelId = modelId;
        e114_msgOsdCapable = msgOsdCapable;
        e115_notes = notes;
        e116_openingSensor = openingSensor;
        e117_qbmDocumentIds = qbmDocumentIds;
        e118_replaceGPSForCanbus = replaceGPSForCanbus;
        e119_rfidReader = rfidReader;
        e120_runningHours = runningHours;
        // This field is assigned from the final constructor argument, not from the argument next
        // to runningHours.
        e130_sendsAdvancedTelematics = sendsAdvancedTelematics;
        e140_sendsExtendedInfo = sendsExtendedInfo;
        e150_smartEvents = smartEvents;
        e160_sosButton = sosButton;
        e170_startTime = startTime;
        e180_targetCompanyId = targetCompanyId;
        e190_targetCompanyName = targetCompanyName;
        e200_taskId = taskId;
        e210_temperatureSensor = temperatureSensor;
        e220_Voltage = Voltage;
        e230_workOrderNumber = workOrderNumber;
        e904_preformValidation = preformValidation;

        // Culture and time zone are read at construction, so a request built and then held
        // reflects the settings of that moment.
        e902_selectedLanguage = QuatenusSystem.getCultureInfo();
        e903_timezoneOffset = Constants.QTimeZone.getDefaultWindowsTimeZone();
        // A missing best token, or one whose isValid() returns false, yields an empty string, so
        // the required token element still gets a value.
        e910_token = ApplicationPreferences.getInstance().getBestToken() != null
                && ApplicationPreferences.getInstance().getBestToken().isValid()
                ? ApplicationPreferences.getInstance().getBestToken().getToken()
                : "";
    }
}
