/*
 * Reads a reply that returns device details for a user, where the result element itself is the
 * list. Each QPayDeviceInfoForUser entry carries the device's identifiers, company, currency,
 * container and state. It also records whether the device was found and whether the user may
 * access it. Only those two flags are mandatory; every other value is boxed or a string and is
 * null when the reply leaves it out.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetDeviceInfoForUserPostResult {

    /**
     * The list's own element name is GetDeviceInfoForUserPostResult, inside the response element.
     * It has no initializer, so the getter returns null rather than an empty list when that
     * element is missing.
     */
    @ElementList(name = "GetDeviceInfoForUserPostResult", required = false)
    @Path("Body/GetDeviceInfoForUserPostResponse")
    private List<QPayDeviceInfoForUser> deviceInfoForUserList;

    public List<QPayDeviceInfoForUser> getDeviceInfoForUserList() {
        return deviceInfoForUserList;
    }

    /**
     * Every element is named after its field, so renaming a field changes which XML element it
     * reads.
     */
    @Root(name = "QPayDeviceInfoForUser", strict = false)
    public static final class QPayDeviceInfoForUser {
        @Element(required = false)
        private String DeviceCode;
        @Element(required = false)
        private String DeviceCompanyCode;
        @Element(required = false)
        private Integer DeviceCompanyCurrencyId;
        @Element(required = false)
        private String DeviceCompanyCurrencyIso4217AlphabeticCode;
        @Element(required = false)
        private String DeviceCompanyCurrencyName;
        @Element(required = false)
        private Integer DeviceCompanyId;
        @Element(required = false)
        private String DeviceCompanyName;
        @Element(required = false)
        private String DeviceContainerCode;
        @Element(required = false)
        private String DeviceContainerDescription;
        @Element(required = false)
        private Integer DeviceContainerId;
        @Element(required = false)
        private String DeviceDescription;
        /**
         * Required, so an entry without DeviceFound makes the parse fail.
         */
        @Element
        private boolean DeviceFound;
        @Element(required = false)
        private Integer DeviceId;
        @Element(required = false)
        private String DeviceImei;
        /**
         * Boxed so that an absent value reads as null, distinct from false.
         */
        @Element(required = false)
        private Boolean DeviceIsEnabled;
        @Element(required = false)
        private String DeviceSerialNumber;
        /**
         * Kept as the raw number from the reply; no meaning is mapped to it here.
         */
        @Element(required = false)
        private Integer DeviceState;
        @Element(required = false)
        private String DeviceTrackedObjectType;
        @Element(required = false)
        private String DeviceTrackingType;
        @Element(required = false)
        private Integer DeviceTypeId;
        /**
         * Required like DeviceFound, so a missing element fails the whole parse.
         */
        @Element
        private boolean UserHasAccessToDevice;

        public String getDeviceCode() {
            return DeviceCode;
        }

        public String getDeviceCompanyCode() {
            return DeviceCompanyCode;
        }

        public Integer getDeviceCompanyCurrencyId() {
            return DeviceCompanyCurrencyId;
        }

        public String getDeviceCompanyCurrencyIso4217AlphabeticCode() {
            return DeviceCompanyCurrencyIso4217AlphabeticCode;
        }

        public String getDeviceCompanyCurrencyName() {
            return DeviceCompanyCurrencyName;
        }

        public Integer getDeviceCompanyId() {
            return DeviceCompanyId;
        }

        public String getDeviceCompanyName() {
            return DeviceCompanyName;
        }

        public String getDeviceContainerCode() {
            return DeviceContainerCode;
        }

        public String getDeviceContainerDescription() {
            return DeviceContainerDescription;
        }

        public Integer getDeviceContainerId() {
            return DeviceContainerId;
        }

        public String getDeviceDescription() {
            return DeviceDescription;
        }

        /**
         * Returns a mandatory flag, so the value always came from the reply.
         */
        public boolean isDeviceFound() {
            return DeviceFound;
        }

        public Integer getDeviceId() {
            return DeviceId;
        }

        public String getDeviceImei() {
            return DeviceImei;
        }

        /**
         * Returns null when the reply omitted DeviceIsEnabled; unboxing it without a check throws.
         */
        public Boolean getDeviceIsEnabled() {
            return DeviceIsEnabled;
        }

        public String getDeviceSerialNumber() {
            return DeviceSerialNumber;
        }

        public Integer getDeviceState() {
            return DeviceState;
        }

        public String getDeviceTrackedObjectType() {
            return DeviceTrackedObjectType;
        }

        public String getDeviceTrackingType() {
            return DeviceTrackingType;
        }

        public Integer getDeviceTypeId() {
            return DeviceTypeId;
        }

        public boolean isUserHasAccessToDevice() {
            return UserHasAccessToDevice;
        }
    }
}
