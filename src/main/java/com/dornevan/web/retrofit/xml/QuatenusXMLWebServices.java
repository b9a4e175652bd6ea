/*
 * Declares the SOAP-over-HTTP calls made to a family of .svc services and hands out one shared
 * proxy for them. Each method of the nested Endpoints interface pairs a POST path under a
 * caller-supplied server prefix with a fixed SOAP 1.1 Content-Type and SOAPAction header. It takes
 * a request object as the XML body and returns a Retrofit Call typed to the matching result class.
 * The outer class only builds that proxy: its constructor hands the interface to the base class,
 * and get() creates the proxy once and caches it in a static field. Nothing here sends a request;
 * a caller must execute or enqueue each returned Call.
 */
package com.dornevan.web.retrofit.xml;

import com.dornevan.web.retrofit.xml.dal.AmIAnInstallerResult;
import com.dornevan.web.retrofit.xml.dal.AvailableVehicleResult;
import com.dornevan.web.retrofit.xml.dal.CloseWorkOrderResult;
import com.dornevan.web.retrofit.xml.dal.CreateNewSmsResult;
import com.dornevan.web.retrofit.xml.dal.DeleteUserEquipmentResult;
import com.dornevan.web.retrofit.xml.dal.DriverResponse;
import com.dornevan.web.retrofit.xml.dal.EnableDeviceResult;
import com.dornevan.web.retrofit.xml.dal.GetAllUserAbsencesHistoryResult;
import com.dornevan.web.retrofit.xml.dal.GetAllVehicleBrandsResult;
import com.dornevan.web.retrofit.xml.dal.GetAllVehicleModelsResult;
import com.dornevan.web.retrofit.xml.dal.GetAnalyticsTokensResult;
import com.dornevan.web.retrofit.xml.dal.GetBankAccountTransactionsResult;
import com.dornevan.web.retrofit.xml.dal.GetBankAccountsResult;
import com.dornevan.web.retrofit.xml.dal.GetCompaniesManagementAreasResponse;
import com.dornevan.web.retrofit.xml.dal.GetDeviceActivationWizardResult;
import com.dornevan.web.retrofit.xml.dal.GetDeviceInfoForUserPostResult;
import com.dornevan.web.retrofit.xml.dal.GetDevicePrivacyModeResult;
import com.dornevan.web.retrofit.xml.dal.GetDocumentTypePrintNumbersByImeiForMobileResponse;
import com.dornevan.web.retrofit.xml.dal.GetDocumentsDataFieldForMobileResponse;
import com.dornevan.web.retrofit.xml.dal.GetNonSensitiveUserBankCardInfoPostResult;
import com.dornevan.web.retrofit.xml.dal.GetPaymentOrdersResult;
import com.dornevan.web.retrofit.xml.dal.GetUserAbsenceHistoryResult;
import com.dornevan.web.retrofit.xml.dal.GetUserEquipmentResult;
import com.dornevan.web.retrofit.xml.dal.GetUserEquipmentTypesResult;
import com.dornevan.web.retrofit.xml.dal.GetUserPayrollAllowanceHistoryResult;
import com.dornevan.web.retrofit.xml.dal.GetUserPayrollHistoryResult;
import com.dornevan.web.retrofit.xml.dal.GetUsersEquipmentsUsageHistoryResult;
import com.dornevan.web.retrofit.xml.dal.GetWorkOrderResponsibilitiesResult;
import com.dornevan.web.retrofit.xml.dal.GetWorkOrderSolutionsResult;
import com.dornevan.web.retrofit.xml.dal.GetWorkOrderTechnicalAnalysisResult;
import com.dornevan.web.retrofit.xml.dal.GetWorkOrderTree2Result;
import com.dornevan.web.retrofit.xml.dal.PerformPasswordChangeResult;
import com.dornevan.web.retrofit.xml.dal.PostExtendedInfoFromLocationsResult;
import com.dornevan.web.retrofit.xml.dal.ReplaceDeviceResult;
import com.dornevan.web.retrofit.xml.dal.RequestForPasswordChangeResult;
import com.dornevan.web.retrofit.xml.dal.SendCommandResult;
import com.dornevan.web.retrofit.xml.dal.SetDevicePrivacyModeResult;
import com.dornevan.web.retrofit.xml.dal.SetPaymentResult;
import com.dornevan.web.retrofit.xml.dal.SetUserEquipmentResult;
import com.dornevan.web.retrofit.xml.dal.SetUserEquipmentTypeResult;
import com.dornevan.web.retrofit.xml.dal.SkipCurrentPhaseResult;
import com.dornevan.web.retrofit.xml.dal.UninstallDeviceStatusResult;
import com.dornevan.web.retrofit.xml.dal.UpdateTaskStatusAndTaskResourceStatusResult;
import com.dornevan.web.retrofit.xml.dal.UpdateTaskValidationStateResult;
import com.dornevan.web.retrofit.xml.dal.WizardRollbackPhase3Result;
import com.dornevan.web.retrofit.xml.dal.WizardSubmitPhase1Result;
import com.dornevan.web.retrofit.xml.dal.WizardSubmitPhase2Result;
import com.dornevan.web.retrofit.xml.dal.WizardSubmitPhase3Result;
import com.dornevan.web.retrofit.xml.dal.WizardSubmitPhase4Result;
import com.dornevan.web.retrofit.xml.dal.WizardSubmitPhase5Result;
import com.dornevan.web.retrofit.xml.dal.WriteTaskWorkOrderResult;
import com.dornevan.web.retrofit.xml.envelope.AmIAnInstaller;
import com.dornevan.web.retrofit.xml.envelope.CloseWorkOrder;
import com.dornevan.web.retrofit.xml.envelope.CreateNewSms;
import com.dornevan.web.retrofit.xml.envelope.DeleteUserEquipmentBody;
import com.dornevan.web.retrofit.xml.envelope.DriverEnvelope;
import com.dornevan.web.retrofit.xml.envelope.EnableDevice;
import com.dornevan.web.retrofit.xml.envelope.GetAllUserAbsencesHistory;
import com.dornevan.web.retrofit.xml.envelope.GetAllVehicleBrands;
import com.dornevan.web.retrofit.xml.envelope.GetAllVehicleModels;
import com.dornevan.web.retrofit.xml.envelope.GetAnalyticsTokens;
import com.dornevan.web.retrofit.xml.envelope.GetBankAccountTransactions;
import com.dornevan.web.retrofit.xml.envelope.GetBankAccountsPost;
import com.dornevan.web.retrofit.xml.envelope.GetCompaniesManagementAreas;
import com.dornevan.web.retrofit.xml.envelope.GetDeviceActivationWizard;
import com.dornevan.web.retrofit.xml.envelope.GetDeviceInfoForUserPost;
import com.dornevan.web.retrofit.xml.envelope.GetDevicePrivacyMode;
import com.dornevan.web.retrofit.xml.envelope.GetDocumentTypePrintNumbersByImeiForMobile;
import com.dornevan.web.retrofit.xml.envelope.GetDocumentsDataFieldForMobile;
import com.dornevan.web.retrofit.xml.envelope.GetNonSensitiveUserBankCardInfoPost;
import com.dornevan.web.retrofit.xml.envelope.GetPaymentOrders;
import com.dornevan.web.retrofit.xml.envelope.GetUserAbsenceHistory;
import com.dornevan.web.retrofit.xml.envelope.GetUserEquipmentBody;
import com.dornevan.web.retrofit.xml.envelope.GetUserEquipmentTypesBody;
import com.dornevan.web.retrofit.xml.envelope.GetUserPayrollAllowanceHistory;
import com.dornevan.web.retrofit.xml.envelope.GetUserPayrollHistory;
import com.dornevan.web.retrofit.xml.envelope.GetUsersEquipmentsUsageHistoryBody;
import com.dornevan.web.retrofit.xml.envelope.GetWorkOrderResponsibilitiesBody;
import com.dornevan.web.retrofit.xml.envelope.GetWorkOrderSolutionsBody;
import com.dornevan.web.retrofit.xml.envelope.GetWorkOrderTechnicalAnalysisBody;
import com.dornevan.web.retrofit.xml.envelope.GetWorkOrderTree2Body;
import com.dornevan.web.retrofit.xml.envelope.PerformPasswordChange;
import com.dornevan.web.retrofit.xml.envelope.PostExtendedInfoFromLocations;
import com.dornevan.web.retrofit.xml.envelope.PostVehiclesWithAvailabilityForMobileApplicationBody;
import com.dornevan.web.retrofit.xml.envelope.ReplaceDevice;
import com.dornevan.web.retrofit.xml.envelope.RequestForPasswordChange;
import com.dornevan.web.retrofit.xml.envelope.SendCommand;
import com.dornevan.web.retrofit.xml.envelope.SetDevicePrivacyMode;
import com.dornevan.web.retrofit.xml.envelope.SetPayment;
import com.dornevan.web.retrofit.xml.envelope.SetUserEquipmentBody;
import com.dornevan.web.retrofit.xml.envelope.UninstallDevice;
import com.dornevan.web.retrofit.xml.envelope.UpdateTaskStatusAndTaskResourceStatus;
import com.dornevan.web.retrofit.xml.envelope.UpdateTaskValidationState;
import com.dornevan.web.retrofit.xml.envelope.UserEquipmentTypeBody;
import com.dornevan.web.retrofit.xml.envelope.WizardRollbackPhase3;
import com.dornevan.web.retrofit.xml.envelope.WizardSkipCurrentPhase;
import com.dornevan.web.retrofit.xml.envelope.WizardSubmitPhase1;
import com.dornevan.web.retrofit.xml.envelope.WizardSubmitPhase2;
import com.dornevan.web.retrofit.xml.envelope.WizardSubmitPhase3;
import com.dornevan.web.retrofit.xml.envelope.WizardSubmitPhase4;
import com.dornevan.web.retrofit.xml.envelope.WizardSubmitPhase5;
import com.dornevan.web.retrofit.xml.envelope.WriteTaskWorkOrder;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Exists only to produce an Endpoints proxy through the generic base class; callers use the static
 * get() and never hold an instance of this class.
 */
