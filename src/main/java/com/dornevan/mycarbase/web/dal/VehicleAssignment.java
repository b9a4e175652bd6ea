/*
 * A Parcelable model of one vehicle assignment request. It carries the assignment's own dates,
 * state, reason and vehicle type, plus the chosen driver, vehicle, location and last-update
 * details. Integer.MIN_VALUE marks an id that has not been set, and a missing end date is held as
 * null. needToCheckAvailability compares an edited copy against the original to decide whether
 * availability must be checked again. getVehicleAssignmentDataObject turns the model into the
 * request object, replacing nulls and unset markers with the values the request expects.
 * writeToParcel and the Parcel constructor must read and write fields in the same order, with the
 * same presence bytes.
 */
package com.dornevan.mycarbase.web.dal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.web.retrofit.xml.dal.DriverResponse;
import com.talroro.professional.ui.renting.RentingStatusFactory;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * It can be built three ways: blank with defaults for a new request, as a copy of another
 * assignment, or field by field. A Parcel rebuilds it through CREATOR.
 */
public class VehicleAssignment implements Parcelable {

    /**
     * Integer.MIN_VALUE is the marker for "not saved yet", so isVehicleAssignmentNew is true only
     * for that exact value. An id of 0 or any other negative id counts as existing here, although
     * getVehicleAssignmentNumberFormatted shows no number for it.
     */
    private int mVehicleAssignmentId; public int getVehicleAssignmentId() { return mVehicleAssignmentId; } public boolean isVehicleAssignmentNew() { return getVehicleAssignmentId() == Integer.MIN_VALUE; } public void setVehicleAssignmentId(int id) { mVehicleAssignmentId = id; }
    /**
     * The blank constructor sets this to 'R', and it is copied and parceled.
     * getVehicleAssignmentDataObject ignores it and always sends 'R'.
     */
    private char mVehicleAssignmentType; public char getVehicleAssignmentType() { return mVehicleAssignmentType; } public void setVehicleAssignmentType(char assignmentType) { mVehicleAssignmentType = assignmentType; }
    /**
     * Within this class the text start and end dates are only stored, copied and parceled.
     * Comparison, elapsed time and the request object all use the epoch values instead.
     */
    private String mVehicleAssignmentStartDate; public String getVehicleAssignmentStartDate() { return mVehicleAssignmentStartDate; } public void setVehicleAssignmentStartDate(String assignmentStartDate) { mVehicleAssignmentStartDate = assignmentStartDate; }
    /**
     * This is a primitive, so it can never be null; the blank constructor uses Long.MIN_VALUE as
     * its unset value. needToCheckAvailability compares it exactly, and
     * getVehicleAssignmentDataObject passes it through unchanged.
     */
    private long mVehicleAssignmentStartDateAsEpochUTC; public long getVehicleAssignmentStartDateAsEpochUTC() { return mVehicleAssignmentStartDateAsEpochUTC; } public void setVehicleAssignmentStartDateAsEpochUTC(long assignmentStartDate) { mVehicleAssignmentStartDateAsEpochUTC = assignmentStartDate; }
    private String mVehicleAssignmentEndDate; public String getVehicleAssignmentEndDate() { return mVehicleAssignmentEndDate; } public void setVehicleAssignmentEndDate(String assignmentEndDate) { mVehicleAssignmentEndDate = assignmentEndDate; }
    /**
     * Null means the assignment has no end. getAssignmentElapsedTime returns null in that case.
     * needToCheckAvailability and the request object both map null to Long.MIN_VALUE.
     */
    private Long mVehicleAssignmentEndDateAsEpochUTC; public Long getVehicleAssignmentEndDateAsEpochUTC() { return mVehicleAssignmentEndDateAsEpochUTC; } public void setVehicleAssignmentEndDateAsEpochUTC(Long assignmentEndDate) { mVehicleAssignmentEndDateAsEpochUTC = assignmentEndDate; }
    private String mVehicleAssignmentNotes; public String getVehicleAssignmentNotes() { return mVehicleAssignmentNotes; } public void setVehicleAssignmentNotes(String assignmentNotes) { mVehicleAssignmentNotes = assignmentNotes; }
    /**
     * writeToParcel calls getCode() on this value, so it must be non-null before the object is
     * parceled. The Parcel constructor builds a new status from that code instead of keeping the
     * original instance.
     */
    private RentingStatusFactory.RentingStatus mVehicleAssignmentState; public RentingStatusFactory.RentingStatus getVehicleAssignmentState() { return mVehicleAssignmentState; } public void setVehicleAssignmentState(RentingStatusFactory.RentingStatus assignmentState) { mVehicleAssignmentState = assignmentState; }
    private Integer mVehicleAssignmentPreviousId; public Integer getVehicleAssignmentPreviousId() { return mVehicleAssignmentPreviousId; } public void setVehicleAssignmentPreviousId(Integer assignmentPreviousId){ mVehicleAssignmentPreviousId = assignmentPreviousId; }
    /**
     * When this is null, getVehicleAssignmentDataObject sends 1 passenger.
     */
    private Integer mVehicleAssignmentNumberOfPassengers; public Integer getVehicleAssignmentNumberOfPassengers() { return mVehicleAssignmentNumberOfPassengers; } public void setVehicleAssignmentNumberOfPassengers(Integer assignmentNumberOfPassengers){ mVehicleAssignmentNumberOfPassengers = assignmentNumberOfPassengers; }
    /**
     * The field is final and the setter replaces the contents in place. A list taken from the
     * getter therefore stays live, and changes made through it change this assignment and what
     * needToCheckAvailability and the request object see.
     */
    private final List<Integer> mVehicleAssignmentSpecificationTypeIds;
    public List<Integer> getVehicleAssignmentSpecificationTypeIds() { return mVehicleAssignmentSpecificationTypeIds; }
    private Integer mVehicleAssignmentRequestReasonId; public Integer getVehicleAssignmentRequestReasonId() { return mVehicleAssignmentRequestReasonId; } public void setVehicleAssignmentRequestReasonId(Integer requestReasonId) { mVehicleAssignmentRequestReasonId = requestReasonId; }
    private String mVehicleAssignmentRequestReasonCode; public String getVehicleAssignmentRequestReasonCode() { return mVehicleAssignmentRequestReasonCode; } public void setVehicleAssignmentRequestReasonCode(String requestReasonCode) { mVehicleAssignmentRequestReasonCode = requestReasonCode; }
    private String mVehicleAssignmentRequestReasonDescription; public String getVehicleAssignmentRequestReasonDescription() { return mVehicleAssignmentRequestReasonDescription; } public void setVehicleAssignmentRequestReasonDescription(String requestReasonDescription) { mVehicleAssignmentRequestReasonDescription = requestReasonDescription; }
    private String mVehicleAssignmentRequestReasonNotes; public String getVehicleAssignmentRequestReasonNotes() { return mVehicleAssignmentRequestReasonNotes; } public void setVehicleAssignmentRequestReasonNotes(String requestReasonNotes) { mVehicleAssignmentRequestReasonNotes = requestReasonNotes; }
    /**
     * A null here is treated the same as Integer.MIN_VALUE, both in needToCheckAvailability and in
     * the request object.
     */
    private Integer mVehicleAssignmentVehicleTypeId; public Integer getVehicleAssignmentVehicleTypeId() { return mVehicleAssignmentVehicleTypeId; } public void setVehicleAssignmentVehicleTypeId(Integer vehicleTypeId) { mVehicleAssignmentVehicleTypeId = vehicleTypeId; }
    private String mVehicleAssignmentVehicleTypeCode; public String getVehicleAssignmentVehicleTypeCode() { return mVehicleAssignmentVehicleTypeCode; } public void setVehicleAssignmentVehicleTypeCode(String vehicleTypeCode) { mVehicleAssignmentVehicleTypeCode = vehicleTypeCode; }
    private String mVehicleAssignmentVehicleTypeDescription; public String getVehicleAssignmentVehicleTypeDescription() { return mVehicleAssignmentVehicleTypeDescription; } public void setVehicleAssignmentVehicleTypeDescription(String vehicleTypeDescription) { mVehicleAssignmentVehicleTypeDescription = vehicleTypeDescription; }
    private String mDriverName; public String getDriverName() { return mDriverName; } public void setDriverName(String driverName) { mDriverName = driverName; }
    /**
     * setDriver sets or clears driver id, name and user id together. The request object sends only
     * the driver id, which may be null.
     */
    private Integer mDriverId; public Integer getDriverId() { return mDriverId; } public void setDriverId(Integer driverId) { mDriverId = driverId; }
    private Integer mDriverUserId; public Integer getDriverUserId() { return mDriverUserId; } public void setDriverUserId(Integer userId) { mDriverUserId = userId; }
    private String mContainerDescription; public String getContainerDescription() { return mContainerDescription; } public void setContainerDescription(String containerDescription) { mContainerDescription = containerDescription; }
    private Long mVehicleModelId; public Long getVehicleModelId() { return mVehicleModelId; } public void setVehicleModelId(Long modelId) { mVehicleModelId = modelId; }
    private String mVehicleCode; public String getVehicleCode() { return mVehicleCode; } public void setVehicleCode(String vehicleCode) { mVehicleCode = vehicleCode; }
    private String mVehicleColor; public String getVehicleColor() { return mVehicleColor; } public void setVehicleColor(String vehicleColor) { mVehicleColor = vehicleColor; }
    private String mVehicleBrandName; public String getVehicleBrandName() { return mVehicleBrandName; } public void setVehicleBrandName(String modelBrandName) { mVehicleBrandName = modelBrandName; }
    private String mVehicleDescription; public String getVehicleDescription() { return mVehicleDescription; } public void setVehicleDescription(String vehicleDescription) { mVehicleDescription = vehicleDescription; }
    private String mVehicleModelName; public String getVehicleModelName() { return mVehicleModelName; } public void setVehicleModelName(String modelName) { mVehicleModelName = modelName; }
    private Integer mDeviceId; public Integer getDeviceId() { return mDeviceId; } public void setDeviceId(Integer groupId) { mDeviceId = groupId; }
    private Integer mVehicleId; public Integer getVehicleId() { return mVehicleId; } public void setVehicleId(Integer vehicleId) { mVehicleId = vehicleId; }
    private Integer mVehicleBrandId; public Integer getVehicleBrandId() { return mVehicleBrandId; } public void setVehicleBrandId(Integer groupId) { mVehicleBrandId = groupId; }
    private Integer mVehicleModelYear; public Integer getVehicleModelYear() { return mVehicleModelYear; } public void setVehicleModelYear(Integer ModelYear) { mVehicleModelYear = ModelYear; }
    private Integer mVehicleNumberOfPassengers; public Integer getVehicleNumberOfPassengers() { return mVehicleNumberOfPassengers; } public void setVehicleNumberOfPassengers(Integer numberOfPassengers) { mVehicleNumberOfPassengers = numberOfPassengers; }
    /**
     * Like the assignment specification list, this final list is shared through its getter and
     * refilled in place by its setter. Unlike that list, it is not used by the comparison or the
     * request object.
     */
    private final List<String> mVehicleFuelTypes;
    public List<String> getVehicleFuelTypes() { return mVehicleFuelTypes; }
    private final List<Integer> mVehicleSpecificationTypeIds;
    public List<Integer> getVehicleSpecificationTypeIds() { return mVehicleSpecificationTypeIds; }
    /**
     * The blank default is Double.MIN_VALUE, which in Java is the smallest positive double, not a
     * negative number. A new object therefore reports a mileage just above zero, and a test like
     * mileage < 0 will not detect the unset case.
     */
    private double vehicleMileage; public void setVehicleMileage(double vehicleMileage) { this.vehicleMileage = vehicleMileage; } public double getVehicleMileage() { return vehicleMileage; }
    /**
     * This is a primitive whose unset value is Integer.MIN_VALUE. Unlike the assignment id, the
     * request object sends it unchanged, and needToCheckAvailability compares it directly.
     */
    private int mGeoObjectId; public int getGeoObjectId() { return mGeoObjectId; } public void setGeoObjectId(int geoObjectId) { mGeoObjectId = geoObjectId; }
    private String mGeoObjectDescription; public String getGeoObjectDescription() { return mGeoObjectDescription; } public void setGeoObjectDescription(String geoObjectDescription) { mGeoObjectDescription = geoObjectDescription; }
    private String mGeoObjectStreetAddress; public String getGeoObjectStreetAddress() { return mGeoObjectStreetAddress; } public void setGeoObjectStreetAddress(String geoObjectStreetAddress) { mGeoObjectStreetAddress = geoObjectStreetAddress; }
    private String mGeoObjectStateAddress; public String getGeoObjectStateAddress() { return mGeoObjectStateAddress; } public void setGeoObjectStateAddress(String geoObjectAreaAddress) { mGeoObjectStateAddress = geoObjectAreaAddress; }
    private String mGeoObjectCityAddress; public String getGeoObjectCityAddress() { return mGeoObjectCityAddress; } public void setGeoObjectCityAddress(String geoObjectCityAddress) { mGeoObjectCityAddress = geoObjectCityAddress; }
    private String mGeoObjectPostalCodeAddress; public String getGeoObjectPostalCodeAddress() { return mGeoObjectPostalCodeAddress; } public void setGeoObjectPostalCodeAddress(String geoObjectPostalCodeAddress) { mGeoObjectPostalCodeAddress = geoObjectPostalCodeAddress; }
    /**
     * Latitude and longitude may be null; each is parceled behind its own presence byte.
     */
    private Double mGeoObjectLatitude; public Double getGeoObjectLatitude() { return mGeoObjectLatitude; } public void setGeoObjectLatitude(Double geoObjectLatitude) { mGeoObjectLatitude = geoObjectLatitude; }
    private Double mGeoObjectLongitude; public Double getGeoObjectLongitude() { return mGeoObjectLongitude; } public void setGeoObjectLongitude(Double geoObjectLongitude) { mGeoObjectLongitude = geoObjectLongitude; }
    private String mLastUpdatedUserName; public String getLastUpdatedUserName() { return mLastUpdatedUserName; } public void setLastUpdatedUserName(String LastUpdatedUserName) { mLastUpdatedUserName = LastUpdatedUserName; }
    private String mLastUpdatedDate; public String getLastUpdatedDate() { return mLastUpdatedDate; } public void setLastUpdatedDate(String LastUpdatedDate) { mLastUpdatedDate = LastUpdatedDate; }

