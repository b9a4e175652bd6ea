/*
 * Groups the string keys, thresholds and color lookups that the maintenance screens share into
 * nested holder classes. Each holder has a private constructor, so none of them can be
 * instantiated. Many keys reuse the same string value across holders, for example start_date or
 * last_date_value. A key is therefore told apart only by the holder or bundle it is used with, not
 * by its value.
 */
package com.talroro.professional.ui.maintenance;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.zenverio.R;

public class MaintenanceConstants {

    /**
     * The top-level START_DATE has the same value as the START_DATE keys in Mileage, DriveTime and
     * OperationalState, so all of them address the same entry.
     */
    public static final String
            QUATENUS_VEHICLE = "quatenus_vehicle",
            START_DATE = "start_date";

    public static final String
            VEHICLE_INFO_OPTIONS_ENUM = "vehicle_info_options_enum";

    public static class Mileage {

        public static final String
                STATISTIC_DATE = "statistic_date",
                START_DATE = "start_date",
                ODOMETER = "odometer";

        private Mileage() {
        }
    }

    public static class DriveTime {

        public static final String
                STATISTIC_DATE = "statistic_date",
                START_DATE = "start_date",
                DRIVE_TIME = "drive_time";

        private DriveTime() {
        }
    }

    public static class OperationalState {

        public static final String
                OPERATIONAL_STATES = "operational_states",
                OPERATIONAL_STATE = "operational_state",
                START_DATE = "start_date",
                NOTES = "notes";

        private OperationalState() {
        }
    }

    /**
     * These values are column names rather than bundle keys, so they must match the source data
     * exactly, including case.
     */
    public static class Xml {

        public static final String
                COLUMN_ODOMETER = "TotalJournalNavigationDistance",
                COLUMNS_DRIVE_TIME = "TotalJournalElapsedTime";

        private Xml() {
        }
    }

    public static class Inspection {

        public static final String
                LAST_VALUE = "last_value",
                NEXT_VALUE = "next_value",
                INTERVAL_VALUE = "interval_value";

        private Inspection() {
        }
    }

    public static class TiresReplacement {

        public static final String
                LAST_DATE_VALUE = "last_date_value",
                NEXT_DATE_VALUE = "next_date_value",
                LAST_ODOMETER_VALUE = "last_odometer_value",
                NEXT_ODOMETER_VALUE = "next_odometer_value";

        private TiresReplacement() {
        }
    }

    public static class OilChange {

        public static final String
                LAST_DATE_VALUE = "last_date_value",
                NEXT_DATE_VALUE = "next_date_value",
                LAST_ODOMETER_VALUE = "last_odometer_value",
                NEXT_ODOMETER_VALUE = "next_odometer_value",
                INTERVAL_VALUE = "interval_value";

        private OilChange() {
        }
    }

    public static class Revision {

        public static final String
                LAST_DATE_VALUE = "last_date_value",
                NEXT_DATE_VALUE = "next_date_value",
                LAST_HOURS_VALUE = "last_hours_value",
                NEXT_HOURS_VALUE = "next_hours_value",
                LAST_ODOMETER_VALUE = "last_odometer_value",
                NEXT_ODOMETER_VALUE = "next_odometer_value",
                DATE_INTERVAL_VALUE = "date_interval_value",
                ODOMETER_INTERVAL_VALUE = "odometer_interval_value",
                HOURS_INTERVAL_VALUE = "hours_interval_value";

        private Revision() {
        }
    }

    public static class Intent {

        /**
         * Both keys resolve to the same string, so a value stored under one is read back under the
         * other.
         */
        public static final String
                KEY_DEVICE_ID = "device_id",
                KEY_QUATENUS_VEHICLE = "device_id";

        /**
         * A device id of -1 is the default value for KEY_DEVICE_ID.
         */
        public static final int KEY_DEVICE_ID_DEFAULT = -1;

        private Intent() {
        }
    }

    public static class Events {

        private Events() {
        }

        /**
         * 60 * 60 * 24 * 7 = 604800, which is seven days when counted in seconds. The long
         * literals keep the product in long arithmetic.
         */
        public static final long ONCOMING_EVENTS_DIFFERENCE = 60L
                * 60L
                * 24L
                * 7L;

        /**
         * This constant and ONCOMING_HOURS_DIFFERENCE are doubles, so comparisons against them use
         * floating-point values.
         */
        public static final double ONCOMING_KMS_DIFFERENCE = 10000;

        public static final double ONCOMING_HOURS_DIFFERENCE = 500;

        /**
         * The color is resolved from a resource through ContextCompat, so it follows the theme and
         * configuration of the given context.
         */
        public static int OUTDATED_COLOR(Context context) {
            return ContextCompat.getColor(context, R.color.maintenance_outdated);
        }

        public static int ONCOMING_COLOR(Context context) {
            return ContextCompat.getColor(context, R.color.maintenance_oncoming);
        }

        /**
         * The context is accepted only to match the signatures of the other two color methods; it
         * is not read here.
         */
        public static int DEFAULT_COLOR(Context context) {
            // opaque black
            return Color.BLACK;
        }
    }
}