public class QuatenusXMLWebServices extends BaseXMLWebServices<QuatenusXMLWebServices.Endpoints> {

    /**
     * Lazily filled cache of the proxy built by get(); it stays null until the first get() call
     * and is then reused for the life of the class.
     */
    private static Endpoints INSTANCE = null;

    /**
     * Protected, so outside code cannot build extra copies and goes through get(), while
     * subclasses can still chain to this constructor.
     */
    protected QuatenusXMLWebServices() {
        // Passes the interface class so the base type can build a proxy for exactly these
        // annotated methods.
        super(Endpoints.class);
    }

    /**
     * Returns the one shared proxy, building it on first use; later calls return the cached object
     * without locking.
     */
    public static Endpoints get() {
        // First check outside the lock keeps the common, already-built path free of
        // synchronization.
        if (INSTANCE == null) {
            // The lock is the class object itself, so every caller of get() contends on the same
            // monitor during the first build.
            synchronized (QuatenusXMLWebServices.class) {
                // Second check under the lock stops a thread that waited on the monitor from
                // building another proxy after the first thread already stored one.
                if (INSTANCE == null)
                    INSTANCE = new QuatenusXMLWebServices().endPoints();
            }
        }
        // Each caller gets the same Endpoints object, so any state inside the proxy is shared by
        // every caller.
        return INSTANCE;
    }

