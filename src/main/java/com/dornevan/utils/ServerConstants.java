/*
 * Holds the codes the mobile status service uses: which columns it should return and how far back
 * it may look.
 */
package com.dornevan.utils;

/**
 * Names and values shared with the server's web services.
 */
public class ServerConstants {

    /**
     * Columns of SrvDevice2Get.svc/GetStatusFastForMobile: each one is a bit of the activeColumns
     * mask of the request and the element name of its value in each DeviceStatusForMobileContract
     * of the answer. Bits double and names follow the alphabet, in declaration order.
     */
    public enum DeviceStatusForMobileActiveColumns {
        /**
         * Bits combine with OR into the mask, e.g. DEVICE_ID | LOCATION_SPEED = 0x0101 asks for
         * columns a and i only.
         */
        DEVICE_ID(0x0001, "a"),
        EVENT_DESCRIPTION(0x0002, "b"),
        EVENT_ID(0x0004, "c"),
        EVENT_TYPE_ID(0x0008, "d"),
        GEO_AREA_NAME(0x0010, "e"),
        GEO_OBJECT_NAME(0x0020, "f"),
        LOCATION_ADDRESS(0x0040, "g"),
        LOCATION_DATE_EPOCH(0x0080, "h"),
        LOCATION_SPEED(0x0100, "i"),
        TOTAL_MILEAGE(0x0200, "j"),
        TOTAL_ELAPSED_TIME_IN_HOURS(0x0400, "k"),
        USER_NAME(0x0800, "l"),
        IGNITION_ON(0x1000, "m"),
        LOCATION_ID(0x2000, "n");

        private final int mBit;
        private final String mName;

        DeviceStatusForMobileActiveColumns(int bit, String name) {
            mBit = bit;
            mName = name;
        }

        public int getBit() {
            return mBit;
        }

        /**
         * The element letter, not the constant's name; name() still gives e.g. "DEVICE_ID".
         */
        public String getName() {
            return mName;
        }
    }

    /**
     * How far back the server may look for a device's last status (the MaxLookBack parameter).
     */
    public enum MaxLookBack {
        /** No limit: the last status whatever its age. */
        ALL_DATA(0);

        private final int mId;

        MaxLookBack(int id) {
            mId = id;
        }

        /**
         * The number sent as the MaxLookBack parameter; ALL_DATA sends 0.
         */
        public int getId() {
            return mId;
        }
    }
}