    /**
     * Defaults for a new request: an id equal to Integer.MIN_VALUE (so isVehicleAssignmentNew is
     * true), type 'R', and a state built by RentingStatusFactory from 'W'. The start epoch and geo
     * object id use MIN_VALUE markers, and the three lists start empty but not null. The lists
     * must be non-null because the list setters clear and refill them rather than replace them.
     */
    public VehicleAssignment() {
        this(
                Integer.MIN_VALUE, //getVehicleAssignmentId
                'R', //getVehicleAssignmentType
                null, //getVehicleAssignmentStartDate
                Long.MIN_VALUE, //getVehicleAssignmentStartDateAsEpochUTC
                null, //getVehicleAssignmentEndDate
                null, //getVehicleAssignmentEndDateAsEpochUTC
                null, //getVehicleAssignmentNotes
                new RentingStatusFactory().from('W'), //getVehicleAssignmentState
                null, //getVehicleAssignmentPreviousId
                null, //getVehicleAssignmentNumberOfPassengers
                new ArrayList<>(), //getVehicleAssignmentSpecificationTypeIds
                null, //getVehicleAssignmentRequestReasonId
                null, //getVehicleAssignmentRequestReasonCode
                null, //getVehicleAssignmentRequestReasonDescription
                null, //getVehicleAssignmentRequestReasonNotes
                null, //getVehicleAssignmentVehicleTypeId
                null, //getVehicleAssignmentVehicleTypeCode
                null, //getVehicleAssignmentVehicleTypeDescription
                null, //getDriverName
                null, //getDriverId
                null, //getDriverUserId
                null, //getContainerDescription
                null, //getVehicleModelId
                null, //getVehicleCode
                null, //getVehicleColor
                null, //getVehicleBrandName
                null, //getVehicleDescription
                null, //getVehicleModelName
                null, //getDeviceId
                null, //getVehicleId
                null, //getVehicleBrandId
                null, //getVehicleModelYear
                null, //getVehicleNumberOfPassengers
                new ArrayList<>(), //getVehicleFuelTypes
                new ArrayList<>(), //getVehicleSpecificationTypeIds
                Double.MIN_VALUE, //getVehicleMileage
                Integer.MIN_VALUE, //getGeoObjectId
                null, //getGeoObjectDescription
                null, //getGeoObjectStreetAddress
                null, //getGeoObjectStateAddress
                null, //getGeoObjectCityAddress
                null, //getGeoObjectPostalCodeAddress
                null, //getGeoObjectLatitude
                null, //getGeoObjectLongitude
                null, //getLastUpdatedUserName
                null //getLastUpdatedDate
        );
    }

