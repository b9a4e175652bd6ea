/*
 * Holds one vehicle record as a flat set of mutable fields, with nested constant sets for class,
 * cost and fuel codes, and moves that record between Android components through Parcelable. The
 * no-argument constructor passes a fixed row of defaults to the all-argument constructor, mostly
 * the MIN_VALUE of each numeric type and empty strings, and hasBrand and hasModel read the
 * MIN_VALUE markers of the brand and model ids as "none". setDevice, setBrand and setModel copy
 * fields in from related device, brand and model objects, and getShortDescription falls back to
 * the device description. writeToParcel and the Parcel constructor must list the same fields in
 * the same order with matching types, because a parcel carries no field names. equals compares a
 * large subset of the fields, and hashCode hashes three of those.
 */
package com.dornevan.web.dal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.VehicleBrand;
import com.dornevan.dal.VehicleModel;
import com.dornevan.utils.QObjects;

/**
 * Fields are private but are changed through public setters with no locking or validation, so an
 * instance shared between threads needs outside synchronization, and any value a setter receives
 * is stored exactly as given.
 */
public class Vehicle implements Parcelable {
    /**
     * Class codes are kept as String constants, and each is a compile-time constant, so callers
     * reach it as Vehicle.ClassType.PASSENGERS without any instance even though the nested class
     * is not static. Most codes are one letter, but MECHANICAL_HORSE, WATER_TANKER, CRANE_TRUCK
     * and FUEL_TANKER_TRUCK use two, so match whole strings with equals rather than comparing
     * first characters.
     */
    public final class ClassType {
        public static final String PASSENGERS = "P";
        public static final String MINI_BUS = "I";
        public static final String PICK_UP_4X4 ="U";
        public static final String GOODS ="G";
        public static final String SEMI_TRAILER = "S";
        public static final String DUMP_TRUCK = "D";
        public static final String MACHINE = "H";
        public static final String GENERATOR = "N";
        public static final String MOTORCYCLE = "M";
        public static final String JEEP = "J";
        public static final String MECHANICAL_HORSE = "MH"; //unidades de tracção
        public static final String SECURITY_FORCES = "X";
        public static final String OTHER = "O";
        public static final String WATER_TANKER = "WT";
        public static final String CRANE_TRUCK = "CT";
        public static final String FUEL_TANKER_TRUCK = "FT";
    }

    /**
     * Cost codes are single chars meant for mCostTypeAsNative, which is a char, while mCostType is
     * a separate String that nothing here derives from these constants. The no-argument
     * constructor starts mCostTypeAsNative at DYNAMIC.
     */
    public final class CostType {
        public static final char FUEL  = 'F';
        public static final char MILEAGE  = 'M';
        public static final char TIME = 'T';
        public static final char DYNAMIC  = 'D';
    }

    /**
     * Fuel codes are ints, but mFuelType is a String, so the no-argument constructor stores
     * String.valueOf(DIESEL), which is "2". A check against these constants has to convert first,
     * e.g. String.valueOf(FuelType.DIESEL).equals(getFuelType()).
     */
    public final class FuelType {
        public static final int GASOLINE = 1;
        public static final int DIESEL = 2;
        public static final int ELECTRICITY = 3;
        public static final int GAS = 4;
        public static final int NAPHTHA = 5;
        public static final int ALCOHOL = 6;
        public static final int FUEL_OIL = 7;
        public static final int PETROL = 8;
        public static final int WOOD = 9;
        public static final int HYBRID = 10;
        public static final int HYDROGEN = 11;
    }
    /**
     * The three photo strings are set only through setPhoto1 to setPhoto3. No constructor, neither
     * parcel method nor equals touches them, so they start null and are null again in any Vehicle
     * rebuilt from a parcel.
     */
    private String mPhoto1;
    private String mPhoto2;
    private String mPhoto3;
    /**
     * Epoch fields are longs. Here and for mFirstLicensePlateEpoch the no-argument default is the
     * same fixed constant, while every other epoch field defaults to Long.MIN_VALUE, so an "unset"
     * test has to match the constant used for that field.
     */
    private long mAcquisitionEpoch;
    private int mAssignmentType;
    /**
     * Battery voltage is kept twice, as text and as int. Nothing in this class parses one into the
     * other, and each setter, both constructors and the parcel methods handle each form on its
     * own, so a caller that needs them to agree must set both. The same holds for the maintenance
     * hours and mileage pairs.
     */
    private String mBatteryVoltage;
    private int mBatteryVoltageAsInt;
    private String mCategoryType;
    /**
     * Class type has a text form defaulting to "" and a native form defaulting to "P", which is
     * ClassType.PASSENGERS. Only mClassType is compared by equals.
     */
    private String mClassType;
    private String mClassTypeAsNative;
    private String mCompanyCode;
    private int mCompanyId;
    private String mCompanyName;
    /**
     * Consumption per hour defaults to 0.0, while the other decimal amounts default to
     * Double.MIN_VALUE.
     */
    private double mConsumptionPerHourAsDecimal;
    private String mContainerCode;
    private String mContainerDescription;
    private int mContainerId;
    /**
     * The decimal costs default to Double.MIN_VALUE, which is the smallest positive double, about
     * 4.9e-324, not a negative number. A test such as value < 0 does not catch the default, so
     * compare with Double.MIN_VALUE exactly. equals compares none of these three.
     */
    private double mCostPerDayAsDecimal;
    private double mCostPerHourAsDecimal;
    private double mCostPerKMAsDecimal;
    /**
     * The text forms of hourly and per-kilometre cost are stored apart from the decimal forms
     * above, and equals compares only these strings.
     */
    private String mCostPerHour;
    private String mCostPerKM;
    private String mCostType;
    /**
     * The char is written to the parcel as an int and cast back on read. equals ignores it and
     * compares only mCostType.
     */
    private char mCostTypeAsNative;
    private String mCurrentAssignment;
    /**
     * Default user, owner and device fields are filled together by setDevice from one device
     * object, but each can also be changed alone through its own setter.
     */
    private int mDefaultUserId;
    private String mDefaultUserName;
    private String mDeviceCode;
    private String mDeviceDescription;
    private int mDeviceId;
    private int mDriverId;
    private int mDriverUserId;
    private String mDriverUserName;
    /**
     * Engine capacity and power start at Integer.MIN_VALUE. None of the three engine fields takes
     * part in equals.
     */
    private int mEngineCapacity;
    private String mEngineIdentificationNumber;
    private int mEnginePower;
    private long mFirstLicensePlateEpoch;
    private String mFixedAssetNumber;
    private String mFuelType;
    /**
     * The has-photo and has-thumbnail flags are plain booleans. Nothing here ties them to the
     * mPhoto strings, so a flag can be true while the matching string is null.
     */
    private boolean mHasPhoto;
    private boolean mHasPhoto2;
    private boolean mHasPhoto3;
    private boolean mHasThumbnailPhoto;
    private boolean mHasThumbnailPhoto2;
    private boolean mHasThumbnailPhoto3;
    /**
     * Of the three inspection values, equals compares only the next epoch.
     */
    private long mInspectionLastEpoch;
    private long mInspectionNextEpoch;
    private long mInspectionPeriod;
    /**
     * The four state flags all start false. setDevice overwrites mIsEnabled, and equals ignores
     * mIsEncrypted and mIsRentable.
     */
    private boolean mIsAvailable;
    private boolean mIsEnabled;
    private boolean mIsEncrypted;
    private boolean mIsRentable;
    private long mLicenseExpirationEpoch;
    private long mMaintenanceLastEpoch;
    private String mMaintenanceLastHours;
    /**
     * Each int twin of a maintenance string starts at Integer.MIN_VALUE while its string starts
     * empty. equals compares only the strings.
     */
    private int mMaintenanceLastHoursAsInt;
    private String mMaintenanceLastMileage;
    private int mMaintenanceLastMileageAsInt;
    private long mMaintenanceNextEpoch;
    private String mMaintenanceNextHours;
    private int mMaintenanceNextHoursAsInt;
    private String mMaintenanceNextMileage;
    private int mMaintenanceNextMileageAsInt;
    /**
     * Manufacturing year, axle count and passenger count start at Integer.MIN_VALUE. setModel sets
     * axles and passengers to 0 when the model lacks them, so both markers can occur for
     * "unknown".
     */
    private int mManufacturingYear;
    private int mNumberOfAxles;
    private int mNumberOfPassengers;
    private long mOilMaintenanceLastEpoch;
    private String mOilMaintenanceLastMileage;
    private long mOilMaintenanceNextEpoch;
    private int mOwnerUserId;
    private String mOwnerUserName;
    private long mRegistrationCertificateEmissionEpoch;
    private long mRegistrationCertificateExpirationEpoch;
    private String mRegistrationCertificateNumber;
    private String mRentingClassDescription;
    /**
     * Renting class values are copied as given. equals compares the id, description and
     * per-minute, per-hour, per-day and per-month values, but not the security deposit.
     */
    private int mRentingClassId;
    private double mRentingClassSecurityDepositValue;
    private double mRentingClassValuePerDay;
    private double mRentingClassValuePerHour;
    private double mRentingClassValuePerMinute;
    private double mRentingClassValuePerMonth;
    /**
     * This is the raw stored value. getShortDescription may return a prefix of the device
     * description instead when it is null or empty.
     */
    private String mShortDescription;
    private long mSoldEpoch;
    private long mTemporaryCertificateEmissionEpoch;
    private long mTemporaryCertificateExpirationEpoch;
    private String mTemporaryCertificateNumber;
    private long mTireMaintenanceLastEpoch;
    private String mTireMaintenanceLastMileage;
    private long mTireMaintenanceNextEpoch;
    /**
     * Brand id is an int with Integer.MIN_VALUE meaning no brand, and model id is a long with
     * Long.MIN_VALUE meaning no model. hasBrand and hasModel test exactly these markers.
     */
    private int mVehicleBrandId;
    private String mVehicleBrandName;
    private String mVehicleColorDescription;
    /**
     * The id is a long, but the no-argument constructor passes Integer.MIN_VALUE, which widens to
     * -2147483648. An unset vehicle id therefore does not equal Long.MIN_VALUE.
     */
    private long mVehicleId;
    private String mVehicleIdentificationNumber;
    private long mVehicleModelId;
    private String mVehicleModelName;
    private int mVehicleModelYear;
    /**
     * State id starts at 0, not at a MIN_VALUE marker, and equals skips it while comparing the
     * state colour and description.
     */
    private int mVehicleStateId;
    private String mVehicleStateColorHex;
    private String mVehicleStateDescription;

