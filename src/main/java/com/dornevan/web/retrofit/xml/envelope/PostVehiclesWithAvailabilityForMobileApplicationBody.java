/*
 * Builds the SOAP envelope that asks for vehicles with their availability, with each value placed
 * under Body/PostVehiclesWithAvailabilityForMobileApplication. The short constructor reads the
 * company id from stored preferences, marks the query as enabled and rentable, and delegates to
 * the full constructor. The full constructor stores every argument and adds the culture and token
 * itself. Optional elements held as references (finish date, specification ids, culture) are left
 * out whenever they are null.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict=false)
@NamespaceList({
        @Namespace(reference="http://schemas.xmlsoap.org/soap/envelope/", prefix="soapenv")
})
public class PostVehiclesWithAvailabilityForMobileApplicationBody {
    public PostVehiclesWithAvailabilityForMobileApplicationBody(int e04_vehicleTypeId,
                                                                int e05_associatedGeoObjectId,
                                                                long e06_startDateAsEpochUTC,
                                                                Long e07_finishDateAsEpochUTC,
                                                                String e08_vehicleSpecificationTypeIds,
                                                                int e10_vehicleAssignmentId) {
        // Reads the company id from AppPrefs when the object is built and fixes isEnabled and
        // isRentable to true. Callers that need other values use the full constructor.
        this(AppPrefs.get().getCompanyId(), true, true, e04_vehicleTypeId, e05_associatedGeoObjectId, e06_startDateAsEpochUTC, e07_finishDateAsEpochUTC, e08_vehicleSpecificationTypeIds, e10_vehicleAssignmentId);
    }

    public PostVehiclesWithAvailabilityForMobileApplicationBody(int e01_companyId,
                                                                boolean e02_isEnabled,
                                                                boolean e03_isRentable,
                                                                int e04_vehicleTypeId,
                                                                int e05_associatedGeoObjectId,
                                                                long e06_startDateAsEpochUTC,
                                                                Long e07_finishDateAsEpochUTC,
                                                                String e08_vehicleSpecificationTypeIds,
                                                                int e10_vehicleAssignmentId) {
        this.e01_companyId = e01_companyId;
        this.e02_isEnabled = e02_isEnabled;
        this.e03_isRentable = e03_isRentable;
        this.e04_vehicleTypeId = e04_vehicleTypeId;
        this.e05_associatedGeoObjectId = e05_associatedGeoObjectId;
        this.e06_startDateAsEpochUTC = e06_startDateAsEpochUTC;
        this.e07_finishDateAsEpochUTC = e07_finishDateAsEpochUTC;
        this.e08_vehicleSpecificationTypeIds = e08_vehicleSpecificationTypeIds;
        // Culture comes from QuatenusSystem, not from a parameter, so both constructors fill it
        // the same way.
        this.e09_cultureInfo = QuatenusSystem.getCultureInfo();
        this.e10_vehicleAssignmentId = e10_vehicleAssignmentId;
        // The token is sent only when one is stored and reports itself valid; otherwise an empty
        // string keeps the required token element present.
        this.e11_token = (ApplicationPreferences.getInstance().getBestToken() != null &&
                ApplicationPreferences.getInstance().getBestToken().isValid()) ?
                ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }

    @Element(name="companyId")
    @Path("soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private int e01_companyId;

    @Element(name="isEnabled")
    @Path("soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private boolean e02_isEnabled;

    @Element(name="isRentable")
    @Path("soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private boolean e03_isRentable;

    @Element(name="vehicleTypeId")
    @Path("soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private int e04_vehicleTypeId;

    @Element(name="associatedGeoObjectId")
    @Path("soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private int e05_associatedGeoObjectId;

    @Element(name="startDateAsEpochUTC")
    @Path("soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private long e06_startDateAsEpochUTC;

    // Boxed Long, so a query with no finish date can pass null and have the element omitted. The
    // start date is primitive and always sent.
    @Element(name="finishDateAsEpochUTC", required = false)
    @Path("soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private Long e07_finishDateAsEpochUTC;

    // Passed through as one string, in whatever list format the caller builds.
    @Element(name="vehicleSpecificationTypeIds", required = false)
    @Path("soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private String e08_vehicleSpecificationTypeIds;

    @Element(name="cultureInfo", required = false)
    @Path("soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private String e09_cultureInfo;

    // Marked optional, but as a primitive int it can never be null. The element is always written,
    // as 0 when the caller passes 0.
    @Element(name="vehicleAssignmentId", required = false)
    @Path("soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private int e10_vehicleAssignmentId;

    @Element(name="token")
    @Path("soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private String e11_token;

}