    /**
     * Copies every field, but gives the copy its own ArrayList for each of the three lists.
     * Editing the copy's lists leaves the source unchanged, while strings, boxed numbers and the
     * state object are shared by reference. The source's lists must be non-null, because new
     * ArrayList<>(null) throws NullPointerException. This lets an editor keep the original for
     * needToCheckAvailability while changing the copy.
     */
    public VehicleAssignment(VehicleAssignment vehicleAssignment) {
        this(
                vehicleAssignment.mVehicleAssignmentId, //getVehicleAssignmentId
                vehicleAssignment.mVehicleAssignmentType, //getVehicleAssignmentType
                vehicleAssignment.mVehicleAssignmentStartDate, //getVehicleAssignmentStartDate
                vehicleAssignment.mVehicleAssignmentStartDateAsEpochUTC, //getVehicleAssignmentStartDateAsEpochUTC
                vehicleAssignment.mVehicleAssignmentEndDate, //getVehicleAssignmentEndDate
                vehicleAssignment.mVehicleAssignmentEndDateAsEpochUTC, //getVehicleAssignmentEndDateAsEpochUTC
                vehicleAssignment.mVehicleAssignmentNotes, //getVehicleAssignmentNotes
                vehicleAssignment.mVehicleAssignmentState, //getVehicleAssignmentState
                vehicleAssignment.mVehicleAssignmentPreviousId, //getVehicleAssignmentPreviousId
                vehicleAssignment.mVehicleAssignmentNumberOfPassengers, //getVehicleAssignmentNumberOfPassengers
                new ArrayList<>(vehicleAssignment.mVehicleAssignmentSpecificationTypeIds), //getVehicleAssignmentSpecificationTypeIds
                vehicleAssignment.mVehicleAssignmentRequestReasonId, //getVehicleAssignmentRequestReasonId
                vehicleAssignment.mVehicleAssignmentRequestReasonCode, //getVehicleAssignmentRequestReasonCode
                vehicleAssignment.mVehicleAssignmentRequestReasonDescription, //getVehicleAssignmentRequestReasonDescription
                vehicleAssignment.mVehicleAssignmentRequestReasonNotes, //getVehicleAssignmentRequestReasonNotes
                vehicleAssignment.mVehicleAssignmentVehicleTypeId, //getVehicleAssignmentVehicleTypeId
                vehicleAssignment.mVehicleAssignmentVehicleTypeCode, //getVehicleAssignmentVehicleTypeCode
                vehicleAssignment.mVehicleAssignmentVehicleTypeDescription, //getVehicleAssignmentVehicleTypeDescription
                vehicleAssignment.mDriverName, //getDriverName
                vehicleAssignment.mDriverId, //getDriverId
                vehicleAssignment.mDriverUserId, //getDriverUserId
                vehicleAssignment.mContainerDescription, //getContainerDescription
                vehicleAssignment.mVehicleModelId, //getVehicleModelId
                vehicleAssignment.mVehicleCode, //getVehicleCode
                vehicleAssignment.mVehicleColor, //getVehicleColor
                vehicleAssignment.mVehicleBrandName, //getVehicleBrandName
                vehicleAssignment.mVehicleDescription, //getVehicleDescription
                vehicleAssignment.mVehicleModelName, //getVehicleModelName
                vehicleAssignment.mDeviceId, //getDeviceId
                vehicleAssignment.mVehicleId, //getVehicleId
                vehicleAssignment.mVehicleBrandId, //getVehicleBrandId
                vehicleAssignment.mVehicleModelYear, //getVehicleModelYear
                vehicleAssignment.mVehicleNumberOfPassengers, //getVehicleNumberOfPassengers
                new ArrayList<>(vehicleAssignment.mVehicleFuelTypes), //getVehicleFuelTypes
                new ArrayList<>(vehicleAssignment.mVehicleSpecificationTypeIds), //getVehicleSpecificationTypeIds
                vehicleAssignment.getVehicleMileage(), //getVehicleMileage
                vehicleAssignment.mGeoObjectId, //getGeoObjectId
                vehicleAssignment.mGeoObjectDescription, //getGeoObjectDescription
                vehicleAssignment.mGeoObjectStreetAddress, //getGeoObjectStreetAddress
                vehicleAssignment.mGeoObjectStateAddress, //getGeoObjectStateAddress
                vehicleAssignment.mGeoObjectCityAddress, //getGeoObjectCityAddress
                vehicleAssignment.mGeoObjectPostalCodeAddress, //getGeoObjectPostalCodeAddress
                vehicleAssignment.mGeoObjectLatitude, //getGeoObjectLatitude
                vehicleAssignment.mGeoObjectLongitude, //getGeoObjectLongitude
                vehicleAssignment.mLastUpdatedUserName, //getLastUpdatedUserName
                vehicleAssignment.mLastUpdatedDate //getLastUpdatedDate
        );
    }