    /**
     * Starts every field at a fixed default by passing one literal per parameter, in the full
     * constructor's order, to that constructor. The trailing comments name the parameter each
     * literal feeds. Most ids and counts start at the MIN_VALUE of their type, strings start empty
     * rather than null, and flags start false.
     */
    public Vehicle() {
        // Some defaults differ from the general pattern: class type native "P", cost type DYNAMIC,
        // fuel type "2" from DIESEL, and 0 for assignment type, battery voltage as int,
        // consumption and state id. The acquisition and first licence plate epochs share one fixed
        // constant. Adding a field means inserting its literal here at the same position as its
        // new parameter.
        this(
                -2208986595000L,                          //acquisitionEpoch
                0,                                        //assignmentType
                "",                                       //batteryVoltage
                0,                                        //mBatteryVoltageAsInt;
                "",                                       //mCategoryType;
                "",                                       //mClassType
                "P",                                      //mClassTypeAsNative;
                "",                                       //mCompanyCode;
                Integer.MIN_VALUE,                        //mCompanyId;
                "",                                       //mCompanyName;
                0.0,                                      //consumptionPerHourAsDecimal
                "",                                       //mContainerCode;
                "",                                       //mContainerDescription;
                Integer.MIN_VALUE,                        //containerId
                Double.MIN_VALUE,                         //costPerDayAsDecimal
                Double.MIN_VALUE,                         //costPerHourAsDecimal
                Double.MIN_VALUE,                         //costPerKMAsDecimal
                "",                                       //costPerHour
                "",                                       //costPerKM
                "",                                       //costType
                CostType.DYNAMIC,                         //costTypeAsNative
                "",                                       //currentAssignment
                Integer.MIN_VALUE,                        //defaultUserId
                "",                                       //defaultUserName
                "",                                       //deviceCode
                "",                                       //deviceDescription
                Integer.MIN_VALUE,                        //deviceId
                Integer.MIN_VALUE,                        //driverId
                Integer.MIN_VALUE,                        //driverUserId
                "",                                       //driverUserName
                Integer.MIN_VALUE,                        //mEngineCapacity
                "",                                       //mEngineIdentificationNumber
                Integer.MIN_VALUE,                        //mEnginePower
                -2208986595000L,                          //firstLicensePlateEpoch
                "",                                       //fixedAssetNumber
                String.valueOf(FuelType.DIESEL),          //fuelType
                false,                                    //hasPhoto
                false,                                    //hasPhoto2
                false,                                    //hasPhoto3
                false,                                    //hasThumbnailPhoto
                false,                                    //hasThumbnailPhoto2
                false,                                    //hasThumbnailPhoto3
                Long.MIN_VALUE,                           //inspectionLastEpoch
                Long.MIN_VALUE,                           //inspectionNextEpoch
                Long.MIN_VALUE,                           //inspectionPeriod
                false,                                    //isAvailable
                false,                                    //isEnabled
                false,                                    //isEncrypted
                false,                                    //isRentable
                Long.MIN_VALUE,                           //licenseExpirationEpoch
                Long.MIN_VALUE,                           //maintenanceLastEpoch
                "",                                       //maintenanceLastHours
                Integer.MIN_VALUE,                        //maintenanceLastHoursAsInt
                "",                                       //maintenanceLastMileage
                Integer.MIN_VALUE,                        //maintenanceLastMileageAsInt
                Long.MIN_VALUE,                           //maintenanceNextEpoch
                "",                                       //maintenanceNextHours
                Integer.MIN_VALUE,                        //maintenanceNextHoursAsInt
                "",                                       //maintenanceNextMileage
                Integer.MIN_VALUE,                        //maintenanceNextMileageAsInt
                Integer.MIN_VALUE,                        //manufacturingYear
                Integer.MIN_VALUE,                        //numberOfAxles
                Integer.MIN_VALUE,                        //numberOfPassengers
                Long.MIN_VALUE,                           //oilMaintenanceLastEpoch
                "",                                       //oilMaintenanceLastMileage
                Long.MIN_VALUE,                           //oilMaintenanceNextEpoch
                Integer.MIN_VALUE,                        //ownerUserId
                "",                                       //ownerUserName
                Long.MIN_VALUE,                           //registrationCertificateEmissionEpoch
                Long.MIN_VALUE,                           //registrationCertificateExpirationEpoch
                "",                                       //registrationCertificateNumber
                "",                                       //rentingClassDescription
                Integer.MIN_VALUE,                        //rentingClassId
                Double.MIN_VALUE,                         //rentingClassSecurityDepositValue
                Double.MIN_VALUE,                         //rentingClassValuePerDay
                Double.MIN_VALUE,                         //rentingClassValuePerHour
                Double.MIN_VALUE,                         //rentingClassValuePerMinute
                Double.MIN_VALUE,                         //rentingClassValuePerMonth
                "",                                       //shortDescription
                Long.MIN_VALUE,                           //soldEpoch
                Long.MIN_VALUE,                           //temporaryCertificateEmissionEpoch
                Long.MIN_VALUE,                           //temporaryCertificateExpirationEpoch
                "",                                       //temporaryCertificateNumber
                Long.MIN_VALUE,                           //tireMaintenanceLastEpoch
                "",                                       //tireMaintenanceLastMileage
                Long.MIN_VALUE,                           //tireMaintenanceNextEpoch
                Integer.MIN_VALUE,                        //vehicleBrandId
                "",                                       //vehicleBrandName
                "",                                       //vehicleColorDescription
                Integer.MIN_VALUE,                        //vehicleId
                "",                                       //vehicleIdentificationNumber
                Long.MIN_VALUE,                           //vehicleModelId
                "",                                       //vehicleModelName
                Integer.MIN_VALUE,                        //vehicleModelYear
                0,                                        //vehicleStateId
                "",                                       //vehicleStateColorHex
                ""                                        //vehicleStateDescription
        );
    }

    public long getAcquisitionEpoch() {
        return mAcquisitionEpoch;
    }

    public void setAcquisitionEpoch(long mAcquisitionEpoch) {
        this.mAcquisitionEpoch = mAcquisitionEpoch;
    }

    public int getAssignmentType() {
        return mAssignmentType;
    }

    public void setAssignmentType(int mAssignmentType) {
        this.mAssignmentType = mAssignmentType;
    }

    public String getBatteryVoltage() {
        return mBatteryVoltage;
    }

    public void setBatteryVoltage(String mBatteryVoltage) {
        this.mBatteryVoltage = mBatteryVoltage;
    }

    /**
     * Returns the stored int as set. It is never parsed from getBatteryVoltage, and its default is
     * 0, so a real zero cannot be told apart from unset.
     */
    public int getBatteryVoltageAsInt() {
        return mBatteryVoltageAsInt;
    }

    public void setBatteryVoltageAsInt(int mBatteryVoltageAsInt) {
        this.mBatteryVoltageAsInt = mBatteryVoltageAsInt;
    }

    public String getCategoryType() {
        return mCategoryType;
    }

    public void setCategoryType(String mCategoryType) {
        this.mCategoryType = mCategoryType;
    }

    public String getClassType() {
        return mClassType;
    }

    public void setClassType(String mClassType) {
        this.mClassType = mClassType;
    }

    /**
     * Defaults to "P", while getClassType defaults to "". The two are stored apart, and only
     * getClassType counts in equals.
     */
    public String getClassTypeAsNative() {
        return mClassTypeAsNative;
    }

    public void setClassTypeAsNative(String mClassTypeAsNative) {
        this.mClassTypeAsNative = mClassTypeAsNative;
    }

    public String getCompanyCode() {
        return mCompanyCode;
    }

    public void setCompanyCode(String mCompanyCode) {
        this.mCompanyCode = mCompanyCode;
    }

