package com.dornevan.mycarbase.web.dal;

import java.util.List;

/**
 * A data object used to relay information to set a vehicle assignment.
 */
public class SetVehicleAssignmentDataObject
{
    /**
     * Integer IDs use Integer.MIN_VALUE as the "not set" value when built by the no-argument
     * constructor, so 0 and negative numbers other than that are still possible real values.
     */
    private int mVehicleAssignmentId;
    private int mCompanyId;
    /**
     * Expected to hold one of the Assignment constants; the no-argument constructor leaves it at
     * (char)0, which matches none of them.
     */
    private char mAssignmentType;
    private int mVehicleId;
    /**
     * Kept in milliseconds; the matching ...Seconds getter derives the seconds value by integer
     * division instead of storing it twice.
     */
    private long mAssignmentStartDateAsEpochUTC; // milliseconds
    private boolean mIsTemporary;
    private long mAssignmentEndDateAsEpochUTC; // milliseconds
    private int mDriverId;
    private int mContainerId;
    private int mPreviousVehicleAssignmentId;
    private int mGeoObjectId;
    // string properties...
    private String mNotes;
    private String mOtherDocuments;
    private String mOtherEquipments;
    private String mDamageReported;
    
    private double mCurrentMileage;
    private boolean mDeviceMileageFix;
    private int mVehicleTypeId;
    private int mVehicleAssignmentRequestReasonId;
    private String mVehicleAssignmentRequestReasonNotes;
    private int mNumberOfPassengers;
    private String mState;
    /**
     * Flag fields are 64-bit masks and default to 0, meaning no bit set, unlike the numeric fields
     * that default to a MIN_VALUE sentinel.
     */
    private long mDocumentsFlags;
    private long mEquipmentsFlags;
    /**
     * Held as a signed byte, so only -128 to 127 fit; the no-argument constructor uses
     * Byte.MIN_VALUE (-128) as its "not set" value.
     */
    private byte mFuelGauge;
    private byte mFuelGauge2;
    /**
     * The list reference is stored as given, so later changes made through the caller's list show
     * up here and the reverse; it may be null.
     */
    private List<VehicleAssignmentSpecification> mSpecifications;
    
    
    /**
     * Constructs and initializes a new instance of the {@link com.dornevan.mycarbase.web.dal.SetVehicleAssignmentDataObject}
     * class to the default values.
     */
    public SetVehicleAssignmentDataObject()
    {
        // Arguments follow the parameter order of the full constructor exactly; inserting or
        // moving one shifts every later value into the wrong field without a compile error when
        // the types match. The assignment ID and both flag masks start at 0, strings and the list
        // start as null, and the other numeric fields start at their type's MIN_VALUE.
        this(
                0,
            Integer.MIN_VALUE, 
            (char)0, 
            Integer.MIN_VALUE, 
            Long.MIN_VALUE, 
                false, 
            Long.MIN_VALUE, 
            Integer.MIN_VALUE, 
            Integer.MIN_VALUE, 
            Integer.MIN_VALUE, 
            Integer.MIN_VALUE, 
            null, 
            null, 
            null,
            null, 
            Double.MIN_VALUE, 
                false, 
            Integer.MIN_VALUE, 
            Integer.MIN_VALUE, 
            null, 
            Integer.MIN_VALUE, 
            null, 
            0, 
            0, 
            Byte.MIN_VALUE,
            Byte.MIN_VALUE,
            null);
    }
    
    
    /**
     * Constructs and initializes a new instance of the {@link com.dornevan.mycarbase.web.dal.SetVehicleAssignmentDataObject}
     * class to the given values.
     * @param inVehicleAssignmentId the vehicle assignment ID
     * @param inCompanyId the company ID
     * @param inAssignmentType the assignment type
     * @param inVehicleId the vehicle ID
     * @param inAssignmentStartDateAsEpochUTC assignment start date as epoch UTC
     * @param inIsTemporary the assignment is temporary?
     * @param inAssignmentEndDateAsEpochUTC assignment end date as epoch UTC
     * @param inDriverId the driver ID
     * @param inContainerId the device ID
     * @param inPreviousVehicleAssignmentId the previous vehicle assignment ID
     * @param inGeoObjectId the geo-object ID
     * @param inNotes assignment notes
     * @param inOtherDocuments other documents
     * @param inOtherEquipments other equipments
     * @param inDamageReported damage reporting
     * @param inCurrentMileage mileage reading
     * @param inDeviceMileageFix mileage was auto-fixed by means of a secondary device data
     * @param inVehicleTypeId vehicle type ID
     * @param inVehicleAssignmentRequestReasonId vehicle assignment request reason ID
     * @param inVehicleAssignmentRequestReasonNotes vehicle assignment request reason notes
     * @param inNumberOfPassengers number of passengers
     * @param inState state
     * @param inDocumentsFlags document flags
     * @param inEquipmentsFlags equipment flags
     * @param inFuelGauge fuel gauge
     * @param inFuelGauge2 fuel gauge 2
     * @param inSpecifications specifications
     */
    public SetVehicleAssignmentDataObject(
        int inVehicleAssignmentId, 
        int inCompanyId, 
        char inAssignmentType, 
        int inVehicleId, 
        long inAssignmentStartDateAsEpochUTC, 
        boolean inIsTemporary, 
        long inAssignmentEndDateAsEpochUTC, 
        int inDriverId,
        int inContainerId, 
        int inPreviousVehicleAssignmentId, 
        int inGeoObjectId, 
        String inNotes,
        String inOtherDocuments,
        String inOtherEquipments,
        String inDamageReported,
        double inCurrentMileage, 
        boolean inDeviceMileageFix,
        int inVehicleTypeId,
        int inVehicleAssignmentRequestReasonId,
        String inVehicleAssignmentRequestReasonNotes,
        int inNumberOfPassengers, 
        String inState,
        long inDocumentsFlags,
        long inEquipmentsFlags,
        byte inFuelGauge,
        byte inFuelGauge2,
        List<VehicleAssignmentSpecification> inSpecifications)
    {
        // Plain field copies with no validation: nulls, sentinels, an end date before the start
        // date or an unknown assignment type are all accepted as given.
        this.mVehicleAssignmentId = inVehicleAssignmentId;
        this.mCompanyId = inCompanyId;
        this.mAssignmentType = inAssignmentType;
        this.mVehicleId = inVehicleId;
        this.mAssignmentStartDateAsEpochUTC = inAssignmentStartDateAsEpochUTC;
        this.mIsTemporary = inIsTemporary;
        this.mAssignmentEndDateAsEpochUTC = inAssignmentEndDateAsEpochUTC;
        this.mDriverId = inDriverId;
        this.mContainerId = inContainerId;
        this.mPreviousVehicleAssignmentId = inPreviousVehicleAssignmentId;
        this.mGeoObjectId = inGeoObjectId;
        this.mNotes = inNotes;
        this.mOtherDocuments = inOtherDocuments;
        this.mOtherEquipments = inOtherEquipments;
        this.mDamageReported = inDamageReported;
        this.mCurrentMileage = inCurrentMileage;
        this.mDeviceMileageFix = inDeviceMileageFix;
        this.mVehicleTypeId = inVehicleTypeId;
        this.mVehicleAssignmentRequestReasonId = inVehicleAssignmentRequestReasonId;
        this.mVehicleAssignmentRequestReasonNotes = inVehicleAssignmentRequestReasonNotes;
        this.mNumberOfPassengers = inNumberOfPassengers;
        this.mState = inState;
        this.mDocumentsFlags = inDocumentsFlags;
        this.mEquipmentsFlags = inEquipmentsFlags;
        this.mFuelGauge = inFuelGauge;
        this.mFuelGauge2 = inFuelGauge2;
        this.mSpecifications = inSpecifications;
    }
    
    
    /**
     * Returns the vehicle assignment ID.
     * @return the vehicle assignment ID
     */
    public int getVehicleAssignmentId()
    {
        return mVehicleAssignmentId;
    }
    
    
    /**
     * Sets the vehicle assignment ID.
     * @param inVehicleAssignmentId the new vehicle assignment ID to save
     */
    public void setVehicleAssignmentId(int inVehicleAssignmentId)
    {
        mVehicleAssignmentId = inVehicleAssignmentId;
    }
    
    
    /**
     * Returns the company ID.
     * @return the company ID
     */
    public int getCompanyId()
    {
        return mCompanyId;
    }
    
    
    /**
     * Sets the company ID.
     * @param inCompanyId the new company ID to save
     */
    public void setCompanyId(int inCompanyId)
    {
        mCompanyId = inCompanyId;
    }
    
    
    /**
     * Returns the assignment type.
     * @return the assignment type
     */
    public char getAssignmentType()
    {
        return mAssignmentType;
    }
    
    
    /**
     * Sets the assignment type.
     * @param inAssignmentType the new assignment type to save
     */
    public void setAssignmentType(char inAssignmentType)
    {
        mAssignmentType = inAssignmentType;
    }
    
    
    /**
     * Returns the vehicle ID.
     * @return the vehicle ID
     */
    public int getVehicleId()
    {
        return mVehicleId;
    }
    
    
    /**
     * Sets the vehicle ID.
     * @param inVehicleId the new vehicle ID to save
     */
    public void setVehicleId(int inVehicleId)
    {
        mVehicleId = inVehicleId;
    }
    
    
    /**
     * Returns the assignment start date as epoch date in UTC - milliseconds.
     * @return the assignment start date as epoch date in UTC - milliseconds
     */
    public long getAssignmentStartDateAsEpochUTC()
    {
        return mAssignmentStartDateAsEpochUTC;
    }
    
    
    /**
     * Returns the assignment start date as epoch date in UTC - seconds.
     * @return the assignment start date as epoch date in UTC - seconds
     */
    public long getAssignmentStartDateAsEpochUTCSeconds()
    {
        // Integer division truncates toward zero, for example 1700 ms gives 1 and -1700 ms gives
        // -1. The sentinel Long.MIN_VALUE becomes -9223372036854775, so it no longer equals
        // Long.MIN_VALUE after this conversion.
        return mAssignmentStartDateAsEpochUTC / 1000;
    }
    
    
    /**
     * Sets the assignment start date as epoch date in UTC.
     * @param inAssignmentStartDateAsEpochUTC the new assignment start date as epoch date in UTC to save
     */
    public void setAssignmentStartDateAsEpochUTC(long inAssignmentStartDateAsEpochUTC)
    {
        mAssignmentStartDateAsEpochUTC = inAssignmentStartDateAsEpochUTC;
    }
    
    
    /**
     * Returns whether the assignment is temporary.
     * @return the assignment is temporary
     */
    public boolean isTemporary()
    {
        return mIsTemporary;
    }
    
    
    /**
     * Sets whether the assignment is temporary.
     * @param inIsTemporary assignment is temporary
     */
    public void setIsTemporary(boolean inIsTemporary)
    {
        mIsTemporary = inIsTemporary;
    }
    
    
    /**
     * Returns the assignment end date as epoch date in UTC - milliseconds.
     * @return the assignment end date as epoch date in UTC - milliseconds
     */
    public long getAssignmentEndDateAsEpochUTC()
    {
        return mAssignmentEndDateAsEpochUTC;
    }
    
    
    /**
     * Returns the assignment end date as epoch date in UTC - seconds.
     * @return the assignment end date as epoch date in UTC - seconds
     */
    public long getAssignmentEndDateAsEpochUTCSeconds()
    {
        // Same truncating division as the start date: 59999 ms gives 59. A Long.MIN_VALUE "not
        // set" end date comes out as -9223372036854775 rather than Long.MIN_VALUE.
        return mAssignmentEndDateAsEpochUTC / 1000;
    }
    
    
    /**
     * Sets the assignment end date as epoch date in UTC.
     * @param inAssignmentEndDateAsEpochUTC the new assignment end date as epoch date in UTC to save
     */
    public void setAssignmentEndDateAsEpochUTC(long inAssignmentEndDateAsEpochUTC)
    {
        mAssignmentEndDateAsEpochUTC = inAssignmentEndDateAsEpochUTC;
    }
    
    
    /**
     * Returns the driver ID.
     * @return the driver ID
     */
    public int getDriverId()
    {
        return mDriverId;
    }
    
    
    /**
     * Sets the driver ID.
     * @param inDriverId the new driver ID to save
     */
    public void setDriverId(int inDriverId)
    {
        mDriverId = inDriverId;
    }
    
    
    /**
     * Returns the device ID.
     * @return the device ID
     */
    public int getContainerId()
    {
        return mContainerId;
    }
    
    
    /**
     * Sets the device ID.
     * @param inContainerId the new device ID to save
     */
    public void setContainerId(int inContainerId)
    {
        mContainerId = inContainerId;
    }
    
    
    /**
     * Returns the previous vehicle assignment ID.
     * @return the previous vehicle assignment ID
     */
    public int getPreviousVehicleAssignmentId()
    {
        return mPreviousVehicleAssignmentId;
    }
    
    
    /**
     * Sets the previous vehicle assignment ID.
     * @param inPreviousVehicleAssignmentId the new previous vehicle assignment ID to save
     */
    public void setPreviousVehicleAssignmentId(int inPreviousVehicleAssignmentId)
    {
        mPreviousVehicleAssignmentId = inPreviousVehicleAssignmentId;
    }
    
    
    /**
     * Returns the geo-object ID.
     * @return the geo-object ID
     */
    public int getGeoObjectId()
    {
        return mGeoObjectId;
    }
    
    
    /**
     * Sets the geo-object ID.
     * @param inGeoObjectId the new geo-object ID to save
     */
    public void setGeoObjectId(int inGeoObjectId)
    {
        mGeoObjectId = inGeoObjectId;
    }
    
    
    /**
     * Returns the assignment notes.
     * @return the assignment notes
     */
    public String getNotes()
    {
        return mNotes;
    }
    
    
    /**
     * Sets the assignment notes.
     * @param inNotes the new assignment notes to save
     */
    public void setNotes(String inNotes)
    {
        mNotes = inNotes;
    }
    
    
    /**
     * Returns the other documents.
     * @return the other documents
     */
    public String getOtherDocuments()
    {
        return mOtherDocuments;
    }
    
    
    /**
     * Sets the other documents.
     * @param inOtherDocuments the new otherDocuments to save
     */
    public void setOtherDocuments(String inOtherDocuments)
    {
        mOtherDocuments = inOtherDocuments;
    }
    
    
    /**
     * Returns the other equipments.
     * @return the other equipments
     */
    public String getOtherEquipments()
    {
        return mOtherEquipments;
    }
    
    
    /**
     * Sets the other equipments.
     * @param inOtherEquipments the new other equipments to save
     */
    public void setOtherEquipments(String inOtherEquipments)
    {
        mOtherEquipments = inOtherEquipments;
    }
    
    
    /**
     * Returns the damage reported.
     * @return the damage reported
     */
    public String getDamageReported()
    {
        return mDamageReported;
    }
    
    
    /**
     * Sets the damage reported.
     * @param inDamageReported the new damage reported to save
     */
    public void setDamageReported(String inDamageReported)
    {
        mDamageReported = inDamageReported;
    }
    
    
    /**
     * Returns the current mileage reading.
     * @return the current mileage reading
     */
    public double getCurrentMileage()
    {
        return mCurrentMileage;
    }
    
    
    /**
     * Sets the current mileage reading.
     * @param inCurrentMileage the new current mileage reading to save
     */
    public void setCurrentMileage(double inCurrentMileage)
    {
        mCurrentMileage = inCurrentMileage;
    }
    
    
    /**
     * Returns the mileage was auto-fixed by means of a secondary device data.
     * @return the mileage was auto-fixed by means of a secondary device data
     */
    public boolean isDeviceMileageFix()
    {
        return mDeviceMileageFix;
    }
    
    
    /**
     * Sets the mileage was auto-fixed by means of a secondary device data.
     * @param inDeviceMileageFix the mileage was auto-fixed by means of a secondary device data to save
     */
    public void setDeviceMileageFix(boolean inDeviceMileageFix)
    {
        mDeviceMileageFix = inDeviceMileageFix;
    }
    
    
    /**
     * Returns the vehicle type ID.
     * @return the vehicle type ID
     */
    public int getVehicleTypeId()
    {
        return mVehicleTypeId;
    }
    
    
    /**
     * Sets the vehicle type ID.
     * @param inVehicleTypeId the new vehicle type ID to save
     */
    public void setVehicleTypeId(int inVehicleTypeId)
    {
        mVehicleTypeId = inVehicleTypeId;
    }
    
    
    /**
     * Returns the vehicle assignment request reason ID.
     * @return the vehicle assignment request reason ID
     */
    public int getVehicleAssignmentRequestReasonId()
    {
        return mVehicleAssignmentRequestReasonId;
    }
    
    
    /**
     * Sets the vehicle assignment request reason ID.
     * @param inVehicleAssignmentRequestReasonId the new vehicle assignment request reason ID to save
     */
    public void setVehicleAssignmentRequestReasonId(int inVehicleAssignmentRequestReasonId)
    {
        mVehicleAssignmentRequestReasonId = inVehicleAssignmentRequestReasonId;
    }
    
    
    /**
     * Returns the vehicle assignment request reason notes.
     * @return the vehicle assignment request reason notes
     */
    public String getVehicleAssignmentRequestReasonNotes()
    {
        return mVehicleAssignmentRequestReasonNotes;
    }
    
    
    /**
     * Sets the vehicle assignment request reason notes.
     * @param inVehicleAssignmentRequestReasonNotes the new vehicle assignment request reason notes to save
     */
    public void setVehicleAssignmentRequestReasonNotes(String inVehicleAssignmentRequestReasonNotes)
    {
        mVehicleAssignmentRequestReasonNotes = inVehicleAssignmentRequestReasonNotes;
    }
    
    
    /**
     * Returns the number of passengers.
     * @return the number of passengers
     */
    public int getNumberOfPassengers()
    {
        return mNumberOfPassengers;
    }
    
    
    /**
     * Sets the number of passengers.
     * @param inNumberOfPassengers the new number of passengers to save
     */
    public void setNumberOfPassengers(int inNumberOfPassengers)
    {
        mNumberOfPassengers = inNumberOfPassengers;
    }
    
    
    /**
     * Returns the state.
     * @return the state
     */
    public String getState()
    {
        return mState;
    }
    
    
    /**
     * Sets the state.
     * @param inState the new state to save
     */
    public void setState(String inState)
    {
        mState = inState;
    }
    
    
    /**
     * Returns the document flags.
     * @return the document flags
     */
    public long getDocumentsFlags()
    {
        return mDocumentsFlags;
    }
    
    
    /**
     * Sets the document flags.
     * @param inDocumentsFlags the new document flags to save
     */
    public void setDocumentsFlags(long inDocumentsFlags)
    {
        mDocumentsFlags = inDocumentsFlags;
    }
    
    
    /**
     * Returns the equipment flags.
     * @return the equipment flags
     */
    public long getEquipmentsFlags()
    {
        return mEquipmentsFlags;
    }
    
    
    /**
     * Sets the equipment flags.
     * @param inEquipmentsFlags the new equipment flags to save
     */
    public void setEquipmentsFlags(long inEquipmentsFlags)
    {
        mEquipmentsFlags = inEquipmentsFlags;
    }
    
    
    /**
     * Returns the fuel gauge.
     * @return the fuel gauge
     */
    public byte getFuelGauge()
    {
        return mFuelGauge;
    }
    
    
    /**
     * Sets the fuel gauge.
     * @param inFuelGauge the new fuel gauge to save
     */
    public void setFuelGauge(byte inFuelGauge)
    {
        mFuelGauge = inFuelGauge;
    }
    
    
    /**
     * Returns the fuel gauge 2.
     * @return the fuel gauge 2
     */
    public byte getFuelGauge2()
    {
        return mFuelGauge2;
    }
    
    
    /**
     * Sets the fuel gauge 2.
     * @param inFuelGauge2 the new fuel gauge 2 to save
     */
    public void setFuelGauge2(byte inFuelGauge2)
    {
        mFuelGauge2 = inFuelGauge2;
    }
    
    
    /**
     * Returns the specifications.
     * @return the specifications
     */
    public List<VehicleAssignmentSpecification> getSpecifications()
    {
        // Returns the stored list itself, not a copy, so callers can change it in place; null is
        // returned when no list was set.
        return mSpecifications;
    }
    
    
    /**
     * Sets the specifications.
     * @param inSpecifications the new specifications to save
     */
    public void setSpecifications(List<VehicleAssignmentSpecification> inSpecifications)
    {
        // Keeps the given reference without copying; null is accepted.
        mSpecifications = inSpecifications;
    }
    
    
    /**
     * A class that defines the types of assignments supported by the API.
     */
    public static class Assignment
    {
        /**
         * Vehicle out.
         */
        public static final char OUT = 'O';
        