    /**
     * Stores every argument as given, including the three list references, which are not copied.
     * The caller's lists become this object's lists, so later changes on either side show on both.
     * Null lists are accepted here, but the list setters would then throw.
     */
    public VehicleAssignment(
            int vId, //getVehicleAssignmentId
            char vT, //getVehicleAssignmentType
            String vSD, //getVehicleAssignmentStartDate
            long vSDE, //getVehicleAssignmentStartDateAsEpochUTC
            String vED, //getVehicleAssignmentEndDate
            Long vEDE, //getVehicleAssignmentEndDateAsEpochUTC
            String vN, //getVehicleAssignmentNotes
            RentingStatusFactory.RentingStatus vS, //getVehicleAssignmentState
            Integer vPId, //getVehicleAssignmentPreviousId
            Integer vNP, //getVehicleAssignmentNumberOfPassengers
            List<Integer> vSTId, //getVehicleAssignmentSpecificationTypeIds
            Integer vRRId, //getVehicleAssignmentRequestReasonId
            String vRRC, //getVehicleAssignmentRequestReasonCode
            String vRRD, //getVehicleAssignmentRequestReasonDescription
            String vRRN, //getVehicleAssignmentRequestReasonNotes
            Integer vTId, //getVehicleAssignmentVehicleTypeId
            String vTC, //getVehicleAssignmentVehicleTypeCode
            String vTD, //getVehicleAssignmentVehicleTypeDescription
            String dn, //getDriverName
            Integer dId, //getDriverId
            Integer dUId, //getDriverUserId
            String cD, //getContainerDescription
            Long vMId, //getVehicleModelId
            String vC, //getVehicleCode
            String vCC, //getVehicleColor
            String vBN, //getVehicleBrandName
            String vDe, //getVehicleDescription
            String vMN, //getVehicleModelName
            Integer dvId, //getDeviceId
            Integer vId2, //getVehicleId
            Integer vBId, //getVehicleBrandId
            Integer vMY, //getVehicleModelYear
            Integer vNoP, //getVehicleNumberOfPassengers
            List<String> vFT, //getVehicleFuelTypes
            List<Integer> vSTId2, //getVehicleSpecificationTypeIds
            double vehicleMileage, //getVehicleMileage
            int goId, //getGeoObjectId
            String goD, //getGeoObjectDescription
            String goSA, //getGeoObjectStreetAddress
            String goSAState, //getGeoObjectStateAddress
            String goSACity, //getGeoObjectCityAddress
            String goSAPC, //getGeoObjectPostalCodeAddress
            Double goL, //getGeoObjectLatitude
            Double goLo, //getGeoObjectLongitude
            String lUUN, //getLastUpdatedUserName
            String lUD //getLastUpdatedDate
    ) {
        // The fields are assigned one to one with the parameters in the order of their getter
        // names. Only the end date and start epoch swap places, which has no effect.
        mVehicleAssignmentId = vId;
        mVehicleAssignmentType = vT;
        mVehicleAssignmentStartDate = vSD;
        mVehicleAssignmentEndDate = vED;
        mVehicleAssignmentStartDateAsEpochUTC = vSDE;
        mVehicleAssignmentEndDateAsEpochUTC = vEDE;
        mVehicleAssignmentNotes = vN;
        mVehicleAssignmentState = vS;
        mVehicleAssignmentPreviousId = vPId;
        mVehicleAssignmentNumberOfPassengers = vNP;
        mVehicleAssignmentSpecificationTypeIds = vSTId;
        mVehicleAssignmentRequestReasonId = vRRId;
        mVehicleAssignmentRequestReasonCode = vRRC;
        mVehicleAssignmentRequestReasonDescription = vRRD;
        mVehicleAssignmentRequestReasonNotes = vRRN;
        mVehicleAssignmentVehicleTypeId = vTId;
        mVehicleAssignmentVehicleTypeCode = vTC;
        mVehicleAssignmentVehicleTypeDescription = vTD;
        mDriverName = dn;
        mDriverId = dId;
        mDriverUserId = dUId;
        mContainerDescription = cD;
        mVehicleModelId = vMId;
        mVehicleCode = vC;
        mVehicleColor = vCC;
        mVehicleBrandName = vBN;
        mVehicleDescription = vDe;
        mVehicleModelName = vMN;
        mDeviceId = dvId;
        mVehicleId = vId2;
        mVehicleBrandId = vBId;
        mVehicleModelYear = vMY;
        mVehicleNumberOfPassengers = vNoP;
        mVehicleFuelTypes = vFT;
        mVehicleSpecificationTypeIds = vSTId2;
        this.vehicleMileage = vehicleMileage;
        mGeoObjectId = goId;
        mGeoObjectDescription = goD;
        mGeoObjectStreetAddress = goSA;
        mGeoObjectStateAddress = goSAState;
        mGeoObjectCityAddress = goSACity;
        mGeoObjectPostalCodeAddress = goSAPC;
        mGeoObjectLatitude = goL;
        mGeoObjectLongitude = goLo;
        mLastUpdatedUserName = lUUN;
        mLastUpdatedDate = lUD;
    }