    /**
     * Every method posts to {server}/QUATENUS10/QDats/<Service>.svc/soap, where <Service> groups
     * operations by area and by read or write side. server is declared encoded = true, so Retrofit
     * inserts it without percent-escaping: a prefix a/b yields
     * a/b/QUATENUS10/QDats/SrvWizard.svc/soap, whereas default escaping would turn the slash into
     * %2F. Retrofit rejects a null server with an IllegalArgumentException when the request is
     * built. A SOAP 1.1 endpoint picks the operation from SOAPAction, so each action must name an
     * operation of the service on the posted path.
     */
    public interface Endpoints {

        /**
         * Installer check on the wizard service. Every SrvWizard call here uses the full-namespace
         * SOAPAction form rather than the urn: form, and the escaped quotes are part of the header
         * value, so copy the text exactly when adding a wizard call.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvwizard/ISrvWizard/AmIAnInstaller\""})
        @POST("{server}/QUATENUS10/QDats/SrvWizard.svc/soap")
        Call<AmIAnInstallerResult> amIAnInstaller(@Path(value = "server", encoded = true) String server,
                                                  @Body AmIAnInstaller body);

        /**
         * Creates an outbound SMS through the outbound SMS write service; this is the only
         * endpoint in the interface that posts to SrvOutboundSmsMessagesSet.svc.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvOutboundSmsMessagesSet/CreateNewSms\""})
        @POST("{server}/QUATENUS10/QDats/SrvOutboundSmsMessagesSet.svc/soap")
        Call<CreateNewSmsResult> createNewSms(@Path(value = "server", encoded = true) String server,
                                              @Body CreateNewSms body);

        /**
         * Deletes a user equipment entry. The three SrvUserEquipmentSet operations are the only
         * ones using the tempuri namespace form in SOAPAction, so their header prefix differs from
         * that of the read side, SrvUserEquipmentGet.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://tempuri.org/ISrvUserEquipmentSet/DeleteUserEquipment\""})
        @POST("{server}/QUATENUS10/QDats/SrvUserEquipmentSet.svc/soap")
        Call<DeleteUserEquipmentResult> deleteUserEquipment(@Path(value = "server", encoded = true) String server, @Body
                DeleteUserEquipmentBody body);

        /**
         * Fetches absence history for all users from the configurations read service;
         * getUserAbsenceHistory below reaches a separate operation on the same path with its own
         * body type.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvConfigurationsGet/GetAllUserAbsencesHistory\""})
        @POST("{server}/QUATENUS10/QDats/SrvConfigurationsGet.svc/soap")
        Call<GetAllUserAbsencesHistoryResult> getAllUserAbsencesHistory(@Path(value = "server", encoded = true) String
                                                                                server, @Body
                                                                                GetAllUserAbsencesHistory body);

        /**
         * Lists vehicle brands from the wizard service. The brand and model lists are separate
         * operations with separate body types, so a caller issues two Calls to get both.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvwizard/ISrvWizard/GetAllVehicleBrands\""})
        @POST("{server}/QUATENUS10/QDats/SrvWizard.svc/soap")
        Call<GetAllVehicleBrandsResult> getAllVehicleBrands(@Path(value = "server", encoded = true) String server,
                                                            @Body GetAllVehicleBrands body);

        /**
         * Lists vehicle models from the wizard service; its result type differs from the brand
         * list, so each needs its own handling on the response side.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvwizard/ISrvWizard/GetAllVehicleModels\""})
        @POST("{server}/QUATENUS10/QDats/SrvWizard.svc/soap")
        Call<GetAllVehicleModelsResult> getAllVehicleModels(@Path(value = "server", encoded = true) String server,
                                                            @Body GetAllVehicleModels body);

        /**
         * Fetches analytics tokens from the configurations read service, which shares its .svc
         * path with the absence, payroll and management-area reads.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvConfigurationsGet/GetAnalyticsTokens\""})
        @POST("{server}/QUATENUS10/QDats/SrvConfigurationsGet.svc/soap")
        Call<GetAnalyticsTokensResult> getAnalyticsTokens(@Path(value = "server", encoded = true) String server, @Body
                GetAnalyticsTokens body);

        /**
         * Fetches bank account transactions from the payment information read service. That
         * service's four operations all use the full-namespace SOAPAction form, unlike most
         * non-wizard services here.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvqpayinformationget/ISrvQPayInformationGet/GetBankAccountTransactions\""})
        @POST("{server}/QUATENUS10/QDats/SrvQPayInformationGet.svc/soap")
        Call<GetBankAccountTransactionsResult> getBankAccountTransactions(@Path(value = "server", encoded = true)
                                                                                  String server, @Body
                                                                                  GetBankAccountTransactions body);

        /**
         * Fetches bank accounts; the body class is GetBankAccountsPost while the action is
         * GetBankAccounts, so when matching a body class to its operation, go by the header, not
         * the class name.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvqpayinformationget/ISrvQPayInformationGet/GetBankAccounts\""})
        @POST("{server}/QUATENUS10/QDats/SrvQPayInformationGet.svc/soap")
        Call<GetBankAccountsResult> getBankAccounts(@Path(value = "server", encoded = true) String server,
                                                    @Body GetBankAccountsPost body);

        /**
         * Fetches company management areas. Unlike most methods here, the result class ends in
         * Response rather than Result, and the Java method name carries that suffix too.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvConfigurationsGet/GetCompaniesManagementAreas\""})
        @POST("{server}/QUATENUS10/QDats/SrvConfigurationsGet.svc/soap")
        Call<GetCompaniesManagementAreasResponse> getCompaniesManagementAreasResponse(@Path(value = "server", encoded
                = true) String server, @Body GetCompaniesManagementAreas body);

        /**
         * Loads device activation wizard data from the wizard service; the phase submit, rollback
         * and skip calls below post to the same path. Nothing in this interface ties those calls
         * to one another or fixes their order.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvwizard/ISrvWizard/GetDeviceActivationWizard\""})
        @POST("{server}/QUATENUS10/QDats/SrvWizard.svc/soap")
        Call<GetDeviceActivationWizardResult> getDeviceActivationWizard(@Path(value = "server", encoded = true) String
                                                                                server, @Body
                                                                                GetDeviceActivationWizard body);

        /**
         * Fetches device information for a user from the payment information read service, not
         * from the communications services that handle privacy mode and device enabling.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvqpayinformationget/ISrvQPayInformationGet/GetDeviceInfoForUserPost\""})
        @POST("{server}/QUATENUS10/QDats/SrvQPayInformationGet.svc/soap")
        Call<GetDeviceInfoForUserPostResult> getDeviceInfoForUserPost(@Path(value = "server", encoded = true) String
                                                                              server, @Body GetDeviceInfoForUserPost
                                                                              body);

        /**
         * Reads a device's privacy mode from SrvCommunicationsGet; setDevicePrivacyMode writes it
         * through SrvCommunicationsSet, a different .svc path, so the pair cannot share one path
         * constant.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvCommunicationsGet/GetDevicePrivacyMode\""})
        @POST("{server}/QUATENUS10/QDats/SrvCommunicationsGet.svc/soap")
        Call<GetDevicePrivacyModeResult> getDevicePrivacyMode(@Path(value = "server", encoded = true) String server,
                                                              @Body GetDevicePrivacyMode body);

        /**
         * Fetches document type print numbers keyed by IMEI from the documents read service; the
         * result class again uses the Response suffix.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvDocumentsGet/GetDocumentTypePrintNumbersByImeiForMobile\""})
        @POST("{server}/QUATENUS10/QDats/SrvDocumentsGet.svc/soap")
        Call<GetDocumentTypePrintNumbersByImeiForMobileResponse> getDocumentTypePrintNumbersByImeiForMobile(@Path
                                                                                                                    (value
                                                                                                                             =
                                                                                                                            "server",
                                                                                                                    encoded =
                                                                                                                            true)
                                                                                                                    String
                                                                                                                    server,
                                                                                                            @Body
                                                                                                                    GetDocumentTypePrintNumbersByImeiForMobile
                                                                                                                    body);

        /**
         * Fetches document data fields for mobile from the same documents read service as the
         * previous method; both take distinct body and result types.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvDocumentsGet/GetDocumentsDataFieldForMobile\""})
        @POST("{server}/QUATENUS10/QDats/SrvDocumentsGet.svc/soap")
        Call<GetDocumentsDataFieldForMobileResponse> getDocumentsDataFieldForMobile(@Path(value = "server", encoded =
                true) String server, @Body
                                                                                            GetDocumentsDataFieldForMobile
                                                                                            body);

        /**
         * Fetches drivers from the fleet read service. It is the only endpoint whose two headers
         * sit on one line, and the body and result classes use the Envelope and Response names
         * instead of the usual pairing.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8", "SOAPAction: \"urn:ISrvGtiFleetGet/GetDrivers\""})
        @POST("{server}/QUATENUS10/QDats/SrvGtiFleetGet.svc/soap")
        Call<DriverResponse> getDrivers(@Path(value = "server", encoded = true) String server, @Body DriverEnvelope
                body);

        /**
         * Posts to the events read service. The Java name starts with get while the SOAP operation
         * is PostExtendedInfoFromLocations, so a search by action name will not find this method
         * by its Java name.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvEventsGet/PostExtendedInfoFromLocations\""})
        @POST("{server}/QUATENUS10/QDats/SrvEventsGet.svc/soap")
        Call<PostExtendedInfoFromLocationsResult> getExtendedInfoFromLocations(@Path(value = "server", encoded = true)
                                                                                       String server, @Body
                                                                                       PostExtendedInfoFromLocations
                                                                                       body);

        /**
         * Fetches card information from the payment information read service; the action and the
         * body and result class names all carry the Post suffix, as given by the operation name.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvqpayinformationget/ISrvQPayInformationGet/GetNonSensitiveUserBankCardInfoPost\""})
        @POST("{server}/QUATENUS10/QDats/SrvQPayInformationGet.svc/soap")
        Call<GetNonSensitiveUserBankCardInfoPostResult> getNonSensitiveUserBankCardInfoPost(@Path(value = "server",
                encoded = true) String
                                                                                                       server, @Body
                                                                                                       GetNonSensitiveUserBankCardInfoPost
                                                                                                       body);

        /**
         * Fetches payment orders from the payment information read service; setPayment below
         * writes through the separate SrvQPaySet path.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvqpayinformationget/ISrvQPayInformationGet/GetPaymentOrders\""})
        @POST("{server}/QUATENUS10/QDats/SrvQPayInformationGet.svc/soap")
        Call<GetPaymentOrdersResult> getPaymentOrders(@Path(value = "server", encoded = true) String server, @Body
                GetPaymentOrders body);

        /**
         * Fetches vehicles with availability from the fleet read service, the same path as
         * getDrivers. The Java name speaks of rent and reserve while the operation is
         * PostVehiclesWithAvailabilityForMobileApplication, and the result class is
         * AvailableVehicleResult.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvGtiFleetGet/PostVehiclesWithAvailabilityForMobileApplication\""})
        @POST("{server}/QUATENUS10/QDats/SrvGtiFleetGet.svc/soap")
        Call<AvailableVehicleResult> getRentReserveAvailableVehicles(@Path(value = "server", encoded = true) String
                                                                             server, @Body
                                                                             PostVehiclesWithAvailabilityForMobileApplicationBody
                                                                             body);

        /**
         * Fetches one user's absence history from the configurations read service, as opposed to
         * the all-users variant above.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvConfigurationsGet/GetUserAbsenceHistory\""})
        @POST("{server}/QUATENUS10/QDats/SrvConfigurationsGet.svc/soap")
        Call<GetUserAbsenceHistoryResult> getUserAbsenceHistory(@Path(value = "server", encoded = true) String server,
                                                                @Body GetUserAbsenceHistory body);

        /**
         * Reads user equipment from the equipment read service; writes go to SrvUserEquipmentSet
         * with a different SOAPAction namespace form.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvUserEquipmentGet/GetUserEquipment\""})
        @POST("{server}/QUATENUS10/QDats/SrvUserEquipmentGet.svc/soap")
        Call<GetUserEquipmentResult> getUserEquipment(@Path(value = "server", encoded = true) String server, @Body
                GetUserEquipmentBody body);

        /**
         * Reads the list of user equipment types; setUserEquipmentType is its write counterpart on
         * the Set service and takes UserEquipmentTypeBody as its body.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvUserEquipmentGet/GetUserEquipmentTypes\""})
        @POST("{server}/QUATENUS10/QDats/SrvUserEquipmentGet.svc/soap")
        Call<GetUserEquipmentTypesResult> getUserEquipmentTypes(@Path(value = "server", encoded = true) String server,
                                                                @Body GetUserEquipmentTypesBody body);

        /**
         * Fetches payroll allowance history from the configurations read service; a different
         * operation from the plain payroll history below, with its own body and result classes.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvConfigurationsGet/GetUserPayrollAllowanceHistory\""})
        @POST("{server}/QUATENUS10/QDats/SrvConfigurationsGet.svc/soap")
        Call<GetUserPayrollAllowanceHistoryResult> getUserPayrollAllowanceHistory(@Path(value = "server", encoded =
                true) String server, @Body
                                                                                          GetUserPayrollAllowanceHistory
                                                                                          body);

        /**
         * Fetches payroll history from the configurations read service.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvConfigurationsGet/GetUserPayrollHistory\""})
        @POST("{server}/QUATENUS10/QDats/SrvConfigurationsGet.svc/soap")
        Call<GetUserPayrollHistoryResult> getUserPayrollHistory(@Path(value = "server", encoded = true) String server,
                                                                @Body GetUserPayrollHistory body);

        /**
         * Fetches equipment usage history across users from the equipment read service; the body
         * class follows the Body suffix naming used by the other equipment calls.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvUserEquipmentGet/GetUsersEquipmentsUsageHistory\""})
        @POST("{server}/QUATENUS10/QDats/SrvUserEquipmentGet.svc/soap")
        Call<GetUsersEquipmentsUsageHistoryResult> getUsersEquipmentsUsageHistory(@Path(value = "server", encoded =
                true) String server, @Body
                                                                                          GetUsersEquipmentsUsageHistoryBody
                                                                                          body);

        /**
         * Reads work order responsibilities from the team read service. Its four read operations
         * share SrvGtiTeamGet.svc, while the work order writes go to SrvGtiTeamSet.svc.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvGtiTeamGet/GetWorkOrderResponsibilities\""})
        @POST("{server}/QUATENUS10/QDats/SrvGtiTeamGet.svc/soap")
        Call<GetWorkOrderResponsibilitiesResult> getWorkOrderResponsibilities(@Path(value = "server", encoded = true)
                                                                                      String server,
                                                                              @Body
                                                                              GetWorkOrderResponsibilitiesBody body);

        /**
         * Reads work order solutions from the team read service.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvGtiTeamGet/GetWorkOrderSolutions\""})
        @POST("{server}/QUATENUS10/QDats/SrvGtiTeamGet.svc/soap")
        Call<GetWorkOrderSolutionsResult> getWorkOrderSolutions(@Path(value = "server", encoded = true) String server,
                                                                @Body GetWorkOrderSolutionsBody body);

        /**
         * Reads a work order's technical analysis from the team read service.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvGtiTeamGet/GetWorkOrderTechnicalAnalysis\""})
        @POST("{server}/QUATENUS10/QDats/SrvGtiTeamGet.svc/soap")
        Call<GetWorkOrderTechnicalAnalysisResult> getWorkOrderTechnicalAnalysis(@Path(value = "server", encoded = true)
                                                                                        String server, @Body
                                                                                        GetWorkOrderTechnicalAnalysisBody
                                                                                        body);

        /**
         * Reads the work order tree through the operation named GetWorkOrderTree2; the 2 is part
         * of the SOAP operation name, so it must stay in the header.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvGtiTeamGet/GetWorkOrderTree2\""})
        @POST("{server}/QUATENUS10/QDats/SrvGtiTeamGet.svc/soap")
        Call<GetWorkOrderTree2Result> getWorkOrderTree2(@Path(value = "server", encoded = true) String server, @Body
                GetWorkOrderTree2Body body);

        /**
         * Carries out a password change on the security write service; requestForPasswordChange
         * below posts to the same path with a different action and body.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvSecuritySet/PerformPasswordChange\""})
        @POST("{server}/QUATENUS10/QDats/SrvSecuritySet.svc/soap")
        Call<PerformPasswordChangeResult> performPasswordChange(@Path(value = "server", encoded = true) String server,
                                                                @Body PerformPasswordChange body);

        /**
         * Requests a password change on the security write service; it is a separate operation and
         * Call from performPasswordChange, and the shown code does not chain them.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvSecuritySet/RequestForPasswordChange\""})
        @POST("{server}/QUATENUS10/QDats/SrvSecuritySet.svc/soap")
        Call<RequestForPasswordChangeResult> requestForPasswordChange(@Path(value = "server", encoded = true) String
                                                                              server, @Body
                                                                              RequestForPasswordChange body);

        /**
         * Sends a command through the wizard service rather than the communications services; it
         * uses the full-namespace wizard SOAPAction form.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvwizard/ISrvWizard/SendCommand\""})
        @POST("{server}/QUATENUS10/QDats/SrvWizard.svc/soap")
        Call<SendCommandResult> sendCommand(@Path(value = "server", encoded = true) String server, @Body SendCommand
                body);

        /**
         * Closes a work order on the team write service. The Java name adds a set prefix while the
         * operation is CloseWorkOrder, a pattern shared by the other set-prefixed methods below.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvGtiTeamSet/CloseWorkOrder\""})
        @POST("{server}/QUATENUS10/QDats/SrvGtiTeamSet.svc/soap")
        Call<CloseWorkOrderResult> setCloseWorkOrder(@Path(value = "server", encoded = true) String server, @Body
                CloseWorkOrder body);

        /**
         * Writes a device's privacy mode on the communications write service, the counterpart of
         * getDevicePrivacyMode on the Get service.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvCommunicationsSet/SetDevicePrivacyMode\""})
        @POST("{server}/QUATENUS10/QDats/SrvCommunicationsSet.svc/soap")
        Call<SetDevicePrivacyModeResult> setDevicePrivacyMode(@Path(value = "server", encoded = true) String server,
                                                              @Body SetDevicePrivacyMode body);

        /**
         * Enables a device on the communications write service; the Java name carries a set
         * prefix, the operation is EnableDevice.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvCommunicationsSet/EnableDevice\""})
        @POST("{server}/QUATENUS10/QDats/SrvCommunicationsSet.svc/soap")
        Call<EnableDeviceResult> setEnableDevice(@Path(value = "server", encoded = true) String server, @Body
                EnableDevice body);

        /**
         * Records a payment on the payment write service, the only endpoint posting to
         * SrvQPaySet.svc; its SOAPAction uses the full-namespace form like the payment information
         * reads.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvqpayset/ISrvQPaySet/SetPayment\""})
        @POST("{server}/QUATENUS10/QDats/SrvQPaySet.svc/soap")
        Call<SetPaymentResult> setPayment(@Path(value = "server", encoded = true) String server, @Body SetPayment body);

        /**
         * Replaces a device on the communications write service; the operation is ReplaceDevice
         * behind the set-prefixed Java name.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvCommunicationsSet/ReplaceDevice\""})
        @POST("{server}/QUATENUS10/QDats/SrvCommunicationsSet.svc/soap")
        Call<ReplaceDeviceResult> setReplaceDevice(@Path(value = "server", encoded = true) String server, @Body
                ReplaceDevice body);

        /**
         * Uninstalls a device through the team write service rather than the communications
         * services, and the result class is named UninstallDeviceStatusResult, not after the
         * operation.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvGtiTeamSet/UninstallDevice\""})
        @POST("{server}/QUATENUS10/QDats/SrvGtiTeamSet.svc/soap")
        Call<UninstallDeviceStatusResult> setUninstallDevice(@Path(value = "server", encoded = true) String server,
                                                             @Body UninstallDevice body);

        /**
         * Writes user equipment on the equipment write service, using the tempuri namespace form
         * shared by all three SrvUserEquipmentSet operations.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://tempuri.org/ISrvUserEquipmentSet/SetUserEquipment\""})
        @POST("{server}/QUATENUS10/QDats/SrvUserEquipmentSet.svc/soap")
        Call<SetUserEquipmentResult> setUserEquipment(@Path(value = "server", encoded = true) String server, @Body
                SetUserEquipmentBody body);

        /**
         * Writes a user equipment type; the body class UserEquipmentTypeBody does not share the
         * operation's name, so match it by the header.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://tempuri.org/ISrvUserEquipmentSet/SetUserEquipmentType\""})
        @POST("{server}/QUATENUS10/QDats/SrvUserEquipmentSet.svc/soap")
        Call<SetUserEquipmentTypeResult> setUserEquipmentType(@Path(value = "server", encoded = true) String server,
                                                              @Body UserEquipmentTypeBody body);

        /**
         * Writes a task work order on the team write service, alongside the close, uninstall and
         * task-update operations on the same path.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvGtiTeamSet/WriteTaskWorkOrder\""})
        @POST("{server}/QUATENUS10/QDats/SrvGtiTeamSet.svc/soap")
        Call<WriteTaskWorkOrderResult> setWriteTaskWorkOrder(@Path(value = "server", encoded = true) String server,
                                                             @Body WriteTaskWorkOrder body);

        /**
         * Skips the current wizard phase. The body class is WizardSkipCurrentPhase while the
         * action and result class drop the Wizard prefix, so the three names differ.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvwizard/ISrvWizard/SkipCurrentPhase\""})
        @POST("{server}/QUATENUS10/QDats/SrvWizard.svc/soap")
        Call<SkipCurrentPhaseResult> skipCurrentPhase(@Path(value = "server", encoded = true) String server, @Body
                WizardSkipCurrentPhase body);

        /**
         * Updates task status and task resource status together in one SOAP operation on the team
         * write service, so both changes go in a single request body.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvGtiTeamSet/UpdateTaskStatusAndTaskResourceStatus\""})
        @POST("{server}/QUATENUS10/QDats/SrvGtiTeamSet.svc/soap")
        Call<UpdateTaskStatusAndTaskResourceStatusResult> updateTaskStatusAndTaskResourceStatus(@Path(value = "server",
                encoded = true) String
                                                                                                        server, @Body
                                                                                                        UpdateTaskStatusAndTaskResourceStatus
                                                                                                        body);

        /**
         * Updates a task's validation state on the team write service; it is separate from the
         * combined status update above.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"urn:ISrvGtiTeamSet/UpdateTaskValidationState\""})
        @POST("{server}/QUATENUS10/QDats/SrvGtiTeamSet.svc/soap")
        Call<UpdateTaskValidationStateResult> updateTaskValidationState(@Path(value = "server", encoded = true) String
                                                                                server, @Body
                                                                                UpdateTaskValidationState body);

        /**
         * Rolls back wizard phase 3 through the RollbackPhase3 operation. It is the only rollback
         * call in this interface, and its Java and class names add a Wizard prefix that the action
         * lacks.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvwizard/ISrvWizard/RollbackPhase3\""})
        @POST("{server}/QUATENUS10/QDats/SrvWizard.svc/soap")
        Call<WizardRollbackPhase3Result> wizardRollbackPhase3(@Path(value = "server", encoded = true) String server,
                                                              @Body WizardRollbackPhase3 body);

        /**
         * Submits wizard phase 1. Phases 1 to 5 are separate operations with their own body and
         * result classes on the same wizard path; the shown code enforces no order among them.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvwizard/ISrvWizard/SubmitPhase1\""})
        @POST("{server}/QUATENUS10/QDats/SrvWizard.svc/soap")
        Call<WizardSubmitPhase1Result> wizardSubmitPhase1(@Path(value = "server", encoded = true) String server, @Body
                WizardSubmitPhase1 body);

        /**
         * Submits wizard phase 2 with its own body and result types on the wizard path.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvwizard/ISrvWizard/SubmitPhase2\""})
        @POST("{server}/QUATENUS10/QDats/SrvWizard.svc/soap")
        Call<WizardSubmitPhase2Result> wizardSubmitPhase2(@Path(value = "server", encoded = true) String server, @Body
                WizardSubmitPhase2 body);

        /**
         * Submits wizard phase 3; wizardRollbackPhase3 above is the only rollback operation
         * defined for any phase.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvwizard/ISrvWizard/SubmitPhase3\""})
        @POST("{server}/QUATENUS10/QDats/SrvWizard.svc/soap")
        Call<WizardSubmitPhase3Result> wizardSubmitPhase3(@Path(value = "server", encoded = true) String server, @Body
                WizardSubmitPhase3 body);

        /**
         * Submits wizard phase 4 with its own body and result types on the wizard path.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvwizard/ISrvWizard/SubmitPhase4\""})
        @POST("{server}/QUATENUS10/QDats/SrvWizard.svc/soap")
        Call<WizardSubmitPhase4Result> wizardSubmitPhase4(@Path(value = "server", encoded = true) String server, @Body
                WizardSubmitPhase4 body);

        /**
         * Submits wizard phase 5, the highest-numbered phase operation declared here; its return
         * type sits on its own line but the signature is the same as the other phases.
         */
        @Headers({"Content-Type: text/xml;charset=UTF-8",
                "SOAPAction: \"http://services.quatenus.com/qdats/srvwizard/ISrvWizard/SubmitPhase5\""})
        @POST("{server}/QUATENUS10/QDats/SrvWizard.svc/soap")
        Call<WizardSubmitPhase5Result>
        wizardSubmitPhase5(@Path(value = "server", encoded = true) String server, @Body WizardSubmitPhase5 body);

    }
}
