/*
 * Builds the SOAP body for SetDeviceStatisticsReset, which reports a vehicle's new value for one
 * resettable statistic together with the reset time. The nested enum picks the statistic,
 * supplying its element name, the value read from the vehicle and the bit sent as activeColumns.
 * getSoapEnvelope nests DeviceId, the reset epoch and that element inside
 * deviceStatisticsResetObject. It then adds company, culture, time zone, the bit and the session
 * token from preferences as sibling parameters.
 */
package com.talroro.professional.utils;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.talroro.professional.dal.QuatenusVehicle;

import java.util.Locale;

/**
 * Each instance describes a single reset of a single statistic; the vehicle, change and date are
 * fixed at construction.
 */
public class DeviceStatisticsResetSoapHelper extends QuatenusSoapHelper {

    private final QuatenusVehicle mQuatenusVehicle;

    /**
     * Each constant is one resettable statistic. Its column name doubles as the XML element name,
     * and getBit returns a distinct power of two (1 or 2) that tells the server which column the
     * request carries.
     */
    public enum DeviceStatisticsResetChanges {
        TotalJournalNavigationDistance(1, "TotalJournalNavigationDistance") {
            @Override
            String getSoapElementValue(QuatenusVehicle quatenusVehicle) {
                // Formats with Locale.US and two decimals so the separator is always a dot; for
                // example, 12345.678 becomes "12345.68". A null odometer gives a null element
                // value.
                Double odometer= quatenusVehicle.getOdometer();
                return (odometer == null ? null : String.format(Locale.US, "%.2f", odometer));
            }

            @Override
            long getBit(){
                return 1L;
            }
        },
        TotalJournalElapsedTime(1, "TotalJournalElapsedTime") {
            @Override
            String getSoapElementValue(QuatenusVehicle quatenusVehicle) {
                // Drive time goes as whole milliseconds; null gives a null element value.
                Long driveTimeInMillis= quatenusVehicle.getDriveTimeInMillis();
                return (driveTimeInMillis == null ? null : String.valueOf(driveTimeInMillis));
            }

            @Override
            long getBit() {
                return 2L;
            }
        };

        private final String mColumnName;
        private final int mId;

        /**
         * The first argument is stored as mId and returned by getId; both constants pass 1.
         */
        DeviceStatisticsResetChanges(int version, String columnName) {
            mColumnName = columnName;
            mId = version;
        }

        public SoapSimpleElement getSoapElement(QuatenusVehicle quatenusVehicle, String namespacePrefix) {
            return new SoapSimpleElement(mColumnName, namespacePrefix, getSoapElementValue(quatenusVehicle), null);
        }

        abstract String getSoapElementValue(QuatenusVehicle quatenusVehicle);

        abstract long getBit();

        public String getColumnName() {
            return mColumnName;
        }

        public int getId() {
            return mId;
        }

    }

    private final DeviceStatisticsResetChanges mChange;
    private final long mChangeDateEpochUtc;

    /**
     * The vehicle and change must not be null, because getSoapEnvelope dereferences both;
     * changeDateEpochUtc is sent as given, with no conversion.
     */
    public DeviceStatisticsResetSoapHelper(ApplicationPreferences applicationPreferences, QuatenusVehicle quatenusVehicle, DeviceStatisticsResetChanges change, long changeDateEpochUtc) {
        super(applicationPreferences);
        mQuatenusVehicle = quatenusVehicle;
        mChange = change;
        mChangeDateEpochUtc = changeDateEpochUtc;
    }

    @Override
    public String getSoapEnvelope() {
        // to return
        SoapBuilder soapBuilder= new SoapBuilder();

        // let's build the parameters
        SoapComplexElement soapElementParameters= new SoapComplexElement("SetDeviceStatisticsReset", "");

        // let's build the deviceStatisticsResetObject
        SoapComplexElement soapElementDeviceStatisticsResetObject= new SoapComplexElement("deviceStatisticsResetObject", "");

        // let's build the deviceStatisticsResetObject namespaces
        soapElementDeviceStatisticsResetObject.addNamespace("http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts.Communications", "sin");
        soapElementDeviceStatisticsResetObject.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");

        // let's build the deviceStatisticsResetObject action
        soapElementDeviceStatisticsResetObject.addSoapElement(new SoapSimpleElement("DeviceId","sin", String.valueOf(mQuatenusVehicle.getDeviceId()), null));
        soapElementDeviceStatisticsResetObject.addSoapElement(new SoapSimpleElement("DeviceStatisticResetDateAsEpochUtc","sin", String.valueOf(mChangeDateEpochUtc), null));
        // The statistic element is added last, after DeviceId and the reset date.
        soapElementDeviceStatisticsResetObject.addSoapElement(mChange.getSoapElement(mQuatenusVehicle, "sin"));

        // let's build the other parameters
        soapElementParameters.addSoapElement(soapElementDeviceStatisticsResetObject);
        soapElementParameters.addSoapElement(new SoapSimpleElement("companyId","", String.valueOf(preferences.getCompanyId()), null));
        soapElementParameters.addSoapElement(new SoapSimpleElement("cultureInfo","", QuatenusSystem.getCultureInfo(), null));
        soapElementParameters.addSoapElement(new SoapSimpleElement("timeZoneOffset","", preferences.getTimeZoneId(), null));
        // Carries the chosen statistic's bit: 1 for distance, 2 for elapsed time.
        soapElementParameters.addSoapElement(new SoapSimpleElement("activeColumns","", String.valueOf(mChange.getBit()), null));
        // userName and password go out with null values; the token below is the only credential
        // filled in.
        soapElementParameters.addSoapElement(new SoapSimpleElement("userName","", null, null));
        soapElementParameters.addSoapElement(new SoapSimpleElement("password","", null, null));
        // preferences.getToken() must return a non-null object here, or building the envelope
        // fails.
        soapElementParameters.addSoapElement(new SoapSimpleElement("token","", preferences.getToken().getToken(), null));


        // let's build the soap envelope
        return soapBuilder.buildSoap(soapElementParameters);
    }
}
