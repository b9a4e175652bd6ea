package com.dornevan.mycarbase.web.dal;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that encapsulates the result of setting a vehicle assignment.
 */
public class SetVehicleAssignmentResult
{
    /**
     * Primitive, so it defaults to false and cannot be null, unlike the boxed fields below.
     */
    private boolean mSetStatus;
    /**
     * Boxed types are used so a missing value can be held as null, distinct from any number.
     */
    private Integer mVehicleAssignmentId;
    private Integer mDeviceId;
    private Integer mVehicleId;
    private Integer mVehicleBrandId;
    private String mVehicleBrandName;
    private Long mVehicleModelId;
    private String mVehicleModelName;
    private String mVehicleColor;
    private Integer mVehicleNumberOfPassengers;
    private Integer mVehicleModelYear;
    private List<VehicleInformationFuelType> mVehicleFuelTypes;
    private String mState;
    /**
     * Defaults to Integer.MIN_VALUE in the no-argument constructor, used as its "not set" value
     * since this primitive cannot be null.
     */
    private int mQuatenusCode;
    private String mDetails;
    
    
    /**
     * Constructs and initializes a new instance of the {@link com.dornevan.mycarbase.web.dal.SetVehicleAssignmentResult} class to the
     * default values. 
     */
    public SetVehicleAssignmentResult()
    {
        // The argument order is that of the full constructor, which starts with the details string
        // rather than the status. Defaults: details null, status false, every boxed ID, the
        // passenger count and the model year null, the brand name, model name, color and state "",
        // an empty mutable fuel-type list, and the code Integer.MIN_VALUE. Because the list is
        // non-null, callers may add to it without a null check.
        this(null, false, null, null, null, null, "", null, "", "", null, null, new ArrayList<VehicleInformationFuelType>(), "", Integer.MIN_VALUE);
    }
    
    
    /**
     * Constructs and initializes a new instance of the {@link com.dornevan.mycarbase.web.dal.SetVehicleAssignmentResult} class to the
     * given values. 
     * @param inDetails the details
     * @param inSetStatus the set status
     * @param inVehicleAssignmentId the vehicle assignment ID
     * @param inDeviceId the device ID
     * @param inVehicleId the vehicle ID
     * @param inVehicleBrandId the vehicle brand ID
     * @param inVehicleBrandName the vehicle brand name
     * @param inVehicleModelId the vehicle model ID
     * @param inVehicleModelName the vehicle model name
     * @param inVehicleColor the vehicle color
     * @param inVehicleNumberOfPassengers the vehicle number of passengers
     * @param inVehicleModelYear the vehicle model year
     * @param inVehicleFuelTypes the vehicle fuel types
     * @param inState the state
     * @param inQuatenusCode the quatenus code
     */
    public SetVehicleAssignmentResult(
            String inDetails,
        boolean inSetStatus, 
        Integer inVehicleAssignmentId, 
        Integer inDeviceId, 
        Integer inVehicleId, 
        Integer inVehicleBrandId, 
        String inVehicleBrandName, 
        Long inVehicleModelId, 
        String inVehicleModelName, 
        String inVehicleColor, 
        Integer inVehicleNumberOfPassengers, 
        Integer inVehicleModelYear, 
        List<VehicleInformationFuelType> inVehicleFuelTypes,
        String inState,
        int inQuatenusCode)
    {
        // Values are stored unchanged; the fuel-type list reference is kept as given, so it may be
        // null or shared with the caller.
        this.mDetails = inDetails;
        this.mSetStatus = inSetStatus;
        this.mVehicleAssignmentId = inVehicleAssignmentId;
        this.mDeviceId = inDeviceId;
        this.mVehicleId = inVehicleId;
        this.mVehicleBrandId = inVehicleBrandId;
        this.mVehicleBrandName = inVehicleBrandName;
        this.mVehicleModelId = inVehicleModelId;
        this.mVehicleModelName = inVehicleModelName;
        this.mVehicleColor = inVehicleColor;
        this.mVehicleNumberOfPassengers = inVehicleNumberOfPassengers;
        this.mVehicleModelYear = inVehicleModelYear;
        this.mVehicleFuelTypes = inVehicleFuelTypes;
        this.mState = inState;
        this.mQuatenusCode = inQuatenusCode;
    }
    
    
    /**
     * Returns the set status.
     * @return the set status
     */
    public boolean isSetStatus()
    {
        return mSetStatus;
    }
    
    
    /**
     * Returns the set status success.
     * @return the set status success
     */
    public boolean isSetStatusSuccess()
    {
        // Returns exactly the same value as isSetStatus.
        return isSetStatus();
    }
    
    
    /**
     * Sets the set status.
     * @param inSetStatus the new set status to save
     */
    public void setSetStatus(boolean inSetStatus)
    {
        mSetStatus = inSetStatus;
    }
    
    
    /**
     * Returns the vehicle assignment ID.
     * @return the vehicle assignment ID
     */
    public Integer getVehicleAssignmentId()
    {
        return mVehicleAssignmentId;
    }
    
    
    /**
     * Sets the vehicle assignment ID.
     * @param inVehicleAssignmentId the new vehicle assignment ID to save
     */
    public void setVehicleAssignmentId(Integer inVehicleAssignmentId)
    {
        mVehicleAssignmentId = inVehicleAssignmentId;
    }
    
    
    /**
     * Returns the device ID.
     * @return the device ID
     */
    public Integer getDeviceId()
    {
        return mDeviceId;
    }
    
    
    /**
     * Sets the device ID.
     * @param inDeviceId the new device ID to save
     */
    public void setDeviceId(Integer inDeviceId)
    {
        mDeviceId = inDeviceId;
    }
    
    
    /**
     * Returns the vehicle ID.
     * @return the vehicle ID
     */
    public Integer getVehicleId()
    {
        return mVehicleId;
    }
    
    
    /**
     * Sets the vehicle ID.
     * @param inVehicleId the new vehicle ID to save
     */
    public void setVehicleId(Integer inVehicleId)
    {
        mVehicleId = inVehicleId;
    }
    
    
    /**
     * Returns the vehicle brand ID.
     * @return the vehicle brand ID
     */
    public Integer getVehicleBrandId()
    {
        return mVehicleBrandId;
    }
    
    
    /**
     * Sets the vehicle brand ID.
     * @param inVehicleBrandId the new vehicle brand ID to save
     */
    public void setVehicleBrandId(Integer inVehicleBrandId)
    {
        mVehicleBrandId = inVehicleBrandId;
    }
    
    
    /**
     * Returns the vehicle brand name.
     * @return the vehicle brand name
     */
    public String getVehicleBrandName()
    {
        return mVehicleBrandName;
    }
    
    
    /**
     * Sets the vehicle brand name.
     * @param inVehicleBrandName the new vehicle brand name to save
     */
    public void setVehicleBrandName(String inVehicleBrandName)
    {
        mVehicleBrandName = inVehicleBrandName;
    }
    
    
    /**
     * Returns the vehicle model ID.
     * @return the vehicle model ID
     */
    public Long getVehicleModelId()
    {
        return mVehicleModelId;
    }
    
    
    /**
     * Sets the vehicle model ID.
     * @param inVehicleModelId the new vehicle model ID to save
     */
    public void setVehicleModelId(Long inVehicleModelId)
    {
        mVehicleModelId = inVehicleModelId;
    }
    
    
    /**
     * Returns the vehicle model name.
     * @return the vehicle model name
     */
    public String getVehicleModelName()
    {
        return mVehicleModelName;
    }
    
    
    /**
     * Sets the vehicle model name.
     * @param inVehicleModelName the new vehicle model name to save
     */
    public void setVehicleModelName(String inVehicleModelName)
    {
        mVehicleModelName = inVehicleModelName;
    }
    
    
    /**
     * Returns the vehicle color.
     * @return the vehicle color
     */
    public String getVehicleColor()
    {
        return mVehicleColor;
    }
    
    
    /**
     * Sets the vehicle color.
     * @param inVehicleColor the new vehicle color to save
     */
    public void setVehicleColor(String inVehicleColor)
    {
        mVehicleColor = inVehicleColor;
    }
    
    
    /**
     * Returns the vehicle number of passengers.
     * @return the vehicle number of passengers
     */
    public Integer getVehicleNumberOfPassengers()
    {
        return mVehicleNumberOfPassengers;
    }
    
    
    /**
     * Sets the vehicle number of passengers.
     * @param inVehicleNumberOfPassengers the new vehicle number of passengers to save
     */
    public void setVehicleNumberOfPassengers(Integer inVehicleNumberOfPassengers)
    {
        mVehicleNumberOfPassengers = inVehicleNumberOfPassengers;
    }
    
    
    /**
     * Returns the vehicle model year.
     * @return the vehicle model year
     */
    public Integer getVehicleModelYear()
    {
        return mVehicleModelYear;
    }
    
    
    /**
     * Sets the vehicle model year.
     * @param inVehicleModelYear the new vehicle model year to save
     */
    public void setVehicleModelYear(Integer inVehicleModelYear)
    {
        mVehicleModelYear = inVehicleModelYear;
    }
    
    
    /**
     * Returns the vehicle fuel types.
     * @return the vehicle fuel types
     */
    public List<VehicleInformationFuelType> getVehicleFuelTypes()
    {
        // Returns the stored list itself, so changes made through it alter this result; it is null
        // only if null was passed in.
        return mVehicleFuelTypes;
    }
    
    
    /**
     * Sets the vehicle fuel types.
     * @param inVehicleFuelTypes the new vehicle fuel types to save
     */
    public void setVehicleFuelTypes(List<VehicleInformationFuelType> inVehicleFuelTypes)
    {
        // Keeps the given reference without copying; null replaces the default empty list.
        mVehicleFuelTypes = inVehicleFuelTypes;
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
     * Returns the quatenus code.
     * @return the quatenus code
     */
    public int getQuatenusCode()
    {
        return mQuatenusCode;
    }
    
    
    /**
     * Sets the quatenus code.
     * @param inQuatenusCode the new quatenus code to save
     */
    public void setQuatenusCode(int inQuatenusCode)
    {
        mQuatenusCode = inQuatenusCode;
    }
    
    
    /**
     * Returns the details.
     * @return the details
     */
    public String getDetails()
    {
        return mDetails;
    }
    
    
    /**
     * Sets the details.
     * @param inDetails the new details to save
     */
    public void setDetails(String inDetails)
    {
        mDetails = inDetails;
    }
    
    
    /**
     * A static inner class that encapsulates vehicle fuel type information.
     */
    public static class VehicleInformationFuelType
    {
        private int mFuelTypeId;
        private String mFuelTypeName;
        
        
        /**
         * Constructs and initializes a new instance of the {@link com.dornevan.mycarbase.web.dal.SetVehicleAssignmentResult.VehicleInformationFuelType}
         * class to the default values.
         */
        public VehicleInformationFuelType()
        {
            // Defaults to Integer.MIN_VALUE as the "not set" ID and "" rather than null as the
            // name.
            this(Integer.MIN_VALUE, "");
        }
        
        
        /**
         * Constructs and initializes a new instance of the {@link com.dornevan.mycarbase.web.dal.SetVehicleAssignmentResult.VehicleInformationFuelType}
         * class to the given values.
         * @param inFuelTypeId the fuel type ID
         * @param inFuelTypeName the fuel type name
         */
        public VehicleInformationFuelType(int inFuelTypeId, String inFuelTypeName)
        {
            this.mFuelTypeId = inFuelTypeId;
            this.mFuelTypeName = inFuelTypeName;
        }
        
        
        /**
         * Returns the fuel type ID.
         * @return the fuel type ID
         */
        public int getFuelTypeId() 
        {
            return mFuelTypeId;
        }
        
        
        /**
         * Sets the fuel type ID.
         * @param inFuelTypeId the fuel type ID to save
         */
        public void setFuelTypeId(int inFuelTypeId) 
        {
            this.mFuelTypeId = inFuelTypeId;
        }
        
        
        /**
         * Returns the fuel type name.
         * @return the fuel type name
         */
        public String getFuelTypeName() 
        {
            return mFuelTypeName;
        }
        
        
        /**
         * Sets the fuel type name.
         * @param inFuelTypeName the fuel type name to save
         */
        public void setFuelTypeName(String inFuelTypeName) 
        {
            this.mFuelTypeName = inFuelTypeName;
        }                
    }
}