    /**
     * Returns true when any field that affects availability differs: geo object, vehicle type,
     * start epoch, end epoch, or the set of assignment specifications. Notes, driver, passengers
     * and reason are ignored. For example, changing only the driver returns false, while moving
     * the end from null to a time returns true. The ternaries map null to MIN_VALUE and yield a
     * primitive, so != compares values rather than Integer references, and null on both sides
     * counts as equal.
     */
    public boolean needToCheckAvailability(VehicleAssignment that) {
        if (this.mGeoObjectId != that.mGeoObjectId ||
                (this.mVehicleAssignmentVehicleTypeId == null ? Integer.MIN_VALUE : this.mVehicleAssignmentVehicleTypeId) != (that.mVehicleAssignmentVehicleTypeId == null ? Integer.MIN_VALUE : that.mVehicleAssignmentVehicleTypeId) ||
                this.mVehicleAssignmentStartDateAsEpochUTC != that.mVehicleAssignmentStartDateAsEpochUTC ||
                (this.mVehicleAssignmentEndDateAsEpochUTC == null ? Long.MIN_VALUE : this.mVehicleAssignmentEndDateAsEpochUTC) != (that.mVehicleAssignmentEndDateAsEpochUTC == null ? Long.MIN_VALUE : that.mVehicleAssignmentEndDateAsEpochUTC) ||
                this.mVehicleAssignmentSpecificationTypeIds.size() != that.mVehicleAssignmentSpecificationTypeIds.size())
            return true;
        // The sizes already match here, so each of this object's ids must appear in the other
        // list. Order does not matter: [3,5] against [5,3] returns false. Duplicates are not
        // counted, so [1,1,2] against [1,2,2] also returns false. A null element would throw when
        // it is unboxed to int.
        for (int specificationId : this.mVehicleAssignmentSpecificationTypeIds)
            if (!that.mVehicleAssignmentSpecificationTypeIds.contains(specificationId))
                return true;
        // Reaching this point means every compared field and every specification id matched, so no
        // new availability check is needed.
        return false;
    }