        /**
         * Vehicle request.
         */
        public static final char REQUEST = 'R';
        
        /**
         * Vehicle in.
         */
        public static final char IN = 'I';
        
        /**
         * Extra vehicle.
         */
        public static final char EXTRA = 'E';
        
        
        /**
         * Private constructor.
         */
        private Assignment()
        {
            // Do nothing.
        }
    }
    
    
    /**
     * This class holds a vehicle assignment specification item.
     */
    public static class VehicleAssignmentSpecification
    {
        /**
         * Defaults to Integer.MIN_VALUE when built with the no-argument constructor, used as the
         * "not set" value.
         */
        private int mVehicleSpecificationTypeId;
        private String mSpecificationValue;
        
        
        /**
         * Constructs and initializes a new instance of the {@link com.dornevan.mycarbase.web.dal.SetVehicleAssignmentDataObject.VehicleAssignmentSpecification}
         * class to the default values. 
         */
        public VehicleAssignmentSpecification()
        {
            // Defaults pair the MIN_VALUE type ID with a null value.
            this(Integer.MIN_VALUE, null);
        }
        
        
        /**
         * Constructs and initializes a new instance of the {@link com.dornevan.mycarbase.web.dal.SetVehicleAssignmentDataObject.VehicleAssignmentSpecification}
         * class to the given values. 
         * @param inVehicleSpecificationTypeId the vehicle specification type ID
         * @param inSpecificationValue specification value
         */
        public VehicleAssignmentSpecification(int inVehicleSpecificationTypeId, String inSpecificationValue)
        {
            // No checks: any type ID and a null or empty value are stored unchanged.
            this.mVehicleSpecificationTypeId = inVehicleSpecificationTypeId;
            this.mSpecificationValue = inSpecificationValue;
        }
        
        
        /**
         * Returns the vehicle specification type ID.
         * @return the vehicle specification type ID
         */
        public int getVehicleSpecificationTypeId()
        {
            return mVehicleSpecificationTypeId;
        }
        
        
        /**
         * Sets the vehicle specification type ID.
         * @param inVehicleSpecificationTypeId the new vehicle specification type ID to save
         */
        public void setVehicleSpecificationTypeId(int inVehicleSpecificationTypeId)
        {
            mVehicleSpecificationTypeId = inVehicleSpecificationTypeId;
        }
        
        
        /**
         * Returns the specification value.
         * @return the specification value
         */
        public String getSpecificationValue()
        {
            return mSpecificationValue;
        }
        
        
        /**
         * Sets the specification value.
         * @param inSpecificationValue the new specification value to save
         */
        public void setSpecificationValue(String inSpecificationValue)
        {
            mSpecificationValue = inSpecificationValue;
        }
    }
}
