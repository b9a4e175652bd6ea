/*
 * Maps the short column codes in a vehicle listing (such as "a" or "aa") to the fields of a
 * QuatenusVehicle. A caller first resolves a code with from(), which checks an expiring LRU cache
 * and, on a miss, scans every constant. It then calls setColumn on the returned constant with the
 * raw string value, which is parsed and written into the vehicle. Because from() returns null for
 * an unknown code, the caller must check for null before calling setColumn. The only state shared
 * across calls is the static cache, which is keyed by the code string.
 */
package com.talroro.professional.ui.maintenance.enums;

import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.utils.Constants;
import com.dornevan.utils.LocalizedNumber;
import com.talroro.professional.dal.QuatenusVehicle;

/**
 * Each constant pairs a bit, a short code and its own setColumn body. Many of the bodies return
 * the vehicle untouched, so values in those columns are accepted but never parsed or stored.
 */
public enum GetVehiclesActiveColumns {
    /**
     * NONE is the only constant whose bit is 0. Its setColumn ignores the value, like the other
     * constants whose bodies write nothing.
     */
    NONE(0, ""){ @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    /**
     * Integer.parseInt throws NumberFormatException on null, blank, decimal or out-of-range text
     * such as "12.5" or "3000000000". Nothing in this enum catches it, so the exception reaches
     * whoever called setColumn.
     */
    VehicleId(1, "a") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setVehicleId(Integer.parseInt(value)); } },
    DeviceId(1, "b") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setDeviceId(Integer.parseInt(value)); } },
    /**
     * From CompanyId through VehicleClassType, every body returns the vehicle unchanged. A
     * malformed value in these columns therefore causes no error, and the data is lost.
     */
    CompanyId(1, "c") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    IsEnabled(1, "d") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    DeviceCode(1, "e") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setDeviceCode(value); } },
    DeviceDescription(1, "f") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setDeviceDescription(value); } },
    DeviceShortDescription(1, "g") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setDeviceShortDescription(value); } },
    DriverId(1, "h") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    OwnerUserId(1, "i") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    VehicleBrandId(1, "j") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    VehicleModelId(1, "k") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    ManufacturingYear(1, "l") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    EngineIdentificationNumber(1, "m") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    IsRentable(1, "n") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    IsEncrypted(1, "o") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    CostType(1, "p") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    CostPerKM(1, "q") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    CostPerHour(1, "r") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    CostPerDay(1, "s") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    ConsumptionPerHour(1, "t") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    NumberOfAxles(1, "u") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    NumberOfPassengers(1, "v") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    EngineCapacity(1, "w") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    EnginePower(1, "x") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    FuelTypesIds(1, "y") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    VehicleClassType(1, "z") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    /**
     * Dates are parsed as long rather than int. A value such as 1700000000000, which is larger
     * than Integer.MAX_VALUE (2147483647), parses here but would throw under Integer.parseInt.
     */
    InspectionLastDateAsEpochUTC(1, "aa") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setLastInspectionEpochUtc(Long.parseLong(value)); } },
    InspectionNextDateAsEpochUTC(1, "ab") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setNextInspectionEpochUtc(Long.parseLong(value)); } },
    InspectionPeriod(1, "ac") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setInspectionPeriod(Integer.parseInt(value)); } },
    MaintenanceLastDateAsEpochUTC(1, "ad") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setLastMaintenanceEpochUtc(Long.parseLong(value)); } },
    /**
     * Mileage values are parsed as int, so the text must be a whole number. A value with a
     * fractional part, such as "15000.5", throws NumberFormatException instead of being rounded.
     */
    MaintenanceLastMileage(1, "ae") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setLastMaintenanceOdometer(Integer.parseInt(value)); } },
    MaintenanceLastHours(1, "af") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setLastMaintenancehours(Integer.parseInt(value)); } },
    MaintenanceNextDateAsEpochUTC(1, "ag") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setNextMaintenanceEpochUtc(Long.parseLong(value)); } },
    MaintenanceNextMileage(1, "ah") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setNextMaintenanceOdometer(Integer.parseInt(value)); } },
    MaintenanceNextHours(1, "ai") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setmNextMaintenanceHours(Integer.parseInt(value)); } },
    /**
     * From VehicleStateId through AssignmentType, the value is ignored in the same way as the
     * earlier group of columns that write nothing.
     */
    VehicleStateId(1, "aj") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    RegistrationCertificateNumber(1, "ak") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    RegistrationCertificateEmissionDateAsEpochUTC(1, "al") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    RegistrationCertificateExpirationDateAsEpochUTC(1, "am") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    TemporaryCertificateNumber(1, "an") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    TemporaryCertificateEmissionDateAsEpochUTC(1, "ao") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    TemporaryCertificateExpirationDateAsEpochUTC(1, "ap") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    LicenseExpirationDateAsEpochUTC(1, "aq") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    FirstLicensePlateDateAsEpochUTC(1, "ar") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    VehicleIdentificationNumber(1, "as") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    AcquisitionDateAsEpochUTC(1, "at") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    ModelYear(1, "au") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    VehicleColor(1, "av") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    ContainerId(1, "aw") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    AssignmentType(1, "ax") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle; } },
    /**
     * This is the only column parsed through LocalizedNumber.readerParse instead of a plain Java
     * parse method. It is also the only one stored as a double, taken from doubleValue() of the
     * Number that readerParse returns.
     */
    TotalJournalNavigationDistance(1, "ay") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setOdometer(LocalizedNumber.getInstance().readerParse(value).doubleValue()); } },
    /**
     * The elapsed time is parsed as long and handed straight to setDriveTimeInMillis, with no unit
     * conversion applied here.
     */
    TotalJournalElapsedTime(1, "az") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setDriveTimeInMillis(Long.parseLong(value)); } },
    /**
     * Tire and oil columns follow the same pattern as the inspection and maintenance columns.
     * Their dates are parsed as long and their mileages as int.
     */
    TireMaintenanceLastDateAsEpochUTC(1, "ba") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setLastTiresReplacementEpochUtc(Long.parseLong(value)); } },
    TireMaintenanceLastMileage(1, "bb") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setLastTiresReplacementOdometer(Integer.parseInt(value)); } },
    TireMaintenanceNextDateAsEpochUTC(1, "bc") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setNextTiresReplacementEpochUtc(Long.parseLong(value)); } },
    TireMaintenanceNextMileage(1, "bd") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setNextTiresReplacementOdometer(Integer.parseInt(value)); } },
    OilMaintenanceLastDateAsEpochUTC(1, "be") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setLastOilReplacementEpochUtc(Long.parseLong(value)); } },
    OilMaintenanceLastMileage(1, "bf") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setLastOilChangeOdometer(Integer.parseInt(value)); } },
    OilMaintenanceNextDateAsEpochUTC(1, "bg") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setNextOilReplacementEpochUtc(Long.parseLong(value)); } },
    OilMaintenanceNextMileage(1, "bh") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setNextOilChangeOdometer(Integer.parseInt(value)); } },
    /**
     * The periodic columns are all parsed as int, each into a different period setter: oil-change
     * mileage, maintenance kilometres, months and hours.
     */
    PeriodicOilMaintenanceMileage(1, "bi") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setOilChangePeriod(Integer.parseInt(value)); } },
    PeriodicMaintenanceMileage(1, "bj") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setMaintenancePeriodKms(Integer.parseInt(value)); } },
    PeriodicMaintenancePeriod(1, "bk") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setMaintenancePeriodMonths(Integer.parseInt(value)); } },
    PeriodicMaintenanceHours(1, "bl") { @Override public QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value){ return quatenusVehicle.setMaintenancePeriodHours(Integer.parseInt(value)); } };

    /**
     * Set only in the constructor. It is 0 for NONE and 1 for every other constant, and this enum
     * reads it only through getBit.
     */
    private long mBit;
    /**
     * This is the code that from() compares with String.equals. The match is exact and
     * case-sensitive, so "A" does not resolve to VehicleId.
     */
    private String mName;

    /**
     * Enum constructors run once per constant, while the class initialises, before the static
     * cache below is created.
     */
    GetVehiclesActiveColumns(long bit, String name){
        mBit = bit;
        mName = name;
    }

    public long getBit(){
        return mBit;
    }

    public String getName(){
        return mName;
    }

    /**
     * Each constant overrides this method. It returns either the same vehicle it was given, for
     * ignored columns, or whatever the matching setter returns, which the declared type requires
     * to be a QuatenusVehicle.
     */
    public abstract QuatenusVehicle setColumn(QuatenusVehicle quatenusVehicle, String value);

    /**
     * The capacity is values().length, which is 65 here, so every code can be cached at once
     * without evicting another. Entries still expire after Constants.DEFAULT_CACHE_TTL. This field
     * is declared after the constants, and that order is required because values() must already be
     * filled when this initialiser runs.
     */
    private static final ExpiringLruCache<String, GetVehiclesActiveColumns> mCache = new ExpiringLruCache<>(values().length, Constants.DEFAULT_CACHE_TTL);

    /**
     * Resolution takes two steps: a cache lookup, then a linear scan when the lookup misses. For
     * example, from("ab") on a cold cache scans until it reaches InspectionNextDateAsEpochUTC,
     * caches it under "ab", and returns it. A second call finds it in the cache.
     */
    public static GetVehiclesActiveColumns from(String columnName){
        GetVehiclesActiveColumns result = mCache.get(columnName);
        if(result == null){
            // The codes are all distinct, so at most one constant can match. The break stops the
            // scan at the first match, and the scan costs at most 65 comparisons.
            for(GetVehiclesActiveColumns value : GetVehiclesActiveColumns.values()){
                if(value.getName().equals(columnName)){
                    result = value;
                    // The cache key is the caller's string, which equals the matched constant's
                    // name. The refresh put further down therefore writes to the same key.
                    mCache.put(columnName, result);
                    break;
                }
            }
        }else{
            // re-put to refresh the cache entry
            mCache.put(result.getName(), result);
        }
        // Unknown codes return null and are never cached, so each repeated lookup of an unknown
        // code scans every constant again.
        return result;
    }
}