    /**
     * Shows "code - description" only when both are non-empty. For example, code "AB12" with
     * description "Van" gives "AB12 - Van". Otherwise it falls back to the vehicle type
     * description, which may itself be null.
     */
    public String getVehicleDescriptionToDisplay() {
        if (!TextUtils.isEmpty(this.getVehicleCode()) && !TextUtils.isEmpty(this.getVehicleDescription())) {
            return String.format(Locale.getDefault(), "%s - %s", this.getVehicleCode(), this.getVehicleDescription());
        }
        return this.getVehicleAssignmentVehicleTypeDescription();
    }

    /**
     * Returns null when there is no end date. Otherwise it returns the whole days and hours
     * between start and end, rounding a remainder of 30 minutes or more up to the next hour. The
     * unit words come from languageItems, keyed by string resource ids. The minutes themselves are
     * never shown, so an interval under 30 minutes gives an empty string rather than null.
     */
    public String getAssignmentElapsedTime(Map<Integer, String> languageItems) {
        String result = null;
        if (this.getVehicleAssignmentEndDateAsEpochUTC() != null) {
            // Both values are epoch milliseconds, so the interval is in milliseconds. If the end
            // comes before the start, every part below comes out zero or negative and nothing is
            // appended.
            long interval = this.getVehicleAssignmentEndDateAsEpochUTC() - this.getVehicleAssignmentStartDateAsEpochUTC();
            // 1000*60*60*24 is 86,400,000, which fits in an int, and the division is done in long
            // because the interval is long.
            long elapsedDays = interval / (1000 * 60 * 60 * 24);
            // Hours are taken from what is left after whole days. For example, 1 day 23 h 45 min
            // gives 1 day and 23 hours at this point.
            long elapsedHours = (interval % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            // Minutes are taken from what is left after whole hours; any seconds are dropped.
            long elapsedMinutes = (interval % (1000 * 60 * 60)) / (1000 * 60);
            // Continuing the example, 45 minutes rounds the 23 hours up to 24.
            if (elapsedMinutes >= 30) elapsedHours++;
            // The rounding may reach 24 hours, so that is carried into a day. In the example the
            // result becomes 2 days and 0 hours, so only "2 days" is printed.
            if (elapsedHours >= 24) {
                elapsedDays++;
                elapsedHours -= 24;
            }
            Locale locale = Locale.getDefault();
            StringBuilder sb = new StringBuilder();
            // The plural resource is used only when the count is above 1. Each piece is formatted
            // as "%d %s" and lowercased in the default locale. A key missing from languageItems
            // shows as the text "null".
            if (elapsedDays > 0) sb.append(String.format(locale, "%d %s", elapsedDays, languageItems.get((elapsedDays > 1 ? R.string.generic_days : R.string.generic_day))).toLowerCase(locale));
            // The "and" word, padded with spaces, is added only when a day part already exists,
            // giving for example "1 day and 3 hours". That joining word is not lowercased.
            if (elapsedHours > 0) { if (sb.length() > 0) { sb.append(" "); sb.append(languageItems.get(R.string.and)); sb.append(" "); } sb.append(String.format(locale, "%d %s", elapsedHours, languageItems.get((elapsedHours > 1 ? R.string.generic_hours : R.string.generic_hour))).toLowerCase(locale)); }
            result = sb.toString();
        }
        return result;
    }

    //region GENERATE DATA OBJECTS
    public SetVehicleAssignmentDataObject getAuthorizeVehicleAssignmentDataObject() { return this.getVehicleAssignmentDataObject('A'); }
    /**
     * Builds the request object sent for this assignment with the given state character; the
     * authorize variant passes 'A'. Unset values are replaced on the way out: a MIN_VALUE id
     * becomes 0, null passengers become 1, and a null end, vehicle type or reason becomes
     * MIN_VALUE. The company id is read from AppPrefs at call time. Only the assignment
     * specification ids are sent, each with a null second argument. Previous id, vehicle, location
     * texts and the other descriptive fields are not sent.
     */
    public SetVehicleAssignmentDataObject getVehicleAssignmentDataObject(char state) {
        SetVehicleAssignmentDataObject result = new SetVehicleAssignmentDataObject();
        // A new assignment, marked by the MIN_VALUE id, is sent with id 0; any other id is sent as
        // it is.
        result.setVehicleAssignmentId(this.getVehicleAssignmentId() == Integer.MIN_VALUE ? 0 : this.getVehicleAssignmentId());
        result.setCompanyId(AppPrefs.get().getCompanyId());
        // The assignment type is fixed at 'R' and the temporary flag at true, whatever
        // mVehicleAssignmentType holds.
        result.setAssignmentType('R');
        result.setIsTemporary(true);
        result.setAssignmentStartDateAsEpochUTC(this.getVehicleAssignmentStartDateAsEpochUTC());
        result.setAssignmentEndDateAsEpochUTC(this.getVehicleAssignmentEndDateAsEpochUTC() == null ? Long.MIN_VALUE : this.getVehicleAssignmentEndDateAsEpochUTC());
        result.setGeoObjectId(this.getGeoObjectId());
        result.setNotes(this.getVehicleAssignmentNotes());
        result.setVehicleTypeId(this.getVehicleAssignmentVehicleTypeId() == null ? Integer.MIN_VALUE : this.getVehicleAssignmentVehicleTypeId());
        result.setVehicleAssignmentRequestReasonId(this.getVehicleAssignmentRequestReasonId() != null ? this.getVehicleAssignmentRequestReasonId() : Integer.MIN_VALUE);
        result.setVehicleAssignmentRequestReasonNotes(this.getVehicleAssignmentRequestReasonNotes());
        // When no passenger count has been set, one passenger is sent.
        result.setNumberOfPassengers(this.getVehicleAssignmentNumberOfPassengers() != null ? this.getVehicleAssignmentNumberOfPassengers() : 1);
        result.setDriverId(this.getDriverId());
        List<SetVehicleAssignmentDataObject.VehicleAssignmentSpecification> specifications = new ArrayList<>();
        for (Integer specificationId : this.getVehicleAssignmentSpecificationTypeIds()) {
            // Explicit unboxing to int, so a null id in the list throws NullPointerException here.
            int specificationTypeId = specificationId;
            specifications.add(new SetVehicleAssignmentDataObject.VehicleAssignmentSpecification(specificationTypeId, null));
        }
        result.setSpecifications(specifications);
        // The char is sent as a one-character string.
        result.setState(String.valueOf(state));
        return result;
    }
    //endregion

    public void setVehicleAssignmentSpecificationTypeIds(List<Integer> vehicleAssignmentSpecificationTypeIds) {
        // The list is cleared and refilled instead of replaced because the field is final and may
        // be held through its getter. The argument must be non-null. Passing this object's own
        // list, for example the result of its getter, empties it, because the clear runs before
        // the copy.
        mVehicleAssignmentSpecificationTypeIds.clear();
        mVehicleAssignmentSpecificationTypeIds.addAll(vehicleAssignmentSpecificationTypeIds);
    }

    public void setVehicleFuelTypes(List<String> vehicleFuelTypes) {
        // Same clear-and-refill rule as the other list setters: the argument must be non-null and
        // must not be this object's own list.
        mVehicleFuelTypes.clear();
        mVehicleFuelTypes.addAll(vehicleFuelTypes);
    }

    public void setVehicleSpecificationTypeIds(List<Integer> vehicleSpecificationTypeIds){
        // The list instance stays the same, so anything holding it sees the new contents.
        mVehicleSpecificationTypeIds.clear();
        mVehicleSpecificationTypeIds.addAll(vehicleSpecificationTypeIds);
    }

    /**
     * A null driver clears all three driver fields; otherwise all three are taken from the driver.
     * The id, name and user id therefore always change together.
     */
    public void setDriver(DriverResponse.Driver driver) {
        if (driver != null)
        {
            setDriverId(driver.getDriverId());
            setDriverName(driver.getName());
            setDriverUserId(driver.getUserId());
        }
        else
        {
            setDriverId(null);
            setDriverName(null);
            setDriverUserId(null);
        }
    }

    /* Parcelable */
    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Fields are read in exactly the order and types that writeToParcel writes them, so adding or
     * moving a field requires the same change in both places. Each nullable boxed value is
     * preceded by a byte, where 0 means null and 1 means a value follows.
     */
    protected VehicleAssignment(Parcel in) {
        mVehicleAssignmentId = in.readInt();
        // The type char was written with writeInt, so it is read as an int and cast back.
        mVehicleAssignmentType = (char) in.readInt();
        mVehicleAssignmentStartDate = in.readString();
        mVehicleAssignmentEndDate = in.readString();
        mVehicleAssignmentStartDateAsEpochUTC = in.readLong();
        // The presence byte must be read first. Reading it only when needed would shift every
        // later field out of place.
        mVehicleAssignmentEndDateAsEpochUTC = in.readByte() == 0x00 ? null : in.readLong();
        mVehicleAssignmentNotes = in.readString();
        // The state is rebuilt from its code through the factory.
        mVehicleAssignmentState = new RentingStatusFactory().from((char) in.readInt());
        mVehicleAssignmentPreviousId = in.readByte() == 0x00 ? null : in.readInt();
        mVehicleAssignmentNumberOfPassengers = in.readByte() == 0x00 ? null : in.readInt();
        // A flag byte of 1 means a list follows. With 0 the final list is left null, and the list
        // setters would then throw on it.
        if (in.readByte() == 0x01) {
            mVehicleAssignmentSpecificationTypeIds = new ArrayList<Integer>();
            // readList appends into the fresh ArrayList, using the Integer class loader for its
            // elements.
            in.readList(mVehicleAssignmentSpecificationTypeIds, Integer.class.getClassLoader());
        } else {
            mVehicleAssignmentSpecificationTypeIds = null;
        }
        mVehicleAssignmentRequestReasonId = in.readByte() == 0x00 ? null : in.readInt();
        mVehicleAssignmentRequestReasonCode = in.readString();
        mVehicleAssignmentRequestReasonDescription = in.readString();
        mVehicleAssignmentRequestReasonNotes = in.readString();
        mVehicleAssignmentVehicleTypeId = in.readByte() == 0x00 ? null : in.readInt();
        mVehicleAssignmentVehicleTypeCode = in.readString();
        mVehicleAssignmentVehicleTypeDescription = in.readString();
        mDriverName = in.readString();
        mDriverId = in.readByte() == 0x00 ? null : in.readInt();
        mDriverUserId = in.readByte() == 0x00 ? null : in.readInt();
        mContainerDescription = in.readString();
        mVehicleModelId = in.readByte() == 0x00 ? null : in.readLong();
        mVehicleCode = in.readString();
        mVehicleColor = in.readString();
        mVehicleBrandName = in.readString();
        mVehicleDescription = in.readString();
        mVehicleModelName = in.readString();
        mDeviceId = in.readByte() == 0x00 ? null : in.readInt();
        mVehicleId = in.readByte() == 0x00 ? null : in.readInt();
        mVehicleBrandId = in.readByte() == 0x00 ? null : in.readInt();
        mVehicleModelYear = in.readByte() == 0x00 ? null : in.readInt();
        mVehicleNumberOfPassengers = in.readByte() == 0x00 ? null : in.readInt();
        // Fuel types use the same flag-then-list format as the specification lists.
        if (in.readByte() == 0x01) {
            mVehicleFuelTypes = new ArrayList<String>();
            in.readList(mVehicleFuelTypes, String.class.getClassLoader());
        } else {
            mVehicleFuelTypes = null;
        }
        if (in.readByte() == 0x01) {
            mVehicleSpecificationTypeIds = new ArrayList<Integer>();
            in.readList(mVehicleSpecificationTypeIds, Integer.class.getClassLoader());
        } else {
            mVehicleSpecificationTypeIds = null;
        }
        // Mileage is written as a plain double, so the Double.MIN_VALUE default arrives unchanged.
        vehicleMileage = in.readDouble();
        mGeoObjectId = in.readInt();
        mGeoObjectDescription = in.readString();
        mGeoObjectStreetAddress = in.readString();
        mGeoObjectStateAddress = in.readString();
        mGeoObjectCityAddress = in.readString();
        mGeoObjectPostalCodeAddress = in.readString();
        // Coordinates use the presence byte, so a missing location stays null after restore.
        mGeoObjectLatitude = in.readByte() == 0x00 ? null : in.readDouble();
        mGeoObjectLongitude = in.readByte() == 0x00 ? null : in.readDouble();
        mLastUpdatedUserName = in.readString();
        mLastUpdatedDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout that the Parcel constructor reads.
        dest.writeInt(mVehicleAssignmentId);
        // The char widens to an int here, and the reader casts it back.
        dest.writeInt(mVehicleAssignmentType);
        dest.writeString(mVehicleAssignmentStartDate);
        dest.writeString(mVehicleAssignmentEndDate);
        dest.writeLong(mVehicleAssignmentStartDateAsEpochUTC);
        // The end epoch is written as a presence byte plus a long only when it is non-null, which
        // is how null survives the round trip.
        if (mVehicleAssignmentEndDateAsEpochUTC == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeLong(mVehicleAssignmentEndDateAsEpochUTC); }
        dest.writeString(mVehicleAssignmentNotes);
        // The state must be non-null here. Its code is what the reader passes back to
        // RentingStatusFactory.
        dest.writeInt(mVehicleAssignmentState.getCode());
        if (mVehicleAssignmentPreviousId == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeInt(mVehicleAssignmentPreviousId); }
        if (mVehicleAssignmentNumberOfPassengers == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeInt(mVehicleAssignmentNumberOfPassengers); }
        // The flag byte records whether the list was null, so that the reader knows whether
        // readList must run.
        if (mVehicleAssignmentSpecificationTypeIds == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeList(mVehicleAssignmentSpecificationTypeIds); }
        if (mVehicleAssignmentRequestReasonId == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeInt(mVehicleAssignmentRequestReasonId); }
        dest.writeString(mVehicleAssignmentRequestReasonCode);
        dest.writeString(mVehicleAssignmentRequestReasonDescription);
        dest.writeString(mVehicleAssignmentRequestReasonNotes);
        if (mVehicleAssignmentVehicleTypeId == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeInt(mVehicleAssignmentVehicleTypeId); }
        dest.writeString(mVehicleAssignmentVehicleTypeCode);
        dest.writeString(mVehicleAssignmentVehicleTypeDescription);
        dest.writeString(mDriverName);
        if (mDriverId == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeInt(mDriverId); }
        if (mDriverUserId == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeInt(mDriverUserId); }
        dest.writeString(mContainerDescription);
        if (mVehicleModelId == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeLong(mVehicleModelId); }
        dest.writeString(mVehicleCode);
        dest.writeString(mVehicleColor);
        dest.writeString(mVehicleBrandName);
        dest.writeString(mVehicleDescription);
        dest.writeString(mVehicleModelName);
        if (mDeviceId == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeInt(mDeviceId); }
        if (mVehicleId == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeInt(mVehicleId); }
        if (mVehicleBrandId == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeInt(mVehicleBrandId); }
        if (mVehicleModelYear == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeInt(mVehicleModelYear); }
        if (mVehicleNumberOfPassengers == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeInt(mVehicleNumberOfPassengers); }
        if (mVehicleFuelTypes == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeList(mVehicleFuelTypes); }
        if (mVehicleSpecificationTypeIds == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeList(mVehicleSpecificationTypeIds); }
        // Primitive fields such as mileage and the geo object id are written without presence
        // bytes, since they cannot be null.
        dest.writeDouble(vehicleMileage);
        dest.writeInt(mGeoObjectId);
        dest.writeString(mGeoObjectDescription);
        dest.writeString(mGeoObjectStreetAddress);
        dest.writeString(mGeoObjectStateAddress);
        dest.writeString(mGeoObjectCityAddress);
        dest.writeString(mGeoObjectPostalCodeAddress);
        if (mGeoObjectLatitude == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeDouble(mGeoObjectLatitude); }
        if (mGeoObjectLongitude == null) { dest.writeByte((byte) (0x00)); } else { dest.writeByte((byte) (0x01)); dest.writeDouble(mGeoObjectLongitude); }
        dest.writeString(mLastUpdatedUserName);
        dest.writeString(mLastUpdatedDate);
    }

    /**
     * Android looks up this public static CREATOR by name to unparcel the class. It delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<VehicleAssignment> CREATOR = new Creator<VehicleAssignment>() {
        @Override
        public VehicleAssignment createFromParcel(Parcel in) {
            return new VehicleAssignment(in);
        }

        @Override
        public VehicleAssignment[] newArray(int size) {
            // Android uses this to size arrays of this type during unparceling; the elements start
            // as null.
            return new VehicleAssignment[size];
        }
    };

    /**
     * Only positive ids get a number. For example, id 42 gives "#42", while 0, negative ids and
     * the new-assignment marker Integer.MIN_VALUE all give an empty string.
     */
    public String getVehicleAssignmentNumberFormatted() {
        return getVehicleAssignmentId() > 0 ? "#" + getVehicleAssignmentId() : "";
    }
}