    /**
     * Integer.MIN_VALUE until set. There is no has-method for the company, so callers must test
     * that marker themselves.
     */
    public int getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(int mCompanyId) {
        this.mCompanyId = mCompanyId;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setCompanyName(String mCompanyName) {
        this.mCompanyName = mCompanyName;
    }

    public double getConsumptionPerHourAsDecimal() {
        return mConsumptionPerHourAsDecimal;
    }

    public void setConsumptionPerHourAsDecimal(double mConsumptionPerHourAsDecimal) {
        this.mConsumptionPerHourAsDecimal = mConsumptionPerHourAsDecimal;
    }

    public String getContainerCode() {
        return mContainerCode;
    }

    public void setContainerCode(String mContainerCode) {
        this.mContainerCode = mContainerCode;
    }

    public String getContainerDescription() {
        return mContainerDescription;
    }

    public void setContainerDescription(String mContainerDescription) {
        this.mContainerDescription = mContainerDescription;
    }

    public int getContainerId() {
        return mContainerId;
    }

    public void setContainerId(int mContainerId) {
        this.mContainerId = mContainerId;
    }

    public double getCostPerDayAsDecimal() {
        return mCostPerDayAsDecimal;
    }

    public void setCostPerDayAsDecimal(double mCostPerDayAsDecimal) {
        this.mCostPerDayAsDecimal = mCostPerDayAsDecimal;
    }

    public double getCostPerHourAsDecimal() {
        return mCostPerHourAsDecimal;
    }

    public void setCostPerHourAsDecimal(double mCostPerHourAsDecimal) {
        this.mCostPerHourAsDecimal = mCostPerHourAsDecimal;
    }

    public double getCostPerKMAsDecimal() {
        return mCostPerKMAsDecimal;
    }

    public void setCostPerKMAsDecimal(double mCostPerKMAsDecimal) {
        this.mCostPerKMAsDecimal = mCostPerKMAsDecimal;
    }

    /**
     * Returns the text form only. Setting the decimal form leaves this string unchanged.
     */
    public String getCostPerHour() {
        return mCostPerHour;
    }

    public void setCostPerHour(String mCostPerHour) {
        this.mCostPerHour = mCostPerHour;
    }

    public String getCostPerKM() {
        return mCostPerKM;
    }

    public void setCostPerKM(String mCostPerKM) {
        this.mCostPerKM = mCostPerKM;
    }

    public String getCostType() {
        return mCostType;
    }

    public void setCostType(String mCostType) {
        this.mCostType = mCostType;
    }

    /**
     * Defaults to CostType.DYNAMIC. Any char is accepted by the setter, not only the four CostType
     * codes.
     */
    public char getCostTypeAsNative() {
        return mCostTypeAsNative;
    }

    public void setCostTypeAsNative(char mCostTypeAsNative) {
        this.mCostTypeAsNative = mCostTypeAsNative;
    }

    public String getCurrentAssignment() {
        return mCurrentAssignment;
    }

    public void setCurrentAssignment(String mCurrentAssignment) {
        this.mCurrentAssignment = mCurrentAssignment;
    }

    /**
     * setDevice overwrites this id and the matching name from the device's default user.
     */
    public int getDefaultUserId() {
        return mDefaultUserId;
    }

    public void setDefaultUserId(int mDefaultUserId) {
        this.mDefaultUserId = mDefaultUserId;
    }

    public String getDefaultUserName() {
        return mDefaultUserName;
    }

    public void setDefaultUserName(String mDefaultUserName) {
        this.mDefaultUserName = mDefaultUserName;
    }

    public String getDeviceCode() {
        return mDeviceCode;
    }

    public void setDeviceCode(String mDeviceCode) {
        this.mDeviceCode = mDeviceCode;
    }

    public String getDeviceDescription() {
        return mDeviceDescription;
    }

    public void setDeviceDescription(String mDeviceDescription) {
        this.mDeviceDescription = mDeviceDescription;
    }

    /**
     * Device id is one of the three values hashCode uses, so changing it changes the hash of the
     * vehicle.
     */
    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public int getDriverId() {
        return mDriverId;
    }

    public void setDriverId(int mDriverId) {
        this.mDriverId = mDriverId;
    }

    public int getDriverUserId() {
        return mDriverUserId;
    }

    public void setDriverUserId(int mDriverUserId) {
        this.mDriverUserId = mDriverUserId;
    }

    public String getDriverUserName() {
        return mDriverUserName;
    }

    public void setDriverUserName(String mDriverUserName) {
        this.mDriverUserName = mDriverUserName;
    }

    public int getEngineCapacity() {
        return mEngineCapacity;
    }

    public void setEngineCapacity(int mEngineCapacity) {
        this.mEngineCapacity = mEngineCapacity;
    }

    public String getEngineIdentificationNumber() {
        return mEngineIdentificationNumber;
    }

    public void setEngineIdentificationNumber(String mEngineIdentificationNumber) {
        this.mEngineIdentificationNumber = mEngineIdentificationNumber;
    }

    public int getEnginePower() {
        return mEnginePower;
    }

    public void setEnginePower(int mEnginePower) {
        this.mEnginePower = mEnginePower;
    }

    public long getFirstLicensePlateEpoch() {
        return mFirstLicensePlateEpoch;
    }

    public void setFirstLicensePlateEpoch(long mFirstLicensePlateEpoch) {
        this.mFirstLicensePlateEpoch = mFirstLicensePlateEpoch;
    }

    public String getFixedAssetNumber() {
        return mFixedAssetNumber;
    }

    public void setFixedAssetNumber(String mFixedAssetNumber) {
        this.mFixedAssetNumber = mFixedAssetNumber;
    }

    /**
     * Returns whatever string was last stored, "2" by default. setModel replaces it with the
     * model's fuel type ids when the model id changes.
     */
    public String getFuelType() {
        return mFuelType;
    }

    /**
     * No check against FuelType is made here, so any string, including null, is stored.
     */
    public void setFuelType(String mFuelType) {
        this.mFuelType = mFuelType;
    }

    /**
     * Boolean getters use the has or is prefix, while their setters use setHas or setIs, e.g.
     * setHasPhoto and setIsAvailable.
     */
    public boolean hasPhoto() {
        return mHasPhoto;
    }

    public void setHasPhoto(boolean mHasPhoto) {
        this.mHasPhoto = mHasPhoto;
    }

    public boolean hasPhoto2() {
        return mHasPhoto2;
    }

    public void setHasPhoto2(boolean mHasPhoto2) {
        this.mHasPhoto2 = mHasPhoto2;
    }

    public boolean hasPhoto3() {
        return mHasPhoto3;
    }

    public void setHasPhoto3(boolean mHasPhoto3) {
        this.mHasPhoto3 = mHasPhoto3;
    }

    public boolean hasThumbnailPhoto() {
        return mHasThumbnailPhoto;
    }

    public void setHasThumbnailPhoto(boolean mHasThumbnailPhoto) {
        this.mHasThumbnailPhoto = mHasThumbnailPhoto;
    }

    public boolean hasThumbnailPhoto2() {
        return mHasThumbnailPhoto2;
    }

    public void setHasThumbnailPhoto2(boolean mHasThumbnailPhoto2) {
        this.mHasThumbnailPhoto2 = mHasThumbnailPhoto2;
    }

    public boolean hasThumbnailPhoto3() {
        return mHasThumbnailPhoto3;
    }

    public void setHasThumbnailPhoto3(boolean mHasThumbnailPhoto3) {
        this.mHasThumbnailPhoto3 = mHasThumbnailPhoto3;
    }

    /**
     * The next inspection epoch is compared by equals, while the last inspection epoch and the
     * period are not.
     */
    public long getInspectionNextEpoch() {
        return mInspectionNextEpoch;
    }

    public void setInspectionNextEpoch(long mInspectionNextEpoch) {
        this.mInspectionNextEpoch = mInspectionNextEpoch;
    }

    public long getInspectionPeriod() {
        return mInspectionPeriod;
    }

    public void setInspectionPeriod(long mInspectionPeriod) {
        this.mInspectionPeriod = mInspectionPeriod;
    }

    public long getInspectionLastEpoch() {
        return mInspectionLastEpoch;
    }

    public void setInspectionLastEpoch(long mInspectionLastEpoch) {
        this.mInspectionLastEpoch = mInspectionLastEpoch;
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }

    public void setIsAvailable(boolean mIsAvailable) {
        this.mIsAvailable = mIsAvailable;
    }

    /**
     * setDevice copies the device's enabled flag into this field, replacing any value set earlier.
     */
    public boolean isEnabled() {
        return mIsEnabled;
    }

    public void setIsEnabled(boolean mIsEnabled) {
        this.mIsEnabled = mIsEnabled;
    }

    public boolean isEncrypted() {
        return mIsEncrypted;
    }

    public void setIsEncrypted(boolean mIsEncrypted) {
        this.mIsEncrypted = mIsEncrypted;
    }

    /**
     * Not compared by equals, so two vehicles differing only in rentability are equal.
     */
    public boolean isRentable() {
        return mIsRentable;
    }

    public void setIsRentable(boolean mIsRentable) {
        this.mIsRentable = mIsRentable;
    }

    public long getLicenseExpirationEpoch() {
        return mLicenseExpirationEpoch;
    }

    public void setLicenseExpirationEpoch(long mLicenseExpirationEpoch) {
        this.mLicenseExpirationEpoch = mLicenseExpirationEpoch;
    }

    public String getMaintenanceLastHours() {
        return mMaintenanceLastHours;
    }

    public void setMaintenanceLastHours(String maintenanceLastHours) {
        this.mMaintenanceLastHours = maintenanceLastHours;
    }

    /**
     * Stored separately from getMaintenanceLastHours, and never derived from it. Its default is
     * Integer.MIN_VALUE.
     */
    public int getMaintenanceLastHoursAsInt() {
        return mMaintenanceLastHoursAsInt;
    }

    public void setMaintenanceLastHoursAsInt(int mMaintenanceLastHoursAsInt) {
        this.mMaintenanceLastHoursAsInt = mMaintenanceLastHoursAsInt;
    }

    public long getMaintenanceLastEpoch() {
        return mMaintenanceLastEpoch;
    }

    public void setMaintenanceLastEpoch(long mMaintenanceLastEpoch) {
        this.mMaintenanceLastEpoch = mMaintenanceLastEpoch;
    }

    public String getMaintenanceLastMileage() {
        return mMaintenanceLastMileage;
    }

    public void setMaintenanceLastMileage(String maintenanceLastMileage) {
        this.mMaintenanceLastMileage = maintenanceLastMileage;
    }

    public int getMaintenanceLastMileageAsInt() {
        return mMaintenanceLastMileageAsInt;
    }

    public void setMaintenanceLastMileageAsInt(int maintenanceLastMileageAsInt) {
        this.mMaintenanceLastMileageAsInt = maintenanceLastMileageAsInt;
    }

    public String getMaintenanceNextHours() {
        return mMaintenanceNextHours;
    }

    public void setMaintenanceNextHours(String maintenanceNextHours) {
        this.mMaintenanceNextHours = maintenanceNextHours;
    }

    public int getMaintenanceNextHoursAsInt() {
        return mMaintenanceNextHoursAsInt;
    }

    public void setMaintenanceNextHoursAsInt(int maintenanceNextHoursAsInt) {
        this.mMaintenanceNextHoursAsInt = maintenanceNextHoursAsInt;
    }

    public long getMaintenanceNextEpoch() {
        return mMaintenanceNextEpoch;
    }

    public void setMaintenanceNextEpoch(long mMaintenanceNextEpoch) {
        this.mMaintenanceNextEpoch = mMaintenanceNextEpoch;
    }

    public String getMaintenanceNextMileage() {
        return mMaintenanceNextMileage;
    }

    public void setMaintenanceNextMileage(String maintenanceNextMileage) {
        this.mMaintenanceNextMileage = maintenanceNextMileage;
    }

    public int getMaintenanceNextMileageAsInt() {
        return mMaintenanceNextMileageAsInt;
    }

    public void setMaintenanceNextMileageAsInt(int maintenanceNextMileageAsInt) {
        this.mMaintenanceNextMileageAsInt = maintenanceNextMileageAsInt;
    }

    public int getManufacturingYear() {
        return mManufacturingYear;
    }

    public void setManufacturingYear(int mManufacturingYear) {
        this.mManufacturingYear = mManufacturingYear;
    }

    /**
     * Integer.MIN_VALUE from the no-argument constructor, or 0 after setModel with a model that
     * has no axle count.
     */
    public int getNumberOfAxles() {
        return mNumberOfAxles;
    }

    public void setNumberOfAxles(int mNumberOfAxles) {
        this.mNumberOfAxles = mNumberOfAxles;
    }

    public int getNumberOfPassengers() {
        return mNumberOfPassengers;
    }

    public void setNumberOfPassengers(int mNumberOfPassengers) {
        this.mNumberOfPassengers = mNumberOfPassengers;
    }

    public long getOilMaintenanceLastEpoch() {
        return mOilMaintenanceLastEpoch;
    }

    public void setOilMaintenanceLastEpoch(long oilMaintenanceLastEpoch) {
        this.mOilMaintenanceLastEpoch = oilMaintenanceLastEpoch;
    }

    public String getOilMaintenanceLastMileage() {
        return mOilMaintenanceLastMileage;
    }

    public void setOilMaintenanceLastMileage(String oilMaintenanceLastMileage) {
        this.mOilMaintenanceLastMileage = oilMaintenanceLastMileage;
    }

    public long getOilMaintenanceNextEpoch() {
        return mOilMaintenanceNextEpoch;
    }

    public void setOilMaintenanceNextEpoch(long oilMaintenanceNextEpoch) {
        this.mOilMaintenanceNextEpoch = oilMaintenanceNextEpoch;
    }

    public int getOwnerUserId() {
        return mOwnerUserId;
    }

    public void setOwnerUserId(int mOwnerUserId) {
        this.mOwnerUserId = mOwnerUserId;
    }

    public String getOwnerUserName() {
        return mOwnerUserName;
    }

    public void setOwnerUserName(String ownerUserName) {
        this.mOwnerUserName = ownerUserName;
    }

    public long getRegistrationCertificateEmissionEpoch() {
        return mRegistrationCertificateEmissionEpoch;
    }

    public void setRegistrationCertificateEmissionEpoch(long regCertEmissionEpoch) {
        this.mRegistrationCertificateEmissionEpoch = regCertEmissionEpoch;
    }

    public long getRegistrationCertificateExpirationEpoch() {
        return mRegistrationCertificateExpirationEpoch;
    }

    public void setRegistrationCertificateExpirationEpoch(long regCertExpirationEpoch) {
        this.mRegistrationCertificateExpirationEpoch = regCertExpirationEpoch;
    }

    public String getRegistrationCertificateNumber() {
        return mRegistrationCertificateNumber;
    }

    public void setRegistrationCertificateNumber(String registrationCertificateNumber) {
        this.mRegistrationCertificateNumber = registrationCertificateNumber;
    }

    public String getRentingClassDescription() {
        return mRentingClassDescription;
    }

    public void setRentingClassDescription(String rentingClassDescription) {
        this.mRentingClassDescription = rentingClassDescription;
    }

    public int getRentingClassId() {
        return mRentingClassId;
    }

    public void setRentingClassId(int rentingClassId) {
        this.mRentingClassId = rentingClassId;
    }

    public double getRentingClassSecurityDepositValue() {
        return mRentingClassSecurityDepositValue;
    }

    public void setRentingClassSecurityDepositValue(double rentingClassSecurityDepositValue) {
        this.mRentingClassSecurityDepositValue = rentingClassSecurityDepositValue;
    }

    public double getRentingClassValuePerDay() {
        return mRentingClassValuePerDay;
    }

    public void setRentingClassValuePerDay(double rentingClassValuePerDay) {
        this.mRentingClassValuePerDay = rentingClassValuePerDay;
    }

    public double getRentingClassValuePerHour() {
        return mRentingClassValuePerHour;
    }

    public void setRentingClassValuePerHour(double rentingClassValuePerHour) {
        this.mRentingClassValuePerHour = rentingClassValuePerHour;
    }

    public double getRentingClassValuePerMinute() {
        return mRentingClassValuePerMinute;
    }

    public void setRentingClassValuePerMinute(double rentingClassValuePerMinute) {
        this.mRentingClassValuePerMinute = rentingClassValuePerMinute;
    }

    public double getRentingClassValuePerMonth() {
        return mRentingClassValuePerMonth;
    }

    public void setRentingClassValuePerMonth(double rentingClassValuePerMonth) {
        this.mRentingClassValuePerMonth = rentingClassValuePerMonth;
    }

    public long getSoldEpoch() {
        return mSoldEpoch;
    }

    public void setSoldEpoch(long mSoldEpoch) {
        this.mSoldEpoch = mSoldEpoch;
    }

    /**
     * Computes the result on each call from the stored short description and the current device
     * description. It never writes the fallback back, so the stored field stays null or empty.
     */
    public String getShortDescription() {
        // A local copy keeps the fallback out of mShortDescription. writeToParcel and later calls
        // still see the stored value.
        String shortDescription = mShortDescription;
        // Fall back to the first 11 characters of the device description
        if ((shortDescription == null || shortDescription.length() == 0) && getDeviceDescription() != null)
            shortDescription = getDeviceDescription().substring(0, Math.min(11, getDeviceDescription().length()));
        // With mShortDescription "" and device description "Truck 42 North Depot", Math.min(11,
        // 20) is 11 and the result is "Truck 42 No". "Van 7" is returned whole because min(11, 5)
        // is 5. An empty device description gives "", and null for both gives null.
        return shortDescription;
    }

    public void setShortDescription(String mShortDescription) {
        this.mShortDescription = mShortDescription;
    }

    public long getTemporaryCertificateEmissionEpoch() {
        return mTemporaryCertificateEmissionEpoch;
    }

    public void setTemporaryCertificateEmissionEpoch(long temporaryCertificateEmissionEpoch) {
        this.mTemporaryCertificateEmissionEpoch = temporaryCertificateEmissionEpoch;
    }

    public long getTemporaryCertificateExpirationEpoch() {
        return mTemporaryCertificateExpirationEpoch;
    }

    public void setTemporaryCertificateExpirationEpoch(long temporaryCertificateExpirationEpoch) {
        this.mTemporaryCertificateExpirationEpoch = temporaryCertificateExpirationEpoch;
    }

    public String getTemporaryCertificateNumber() {
        return mTemporaryCertificateNumber;
    }

    public void setTemporaryCertificateNumber(String temporaryCertificateNumber) {
        this.mTemporaryCertificateNumber = temporaryCertificateNumber;
    }

    public long getTireMaintenanceLastEpoch() {
        return mTireMaintenanceLastEpoch;
    }

    public void setTireMaintenanceLastEpoch(long tireMaintenanceLastEpoch) {
        this.mTireMaintenanceLastEpoch = tireMaintenanceLastEpoch;
    }

    public String getTireMaintenanceLastMileage() {
        return mTireMaintenanceLastMileage;
    }

    public void setTireMaintenanceLastMileage(String tireMaintenanceLastMileage) {
        this.mTireMaintenanceLastMileage = tireMaintenanceLastMileage;
    }

    public long getTireMaintenanceNextEpoch() {
        return mTireMaintenanceNextEpoch;
    }

    public void setTireMaintenanceNextEpoch(long tireMaintenanceNextEpoch) {
        this.mTireMaintenanceNextEpoch = tireMaintenanceNextEpoch;
    }

    public String getVehicleBrandName() {
        return mVehicleBrandName;
    }

    public void setVehicleBrandName(String vehicleBrandName) {
        this.mVehicleBrandName = vehicleBrandName;
    }

    /**
     * Integer.MIN_VALUE means no brand, as hasBrand checks. setBrand writes this id only when it
     * differs from the incoming brand's id.
     */
    public int getVehicleBrandId() {
        return mVehicleBrandId;
    }

    /**
     * Setting the id directly skips setBrand, so the brand name is left as it was and may no
     * longer match the id.
     */
    public void setVehicleBrandId(int vehicleBrandId) {
        this.mVehicleBrandId = vehicleBrandId;
    }

    public String getVehicleColorDescription() {
        return mVehicleColorDescription;
    }

    public void setVehicleColorDescription(String vehicleColorDescription) {
        this.mVehicleColorDescription = vehicleColorDescription;
    }

    /**
     * The default is -2147483648, which comes from Integer.MIN_VALUE widened to long. It is also
     * one of the three values hashCode uses.
     */
    public long getVehicleId() {
        return mVehicleId;
    }

    public void setVehicleId(long mVehicleId) {
        this.mVehicleId = mVehicleId;
    }

    public String getVehicleIdentificationNumber() {
        return mVehicleIdentificationNumber;
    }

    public void setVehicleIdentificationNumber(String mVehicleIdentificationNumber) {
        this.mVehicleIdentificationNumber = mVehicleIdentificationNumber;
    }

    public String getVehicleModelName() {
        return mVehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.mVehicleModelName = vehicleModelName;
    }

    public long getVehicleModelId() {
        return mVehicleModelId;
    }

    /**
     * Storing Long.MIN_VALUE here makes hasModel return false. Storing any other value makes it
     * true, whatever the name holds.
     */
    public void setVehicleModelId(long vehicleModelId) {
        this.mVehicleModelId = vehicleModelId;
    }

    /**
     * setModel writes Integer.MIN_VALUE here when the model has no year, the same value the
     * no-argument constructor uses.
     */
    public int getVehicleModelYear() {
        return mVehicleModelYear;
    }

    public void setVehicleModelYear(int mVehicleModelYear) {
        this.mVehicleModelYear = mVehicleModelYear;
    }

    /**
     * Defaults to 0. Not compared by equals, so only the state colour and description distinguish
     * states there.
     */
    public int getVehicleStateId() {
        return mVehicleStateId;
    }

    public void setVehicleStateId(int vehicleStateId) {
        this.mVehicleStateId = vehicleStateId;
    }

    /**
     * Stored as given, with no check of its format.
     */
    public String getVehicleStateColorHex() {
        return mVehicleStateColorHex;
    }

    public void setVehicleStateColorHex(String vehicleStateColorHex) {
        this.mVehicleStateColorHex = vehicleStateColorHex;
    }

    public String getVehicleStateDescription() {
        return mVehicleStateDescription;
    }

    public void setVehicleStateDescription(String mVehicleStateDescription) {
        this.mVehicleStateDescription = mVehicleStateDescription;
    }

    /**
     * Assigns each argument to its field with no checks or conversion, storing references as
     * given. Long runs of same-typed parameters sit side by side, so swapped arguments still
     * compile. Keep the order in step with the no-argument call and with the parcel methods when
     * adding a field. The photo strings are not among the parameters.
     */
    public Vehicle(long acquisitionEpoch,
                   int assignmentType,
                   String batteryVoltage,
                   int mBatteryVoltageAsInt,
                   String mCategoryType,
                   String classType,
                   String classTypeAsNative,
                   String mCompanyCode,
                   int mCompanyId,
                   String mCompanyName,
                   double consumptionPerHourAsDecimal,
                   String mContainerCode,
                   String mContainerDescription,
                   int containerId,
                   double costPerDayAsDecimal,
                   double costPerHourAsDecimal,
                   double costPerKMAsDecimal,
                   String costPerHour,
                   String costPerKM,
                   String costType,
                   char costTypeAsNative,
                   String currentAssignment,
                   int defaultUserId,
                   String defaultUserName,
                   String deviceCode,
                   String deviceDescription,
                   int deviceId,
                   int driverId,
                   int driverUserId,
                   String driverUserName,
                   int engineCapacity,
                   String engineIdentificationNumber,
                   int enginePower,
                   long firstLicensePlateEpoch,
                   String fixedAssetNumber,
                   String fuelType,
                   boolean hasPhoto,
                   boolean hasPhoto2,
                   boolean hasPhoto3,
                   boolean hasThumbnailPhoto,
                   boolean hasThumbnailPhoto2,
                   boolean hasThumbnailPhoto3,
                   long inspectionLastEpoch,
                   long inspectionNextEpoch,
                   long inspectionPeriod,
                   boolean mIsAvailable,
                   boolean mIsEnabled,
                   boolean mIsEncrypted,
                   boolean mIsRentable,
                   long mLicenseExpirationEpoch,
                   long maintenanceLastEpoch,
                   String maintenanceLastHours,
                   int mMaintenanceLastHoursAsInt,
                   String maintenanceLastMileage,
                   int mMaintenanceLastMileageAsInt,
                   long maintenanceNextEpoch,
                   String maintenanceNextHours,
                   int mMaintenanceNextHoursAsInt,
                   String maintenanceNextMileage,
                   int mMaintenanceNextMileageAsInt,
                   int manufacturingYear,
                   int numberOfAxles,
                   int numberOfPassengers,
                   long oilMaintenanceLastEpoch,
                   String oilMaintenanceLastMileage,
                   long oilMaintenanceNextEpoch,
                   int ownerUserId,
                   String ownerUserName,
                   long registrationCertificateEmissionEpoch,
                   long registrationCertificateExpirationEpoch,
                   String registrationCertificateNumber,
                   String rentingClassDescription,
                   int rentingClassId,
                   double rentingClassSecurityDepositValue,
                   double rentingClassValuePerDay,
                   double rentingClassValuePerHour,
                   double rentingClassValuePerMinute,
                   double rentingClassValuePerMonth,
                   String shortDescription,
                   long soldEpoch,
                   long temporaryCertificateEmissionEpoch,
                   long temporaryCertificateExpirationEpoch,
                   String temporaryCertificateNumber,
                   long tireMaintenanceLastEpoch,
                   String tireMaintenanceLastMileage,
                   long tireMaintenanceNextEpoch,
                   int vehicleBrandId,
                   String vehicleBrandName,
                   String vehicleColorDescription,
                   long vehicleId,
                   String vehicleIdentificationNumber,
                   long vehicleModelId,
                   String vehicleModelName,
                   int vehicleModelYear,
                   int vehicleStateId,
                   String vehicleStateColorHex,
                   String vehicleStateDescription
    ) {
        // This calls Object's constructor, which Java would also insert if the line were left out.
        super();
        mAcquisitionEpoch = acquisitionEpoch;
        mAssignmentType = assignmentType;
        mBatteryVoltage = batteryVoltage;
        // Several parameters share their field's name (mBatteryVoltageAsInt, mCategoryType,
        // mCompanyCode, mIsAvailable and others), so these lines need this. Without it the
        // parameter would be assigned to itself and the field would keep its default.
        this.mBatteryVoltageAsInt = mBatteryVoltageAsInt;
        this.mCategoryType = mCategoryType;
        mClassType = classType;
        mClassTypeAsNative = classTypeAsNative;
        this.mCompanyCode = mCompanyCode;
        this.mCompanyId = mCompanyId;
        this.mCompanyName = mCompanyName;
        mConsumptionPerHourAsDecimal = consumptionPerHourAsDecimal;
        this.mContainerCode = mContainerCode;
        this.mContainerDescription = mContainerDescription;
        mContainerId = containerId;
        mCostPerDayAsDecimal = costPerDayAsDecimal;
        mCostPerHourAsDecimal = costPerHourAsDecimal;
        mCostPerKMAsDecimal = costPerKMAsDecimal;
        mCostPerHour = costPerHour;
        mCostPerKM = costPerKM;
        mCostType = costType;
        mCostTypeAsNative = costTypeAsNative;
        mCurrentAssignment = currentAssignment;
        mDefaultUserId = defaultUserId;
        mDefaultUserName = defaultUserName;
        mDeviceCode = deviceCode;
        mDeviceDescription = deviceDescription;
        mDeviceId = deviceId;
        mDriverId = driverId;
        mDriverUserId = driverUserId;
        mDriverUserName = driverUserName;
        mEngineCapacity = engineCapacity;
        mEngineIdentificationNumber = engineIdentificationNumber;
        mEnginePower = enginePower;
        mFirstLicensePlateEpoch = firstLicensePlateEpoch;
        mFixedAssetNumber = fixedAssetNumber;
        mFuelType = fuelType;
        mHasPhoto = hasPhoto;
        mHasPhoto2 = hasPhoto2;
        mHasPhoto3 = hasPhoto3;
        mHasThumbnailPhoto = hasThumbnailPhoto;
        mHasThumbnailPhoto2 = hasThumbnailPhoto2;
        mHasThumbnailPhoto3 = hasThumbnailPhoto3;
        mInspectionLastEpoch = inspectionLastEpoch;
        mInspectionNextEpoch = inspectionNextEpoch;
        mInspectionPeriod = inspectionPeriod;
        this.mIsAvailable = mIsAvailable;
        this.mIsEnabled = mIsEnabled;
        this.mIsEncrypted = mIsEncrypted;
        this.mIsRentable = mIsRentable;
        this.mLicenseExpirationEpoch = mLicenseExpirationEpoch;
        mMaintenanceLastEpoch = maintenanceLastEpoch;
        mMaintenanceLastHours = maintenanceLastHours;
        this.mMaintenanceLastHoursAsInt = mMaintenanceLastHoursAsInt;
        mMaintenanceLastMileage = maintenanceLastMileage;
        this.mMaintenanceLastMileageAsInt = mMaintenanceLastMileageAsInt;
        mMaintenanceNextEpoch = maintenanceNextEpoch;
        mMaintenanceNextHours = maintenanceNextHours;
        this.mMaintenanceNextHoursAsInt = mMaintenanceNextHoursAsInt;
        mMaintenanceNextMileage = maintenanceNextMileage;
        this.mMaintenanceNextMileageAsInt = mMaintenanceNextMileageAsInt;
        mManufacturingYear = manufacturingYear;
        mNumberOfAxles = numberOfAxles;
        mNumberOfPassengers = numberOfPassengers;
        mOilMaintenanceLastEpoch = oilMaintenanceLastEpoch;
        mOilMaintenanceLastMileage = oilMaintenanceLastMileage;
        mOilMaintenanceNextEpoch = oilMaintenanceNextEpoch;
        mOwnerUserId = ownerUserId;
        mOwnerUserName = ownerUserName;
        mRegistrationCertificateEmissionEpoch = registrationCertificateEmissionEpoch;
        mRegistrationCertificateExpirationEpoch = registrationCertificateExpirationEpoch;
        mRegistrationCertificateNumber = registrationCertificateNumber;
        mRentingClassDescription = rentingClassDescription;
        mRentingClassId = rentingClassId;
        mRentingClassSecurityDepositValue = rentingClassSecurityDepositValue;
        mRentingClassValuePerDay = rentingClassValuePerDay;
        mRentingClassValuePerHour = rentingClassValuePerHour;
        mRentingClassValuePerMinute = rentingClassValuePerMinute;
        mRentingClassValuePerMonth = rentingClassValuePerMonth;
        mShortDescription = shortDescription;
        mSoldEpoch = soldEpoch;
        mTemporaryCertificateEmissionEpoch = temporaryCertificateEmissionEpoch;
        mTemporaryCertificateExpirationEpoch = temporaryCertificateExpirationEpoch;
        mTemporaryCertificateNumber = temporaryCertificateNumber;
        mTireMaintenanceLastEpoch = tireMaintenanceLastEpoch;
        mTireMaintenanceLastMileage = tireMaintenanceLastMileage;
        mTireMaintenanceNextEpoch = tireMaintenanceNextEpoch;
        mVehicleBrandId = vehicleBrandId;
        mVehicleBrandName = vehicleBrandName;
        mVehicleColorDescription = vehicleColorDescription;
        mVehicleId = vehicleId;
        mVehicleIdentificationNumber = vehicleIdentificationNumber;
        mVehicleModelId = vehicleModelId;
        mVehicleModelName = vehicleModelName;
        mVehicleModelYear = vehicleModelYear;
        mVehicleStateId = vehicleStateId;
        mVehicleStateColorHex = vehicleStateColorHex;
        mVehicleStateDescription = vehicleStateDescription;
    }

    /**
     * Android looks up this public static field by name when it unparcels a Vehicle.
     * createFromParcel hands the parcel to the protected Parcel constructor, which reads fields in
     * writeToParcel's order.
     */
    public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for unparcelling arrays
            // of Vehicle.
            return new Vehicle[size];
        }
    };

    /**
     * Rebuilds a Vehicle by reading the parcel in exactly the sequence writeToParcel writes. Each
     * read must match the position and the type of its write, because an extra, missing or
     * reordered read shifts every later field onto the wrong bytes. Adding a field means adding
     * its read here and its write there at the same position.
     */
    protected Vehicle(Parcel in) {
        mAcquisitionEpoch = in.readLong();
        mAssignmentType = in.readInt();
        mBatteryVoltage = in.readString();
        mBatteryVoltageAsInt = in.readInt();
        mCategoryType = in.readString();
        mClassType = in.readString();
        mClassTypeAsNative = in.readString();
        mCompanyCode = in.readString();
        mCompanyId = in.readInt();
        mCompanyName = in.readString();
        mConsumptionPerHourAsDecimal = in.readDouble();
        mContainerCode = in.readString();
        mContainerDescription = in.readString();
        mContainerId = in.readInt();
        mCostPerDayAsDecimal = in.readDouble();
        mCostPerHourAsDecimal = in.readDouble();
        mCostPerKMAsDecimal = in.readDouble();
        mCostPerHour = in.readString();
        mCostPerKM = in.readString();
        mCostType = in.readString();
        // The char was written with writeInt, which widens it to its code. The cast narrows it
        // back, e.g. 'D' goes out as 68 and returns as 'D'.
        mCostTypeAsNative = (char) in.readInt();
        mCurrentAssignment = in.readString();
        mDefaultUserId = in.readInt();
        mDefaultUserName = in.readString();
        mDeviceCode = in.readString();
        mDeviceDescription = in.readString();
        mDeviceId = in.readInt();
        mDriverId = in.readInt();
        mDriverUserId = in.readInt();
        mDriverUserName = in.readString();
        mEngineCapacity = in.readInt();
        mEngineIdentificationNumber = in.readString();
        mEnginePower = in.readInt();
        mFirstLicensePlateEpoch = in.readLong();
        mFixedAssetNumber = in.readString();
        mFuelType = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        mHasPhoto = in.readByte() != 0;
        mHasPhoto2 = in.readByte() != 0;
        mHasPhoto3 = in.readByte() != 0;
        mHasThumbnailPhoto = in.readByte() != 0;
        mHasThumbnailPhoto2 = in.readByte() != 0;
        mHasThumbnailPhoto3 = in.readByte() != 0;
        mInspectionLastEpoch = in.readLong();
        mInspectionNextEpoch = in.readLong();
        mInspectionPeriod = in.readLong();
        mIsAvailable = in.readByte() != 0;
        mIsEnabled = in.readByte() != 0;
        mIsEncrypted = in.readByte() != 0;
        mIsRentable = in.readByte() != 0;
        mLicenseExpirationEpoch = in.readLong();
        mMaintenanceLastEpoch = in.readLong();
        mMaintenanceLastHours = in.readString();
        mMaintenanceLastHoursAsInt = in.readInt();
        mMaintenanceLastMileage = in.readString();
        mMaintenanceLastMileageAsInt = in.readInt();
        mMaintenanceNextEpoch = in.readLong();
        mMaintenanceNextHours = in.readString();
        mMaintenanceNextHoursAsInt = in.readInt();
        mMaintenanceNextMileage = in.readString();
        mMaintenanceNextMileageAsInt = in.readInt();
        mManufacturingYear = in.readInt();
        mNumberOfAxles = in.readInt();
        mNumberOfPassengers = in.readInt();
        mOilMaintenanceLastEpoch = in.readLong();
        mOilMaintenanceLastMileage = in.readString();
        mOilMaintenanceNextEpoch = in.readLong();
        mOwnerUserId = in.readInt();
        mOwnerUserName = in.readString();
        mRegistrationCertificateEmissionEpoch = in.readLong();
        mRegistrationCertificateExpirationEpoch = in.readLong();
        mRegistrationCertificateNumber = in.readString();
        mRentingClassDescription = in.readString();
        mRentingClassId = in.readInt();
        mRentingClassSecurityDepositValue = in.readDouble();
        mRentingClassValuePerDay = in.readDouble();
        mRentingClassValuePerHour = in.readDouble();
        mRentingClassValuePerMinute = in.readDouble();
        mRentingClassValuePerMonth = in.readDouble();
        // Reads the raw stored value, not what getShortDescription would return. An empty short
        // description stays empty, and the getter's fallback applies again after unparcelling.
        mShortDescription = in.readString();
        mSoldEpoch = in.readLong();
        mTemporaryCertificateEmissionEpoch = in.readLong();
        mTemporaryCertificateExpirationEpoch = in.readLong();
        mTemporaryCertificateNumber = in.readString();
        mTireMaintenanceLastEpoch = in.readLong();
        mTireMaintenanceLastMileage = in.readString();
        mTireMaintenanceNextEpoch = in.readLong();
        mVehicleBrandId = in.readInt();
        mVehicleBrandName = in.readString();
        mVehicleColorDescription = in.readString();
        // Vehicle id and model id are longs, so they use readLong, while brand id is an int read
        // with readInt. The type of each read must match its write.
        mVehicleId = in.readLong();
        mVehicleIdentificationNumber = in.readString();
        mVehicleModelId = in.readLong();
        mVehicleModelName = in.readString();
        mVehicleModelYear = in.readInt();
        mVehicleStateId = in.readInt();
        mVehicleStateColorHex = in.readString();
        mVehicleStateDescription = in.readString();
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only case this bitmask marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every parcelled field in a fixed order and ignores flags. Strings go through
     * writeString, which also carries null; chars are written as ints and booleans as single
     * bytes. The photo strings are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position one of the sequence the Parcel constructor reads. The order from here down is
        // the parcel format.
        dest.writeLong(mAcquisitionEpoch);
        dest.writeInt(mAssignmentType);
        dest.writeString(mBatteryVoltage);
        dest.writeInt(mBatteryVoltageAsInt);
        dest.writeString(mCategoryType);
        dest.writeString(mClassType);
        dest.writeString(mClassTypeAsNative);
        dest.writeString(mCompanyCode);
        dest.writeInt(mCompanyId);
        dest.writeString(mCompanyName);
        dest.writeDouble(mConsumptionPerHourAsDecimal);
        dest.writeString(mContainerCode);
        dest.writeString(mContainerDescription);
        dest.writeInt(mContainerId);
        dest.writeDouble(mCostPerDayAsDecimal);
        dest.writeDouble(mCostPerHourAsDecimal);
        dest.writeDouble(mCostPerKMAsDecimal);
        dest.writeString(mCostPerHour);
        dest.writeString(mCostPerKM);
        dest.writeString(mCostType);
        // writeInt widens the char to its code, e.g. 'F' becomes 70, and the Parcel constructor
        // casts it back.
        dest.writeInt(mCostTypeAsNative);
        dest.writeString(mCurrentAssignment);
        dest.writeInt(mDefaultUserId);
        dest.writeString(mDefaultUserName);
        dest.writeString(mDeviceCode);
        dest.writeString(mDeviceDescription);
        dest.writeInt(mDeviceId);
        dest.writeInt(mDriverId);
        dest.writeInt(mDriverUserId);
        dest.writeString(mDriverUserName);
        dest.writeInt(mEngineCapacity);
        dest.writeString(mEngineIdentificationNumber);
        dest.writeInt(mEnginePower);
        dest.writeLong(mFirstLicensePlateEpoch);
        dest.writeString(mFixedAssetNumber);
        dest.writeString(mFuelType);
        // Booleans become 1 or 0 so the reader can restore them with a nonzero test.
        dest.writeByte((byte) (mHasPhoto ? 1 : 0));
        dest.writeByte((byte) (mHasPhoto2 ? 1 : 0));
        dest.writeByte((byte) (mHasPhoto3 ? 1 : 0));
        dest.writeByte((byte) (mHasThumbnailPhoto ? 1 : 0));
        dest.writeByte((byte) (mHasThumbnailPhoto2 ? 1 : 0));
        dest.writeByte((byte) (mHasThumbnailPhoto3 ? 1 : 0));
        dest.writeLong(mInspectionLastEpoch);
        dest.writeLong(mInspectionNextEpoch);
        dest.writeLong(mInspectionPeriod);
        dest.writeByte((byte) (mIsAvailable ? 1 : 0));
        dest.writeByte((byte) (mIsEnabled ? 1 : 0));
        dest.writeByte((byte) (mIsEncrypted ? 1 : 0));
        dest.writeByte((byte) (mIsRentable ? 1 : 0));
        dest.writeLong(mLicenseExpirationEpoch);
        dest.writeLong(mMaintenanceLastEpoch);
        dest.writeString(mMaintenanceLastHours);
        dest.writeInt(mMaintenanceLastHoursAsInt);
        dest.writeString(mMaintenanceLastMileage);
        dest.writeInt(mMaintenanceLastMileageAsInt);
        dest.writeLong(mMaintenanceNextEpoch);
        dest.writeString(mMaintenanceNextHours);
        dest.writeInt(mMaintenanceNextHoursAsInt);
        dest.writeString(mMaintenanceNextMileage);
        dest.writeInt(mMaintenanceNextMileageAsInt);
        dest.writeInt(mManufacturingYear);
        dest.writeInt(mNumberOfAxles);
        dest.writeInt(mNumberOfPassengers);
        dest.writeLong(mOilMaintenanceLastEpoch);
        dest.writeString(mOilMaintenanceLastMileage);
        dest.writeLong(mOilMaintenanceNextEpoch);
        dest.writeInt(mOwnerUserId);
        dest.writeString(mOwnerUserName);
        dest.writeLong(mRegistrationCertificateEmissionEpoch);
        dest.writeLong(mRegistrationCertificateExpirationEpoch);
        dest.writeString(mRegistrationCertificateNumber);
        dest.writeString(mRentingClassDescription);
        dest.writeInt(mRentingClassId);
        dest.writeDouble(mRentingClassSecurityDepositValue);
        dest.writeDouble(mRentingClassValuePerDay);
        dest.writeDouble(mRentingClassValuePerHour);
        dest.writeDouble(mRentingClassValuePerMinute);
        dest.writeDouble(mRentingClassValuePerMonth);
        // Writes the stored field, not the getter's fallback, so the device-description prefix is
        // never carried as the short description itself.
        dest.writeString(mShortDescription);
        dest.writeLong(mSoldEpoch);
        dest.writeLong(mTemporaryCertificateEmissionEpoch);
        dest.writeLong(mTemporaryCertificateExpirationEpoch);
        dest.writeString(mTemporaryCertificateNumber);
        dest.writeLong(mTireMaintenanceLastEpoch);
        dest.writeString(mTireMaintenanceLastMileage);
        dest.writeLong(mTireMaintenanceNextEpoch);
        dest.writeInt(mVehicleBrandId);
        dest.writeString(mVehicleBrandName);
        dest.writeString(mVehicleColorDescription);
        dest.writeLong(mVehicleId);
        dest.writeString(mVehicleIdentificationNumber);
        dest.writeLong(mVehicleModelId);
        dest.writeString(mVehicleModelName);
        dest.writeInt(mVehicleModelYear);
        dest.writeInt(mVehicleStateId);
        dest.writeString(mVehicleStateColorHex);
        // This is the last write. Anything appended after it must also be read after
        // mVehicleStateDescription in the Parcel constructor.
        dest.writeString(mVehicleStateDescription);
    }

    /**
     * Copies eight values from the device: code, description, id, owner id and name, default user
     * id and name, and the enabled flag. Each replaces what was stored. The first call
     * dereferences aDevice, so a null device throws NullPointerException before any field changes.
     * A new description also changes getShortDescription's result whenever the short description
     * is empty.
     */
    public void setDevice(QuatenusDevice aDevice) {
        setDeviceCode(aDevice.getCode());
        setDeviceDescription(aDevice.getDeviceDescription());
        setDeviceId(aDevice.getDeviceId());
        setOwnerUserId(aDevice.getOwnerUserId());
        setOwnerUserName(aDevice.getOwnerUser());
        setDefaultUserId(aDevice.getDefaultUserId());
        setDefaultUserName(aDevice.getDefaultUser());
        setIsEnabled( aDevice.isEnabled() );
    }

    /**
     * Links the vehicle to a brand, or unlinks it when given null. When the brand's id equals the
     * stored id nothing is written, so a brand with the same id but a new name leaves the old
     * name. For example, stored id 7 with name "Old" and a brand (7, "New") keeps "Old".
     */
    public void setBrand(VehicleBrand aBrand) {
        if (aBrand != null) {
            if(aBrand.getId() != getVehicleBrandId() ) {
                setVehicleBrandId(aBrand.getId());
                setVehicleBrandName(aBrand.getName());
            }
        } else {
            // Null resets name and id to the no-argument defaults, so hasBrand then returns false.
            setVehicleBrandName("");
            setVehicleBrandId(Integer.MIN_VALUE);
        }
    }

    /**
     * Copies model data only when the model id differs from the stored one. Passing the same model
     * again, or a changed model with the same id, leaves name, fuel type, axles, passengers and
     * year untouched.
     */
    public void setModel(VehicleModel model) {
        if( null != model ) {
            if(model.getId() != getVehicleModelId() ) {
                setVehicleModelId(model.getId());
                setVehicleModelName(model.getName());
                // Replaces any fuel type set earlier with the model's value, whatever that value
                // is.
                setFuelType(model.getFuelTypeIds());
                // Missing counts become 0 rather than Integer.MIN_VALUE. shortValue narrows to 16
                // bits before the value widens back to int, so only counts from -32768 to 32767
                // keep their value, and 40000 comes out as -25536.
                setNumberOfAxles( null != model.getNumberOfAxles() ? model.getNumberOfAxles().shortValue() : 0 );
                setNumberOfPassengers( null != model.getNumberOfPassengers() ? model.getNumberOfPassengers().shortValue() : 0 );
                // A missing model year becomes Integer.MIN_VALUE, the same marker the no-argument
                // constructor uses.
                if (null != model.getModelYear() ) {
                    setVehicleModelYear(model.getModelYear());
                } else {
                    setVehicleModelYear(Integer.MIN_VALUE);
                }
            }
        } else {
            // Null clears only the id and name. Fuel type, axles, passengers and model year copied
            // from an earlier model stay, and Long.MIN_VALUE makes hasModel return false.
            setVehicleModelId(Long.MIN_VALUE);
            setVehicleModelName("");
        }
    }

    /**
     * True unless the model id holds the Long.MIN_VALUE marker stored by the no-argument
     * constructor and by setModel(null). Any other id, including 0 or a negative value, counts as
     * a model.
     */
    public boolean hasModel() {
        return getVehicleModelId() != Long.MIN_VALUE;
    }

    /**
     * True unless the brand id holds Integer.MIN_VALUE, as stored by the no-argument constructor
     * and by setBrand(null). An id of 0 counts as a brand.
     */
    public boolean hasBrand() {
        return getVehicleBrandId() != Integer.MIN_VALUE;
    }

    /**
     * Starts from true and clears the result on the first mismatch. The &= chain has no early
     * exit, so every listed getter runs even after a mismatch. Engine fields, isEncrypted,
     * isRentable, manufacturing year, axles, passengers, every int, decimal and native twin, the
     * security deposit, short description, state id and photo strings are not compared, so
     * vehicles differing only there are equal.
     */
    @Override
    public boolean equals(Object object) {
        boolean returnValue = true;
        // Null fails at once, and the same reference passes without comparing fields. Any object
        // that is not a Vehicle, or a subclass of it, fails.
        if (null == object) returnValue = false;
        else if ( object == this ) returnValue = true;
        else if ( ! (object instanceof Vehicle) ) returnValue = false;
        else {
            // The cast cannot fail after the instanceof check. Comparisons go through getters, and
            // getShortDescription is not among them, so its fallback never affects equality.
            Vehicle aVehicle = (Vehicle) object;
            returnValue &= QObjects.equals(getAcquisitionEpoch(), aVehicle.getAcquisitionEpoch());
            returnValue &= QObjects.equals(getBatteryVoltage(), aVehicle.getBatteryVoltage());
            returnValue &= QObjects.equals(getCategoryType(), aVehicle.getCategoryType());
            returnValue &= QObjects.equals(getClassType(), aVehicle.getClassType());
            returnValue &= QObjects.equals(getCompanyCode(), aVehicle.getCompanyCode());
            returnValue &= QObjects.equals(getCompanyId(), aVehicle.getCompanyId());
            returnValue &= QObjects.equals(getCompanyName(), aVehicle.getCompanyName());
            returnValue &= QObjects.equals(getContainerCode(), aVehicle.getContainerCode());
            returnValue &= QObjects.equals(getContainerDescription(), aVehicle.getContainerDescription());
            returnValue &= QObjects.equals(getContainerId(), aVehicle.getContainerId());
            returnValue &= QObjects.equals(getCostPerHour(), aVehicle.getCostPerHour());
            returnValue &= QObjects.equals(getCostPerKM(), aVehicle.getCostPerKM());
            returnValue &= QObjects.equals(getCostType(), aVehicle.getCostType());
            returnValue &= QObjects.equals(getCurrentAssignment(), aVehicle.getCurrentAssignment());
            returnValue &= QObjects.equals(getDefaultUserId(), aVehicle.getDefaultUserId());
            returnValue &= QObjects.equals(getDefaultUserName(), aVehicle.getDefaultUserName());
            returnValue &= QObjects.equals(getDeviceCode(), aVehicle.getDeviceCode());
            returnValue &= QObjects.equals(getDeviceDescription(), aVehicle.getDeviceDescription());
            returnValue &= QObjects.equals(getDeviceId(), aVehicle.getDeviceId());
            returnValue &= QObjects.equals(getDriverId(), aVehicle.getDriverId());
            returnValue &= QObjects.equals(getDriverUserId(), aVehicle.getDriverUserId());
            returnValue &= QObjects.equals(getDriverUserName(), aVehicle.getDriverUserName());
            returnValue &= QObjects.equals(getFirstLicensePlateEpoch(), aVehicle.getFirstLicensePlateEpoch());
            returnValue &= QObjects.equals(getFixedAssetNumber(), aVehicle.getFixedAssetNumber());
            returnValue &= QObjects.equals(getFuelType(), aVehicle.getFuelType());
            returnValue &= QObjects.equals(hasPhoto(), aVehicle.hasPhoto());
            returnValue &= QObjects.equals(hasPhoto2(), aVehicle.hasPhoto2());
            returnValue &= QObjects.equals(hasPhoto3(), aVehicle.hasPhoto3());
            returnValue &= QObjects.equals(hasThumbnailPhoto(), aVehicle.hasThumbnailPhoto());
            returnValue &= QObjects.equals(hasThumbnailPhoto2(), aVehicle.hasThumbnailPhoto2());
            returnValue &= QObjects.equals(hasThumbnailPhoto3(), aVehicle.hasThumbnailPhoto3());
            returnValue &= QObjects.equals(getInspectionNextEpoch(), aVehicle.getInspectionNextEpoch());
            returnValue &= QObjects.equals(isAvailable(), aVehicle.isAvailable());
            returnValue &= QObjects.equals(isEnabled(), aVehicle.isEnabled());
            returnValue &= QObjects.equals(getLicenseExpirationEpoch(), aVehicle.getLicenseExpirationEpoch());
            returnValue &= QObjects.equals(getMaintenanceLastHours(), aVehicle.getMaintenanceLastHours());
            returnValue &= QObjects.equals(getMaintenanceLastMileage(), aVehicle.getMaintenanceLastMileage());
            returnValue &= QObjects.equals(getMaintenanceNextHours(), aVehicle.getMaintenanceNextHours());
            returnValue &= QObjects.equals(getMaintenanceNextMileage(), aVehicle.getMaintenanceNextMileage());
            returnValue &= QObjects.equals(getOilMaintenanceLastEpoch(), aVehicle.getOilMaintenanceLastEpoch());
            returnValue &= QObjects.equals(getOilMaintenanceLastMileage(), aVehicle.getOilMaintenanceLastMileage());
            returnValue &= QObjects.equals(getOilMaintenanceNextEpoch(), aVehicle.getOilMaintenanceNextEpoch());
            returnValue &= QObjects.equals(getOwnerUserId(), aVehicle.getOwnerUserId());
            returnValue &= QObjects.equals(getOwnerUserName(), aVehicle.getOwnerUserName());
            returnValue &= QObjects.equals(getRegistrationCertificateEmissionEpoch(), aVehicle.getRegistrationCertificateEmissionEpoch());
            returnValue &= QObjects.equals(getRegistrationCertificateExpirationEpoch(), aVehicle.getRegistrationCertificateExpirationEpoch());
            returnValue &= QObjects.equals(getRegistrationCertificateNumber(), aVehicle.getRegistrationCertificateNumber());
            returnValue &= QObjects.equals(getRentingClassDescription(), aVehicle.getRentingClassDescription());
            returnValue &= QObjects.equals(getRentingClassId(), aVehicle.getRentingClassId());
            returnValue &= QObjects.equals(getRentingClassValuePerDay(), aVehicle.getRentingClassValuePerDay());
            returnValue &= QObjects.equals(getRentingClassValuePerHour(), aVehicle.getRentingClassValuePerHour());
            returnValue &= QObjects.equals(getRentingClassValuePerMinute(), aVehicle.getRentingClassValuePerMinute());
            returnValue &= QObjects.equals(getRentingClassValuePerMonth(), aVehicle.getRentingClassValuePerMonth());
            returnValue &= QObjects.equals(getSoldEpoch(), aVehicle.getSoldEpoch());
            returnValue &= QObjects.equals(getTemporaryCertificateEmissionEpoch(), aVehicle.getTemporaryCertificateEmissionEpoch());
            returnValue &= QObjects.equals(getTemporaryCertificateExpirationEpoch(), aVehicle.getTemporaryCertificateExpirationEpoch());
            returnValue &= QObjects.equals(getTemporaryCertificateNumber(), aVehicle.getTemporaryCertificateNumber());
            returnValue &= QObjects.equals(getTireMaintenanceLastEpoch(), aVehicle.getTireMaintenanceLastEpoch());
            returnValue &= QObjects.equals(getTireMaintenanceLastMileage(), aVehicle.getTireMaintenanceLastMileage());
            returnValue &= QObjects.equals(getTireMaintenanceNextEpoch(), aVehicle.getTireMaintenanceNextEpoch());
            returnValue &= QObjects.equals(getVehicleBrandId(), aVehicle.getVehicleBrandId());
            returnValue &= QObjects.equals(getVehicleBrandName(), aVehicle.getVehicleBrandName());
            returnValue &= QObjects.equals(getVehicleColorDescription(), aVehicle.getVehicleColorDescription());
            returnValue &= QObjects.equals(getVehicleId(), aVehicle.getVehicleId());
            returnValue &= QObjects.equals(getVehicleIdentificationNumber(), aVehicle.getVehicleIdentificationNumber());
            returnValue &= QObjects.equals(getVehicleModelId(), aVehicle.getVehicleModelId());
            returnValue &= QObjects.equals(getVehicleModelName(), aVehicle.getVehicleModelName());
            returnValue &= QObjects.equals(getVehicleModelYear(), aVehicle.getVehicleModelYear());
            returnValue &= QObjects.equals(getVehicleStateColorHex(), aVehicle.getVehicleStateColorHex());
            returnValue &= QObjects.equals(getVehicleStateDescription(), aVehicle.getVehicleStateDescription());
        }
        // Mismatches only ever clear the flag, so true here means every compared pair matched.
        return returnValue;
    }

    /**
     * Uses only fields that equals also compares, so equal vehicles give the same hash.
     */
    @Override
    public int hashCode() {
        // Boxes vehicle id, device id and VIN into an array, and Arrays.hashCode combines them as
        // 31 * h + element hash, starting from 1 and counting a null VIN as 0. Changing any of the
        // three while the Vehicle is a hash-set element or map key makes it unfindable there.
        return Arrays.hashCode(new Object[]{getVehicleId(), getDeviceId(), getVehicleIdentificationNumber()});
    }

    public String getPhoto1() {
        return mPhoto1;
    }

    /**
     * Setting a photo string does not change hasPhoto, and setting that flag does not touch this
     * string. The two are kept apart.
     */
    public void setPhoto1(String mPhoto1) {
        this.mPhoto1 = mPhoto1;
    }

    public String getPhoto2() {
        return mPhoto2;
    }

    /**
     * Like setPhoto1, this stores the string only in memory. It is not parcelled and does not
     * count in equals.
     */
    public void setPhoto2(String mPhoto2) {
        this.mPhoto2 = mPhoto2;
    }

    public String getPhoto3() {
        return mPhoto3;
    }

    /**
     * The last of the three photo strings, separate from hasPhoto3 and hasThumbnailPhoto3. A
     * Vehicle rebuilt from a parcel has it null.
     */
    public void setPhoto3(String mPhoto3) {
        this.mPhoto3 = mPhoto3;
    }
}
