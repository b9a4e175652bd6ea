/*
 * Posts a SOAP request for vehicle assignments and parses the reply into VehicleAssignment items.
 * The two short constructors fill in defaults and chain to the full one, which stores every filter
 * in final fields. getUrl only names the SOAP endpoint. The filters travel in the envelope that
 * the inner PostSoapHelper builds from those fields, along with the company, culture, time zone
 * and token, plus the page size and the base loader's current page number when paging is on.
 * getSoapAction gives the quoted action string that goes with that envelope.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.mycarbase.xml.PostVehicleAssignmentsXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.OnPageRead;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class VehicleAssignmentsLoader extends QuatenusWSPostLoader<VehicleAssignment> {

    /**
     * Page size used by both short constructors.
     */
    public static final int DEFAULT_PAGE_SIZE = 100;

    /**
     * String filters are sent as they are; a null or empty one is left out of the envelope.
     */
    private final String vehicleAssignmentStates;
    private final boolean includeVehicleSpecificationTypeIds;
    private final boolean includeNotes;
    private final boolean includeGeoObjectAddress;
    private final String deviceIds;
    private final String userIds;
    /**
     * Sent as the char's numeric code, not as the character: 'A' becomes 65.
     */
    private final char type;
    private final String vehicleAssignmentIds;
    private final boolean myVehicleAssignmentsOnly;
    private final boolean excludeMyVehicleAssignments;
    private final boolean includeCurrentVehicleStatistics;

    /**
     * Passes no callback and no device or user filter, and sets every boolean false except
     * includeCurrentVehicleStatistics; paging is on with DEFAULT_PAGE_SIZE.
     */
    public VehicleAssignmentsLoader(char type, String vehicleAssignmentStates, String vehicleAssignmentIds) {
        this(null, null, null, type, vehicleAssignmentIds, false, vehicleAssignmentStates, false, false, false, false, true,
                true, DEFAULT_PAGE_SIZE);
    }

    /**
     * Same as the full constructor with no callback and no device or user filter, and with paging
     * on at DEFAULT_PAGE_SIZE.
     */
    public VehicleAssignmentsLoader(char type, boolean myVehicleAssignmentsOnly,
            boolean includeVehicleSpecificationTypeIds, boolean includeNotes, boolean includeGeoObjectAddress,
            String vehicleAssignmentStates, String vehicleAssignmentIds, boolean excludeMyVehicleAssignments,
            boolean includeCurrentVehicleStatistics) {
        this(null, null, null, type, vehicleAssignmentIds, myVehicleAssignmentsOnly, vehicleAssignmentStates,
                includeVehicleSpecificationTypeIds, includeNotes, includeGeoObjectAddress, excludeMyVehicleAssignments,
                includeCurrentVehicleStatistics, true, DEFAULT_PAGE_SIZE);
    }

    public VehicleAssignmentsLoader(OnPageRead callback, String deviceIds, String userIds, char type,
            String vehicleAssignmentIds, boolean myVehicleAssignmentsOnly, String vehicleAssignmentStates,
            boolean includeVehicleSpecificationTypeIds, boolean includeNotes, boolean includeGeoObjectAddress,
            boolean excludeMyVehicleAssignments, boolean includeCurrentVehicleStatistics, boolean isPagingEnabled,
            int pageSize) {
        // isPagingEnabled and pageSize are inherited fields; the values set here decide whether
        // the envelope carries page elements.
        super(callback);
        this.isPagingEnabled = isPagingEnabled;
        this.pageSize = pageSize;
        this.deviceIds = deviceIds;
        this.userIds = userIds;
        this.type = type;
        this.vehicleAssignmentIds = vehicleAssignmentIds;
        this.myVehicleAssignmentsOnly = myVehicleAssignmentsOnly;
        this.vehicleAssignmentStates = vehicleAssignmentStates;
        this.includeVehicleSpecificationTypeIds = includeVehicleSpecificationTypeIds;
        this.includeNotes = includeNotes;
        this.includeGeoObjectAddress = includeGeoObjectAddress;
        this.excludeMyVehicleAssignments = excludeMyVehicleAssignments;
        this.includeCurrentVehicleStatistics = includeCurrentVehicleStatistics;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences appPreferences) {
        // No query string is added, because every parameter goes in the envelope built by getSoap.
        Uri.Builder builder = Uri.parse(
                appPreferences.getUrl() + "/Quatenus10/QDats/SrvGtiFleetGet.svc/soap" ).buildUpon();
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new PostVehicleAssignmentsXMLHandler (collection, new QuatenusEncryptedResult());
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences appPreferences) {
        return new PostSoapHelper(appPreferences, this);
    }

    @Override
    protected String getSoapAction() {
        // The %s puts the operation name after the interface name, which gives
        // "urn:ISrvGtiFleetGet/PostVehicleAssignments" with its surrounding quotes, the same
        // operation the envelope's body element names.
        return String.format("\"urn:ISrvGtiFleetGet%s\"", "/PostVehicleAssignments");//$NON-NLS$
    }

    /**
     * Builds the PostVehicleAssignments envelope from the enclosing loader's fields; mCallback is
     * that loader, and its private fields are read directly.
     */
    private class PostSoapHelper extends QuatenusSoapHelper {

        private final VehicleAssignmentsLoader mCallback;

        public PostSoapHelper(
                ApplicationPreferences appPreferences, VehicleAssignmentsLoader callback) {
            super(appPreferences);
            mCallback = callback;
        }

        @Override
        public String getSoapEnvelope() {
            SoapBuilder element = new SoapBuilder();
            // The time zone and token come from this global instance, while the company id comes
            // from the preferences handed to the helper's constructor.
            ApplicationPreferences appPreferences = ApplicationPreferences.getInstance();

            SoapComplexElement mainBody = new SoapComplexElement("PostVehicleAssignments", "");
            mainBody.addSoapElement(new SoapSimpleElement("companyIds", "", String.valueOf(getPreferences().getCompanyId()), "i"));
            // Each optional filter is added only when it is non-null and non-empty, since
            // TextUtils.isEmpty checks both.
            if  (!TextUtils.isEmpty(mCallback.deviceIds)) {
                mainBody.addSoapElement(new SoapSimpleElement("deviceIds", "", mCallback.deviceIds, "i"));
            }
            if  (!TextUtils.isEmpty(mCallback.userIds)) {
                mainBody.addSoapElement(new SoapSimpleElement("userIds", "", mCallback.userIds, "i"));
            }
            mainBody.addSoapElement(new SoapSimpleElement("type", "", String.valueOf((int)mCallback.type), "i"));
            if  (!TextUtils.isEmpty(mCallback.vehicleAssignmentIds)) {
                mainBody.addSoapElement(new SoapSimpleElement("vehicleAssignmentIds", "", mCallback.vehicleAssignmentIds, "i"));
            }
            // The boolean filters are always sent, written by String.valueOf as true or false.
            mainBody.addSoapElement(new SoapSimpleElement("myVehicleAssigmentsOnly", "", String.valueOf(mCallback.myVehicleAssignmentsOnly), "i"));
            if  (!TextUtils.isEmpty(mCallback.vehicleAssignmentStates)) {
                mainBody.addSoapElement(new SoapSimpleElement("vehicleAssignmentStates", "", mCallback.vehicleAssignmentStates, "i"));
            }
            mainBody.addSoapElement(new SoapSimpleElement("includeVehicleSpecificationTypeIds", "", String.valueOf(mCallback.includeVehicleSpecificationTypeIds), "i"));
            mainBody.addSoapElement(new SoapSimpleElement("includeNotes", "", String.valueOf(mCallback.includeNotes), "i"));
            mainBody.addSoapElement(new SoapSimpleElement("includeGeoObjectAddress", "", String.valueOf(mCallback.includeGeoObjectAddress), "i"));
            mainBody.addSoapElement(new SoapSimpleElement("includeCurrentVehicleStatistics", "", String.valueOf(mCallback.includeCurrentVehicleStatistics), "i"));
            mainBody.addSoapElement(new SoapSimpleElement("excludeMyVehicleAssignments", "", String.valueOf(mCallback.excludeMyVehicleAssignments), "i"));
            mainBody.addSoapElement(new SoapSimpleElement("cultureInfo", "", QuatenusSystem.getCultureInfo(), "i"));
            mainBody.addSoapElement(new SoapSimpleElement("timeZoneInfo", "", appPreferences.getTimeZoneId(), "i"));
            // pageNumber is read at the moment the envelope is built, so it names the base
            // loader's current page; with paging off, neither element is sent.
            if(mCallback.isPagingEnabled) {
                mainBody.addSoapElement(new SoapSimpleElement("pageSize", "", String.valueOf(mCallback.pageSize), "i"));
                mainBody.addSoapElement(new SoapSimpleElement("currentPage", "", String.valueOf(mCallback.pageNumber), "i"));
            }
            // Results are always requested newest assignment start first.
            mainBody.addSoapElement(new SoapSimpleElement("sortColumnName", "", "VehicleAssignmentStartDate", "i"));
            mainBody.addSoapElement(new SoapSimpleElement("sortDirection", "", "DESC", "i"));
            // getBestToken is called each time the envelope is built, so the token sent is
            // whatever the preferences hold at that moment.
            mainBody.addSoapElement(new SoapSimpleElement("token", "", appPreferences.getBestToken().getToken(), "i"));
            return element.buildSoap(mainBody);
        }
    }
}
