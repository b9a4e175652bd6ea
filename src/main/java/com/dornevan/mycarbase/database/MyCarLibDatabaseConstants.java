package com.dornevan.mycarbase.database;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Names and URIs for the local main_data database and its content provider. Only static members,
 * never instantiated.
 */
public class MyCarLibDatabaseConstants {

	private MyCarLibDatabaseConstants() {}
	
	public static class DBMainData {
        /** Name of local database on mobile phone */
        public static final String DATABASE_NAME = "main_data.db";

        /** Database version */
        public static final int DATABASE_VERSION = 9;

        /** Delay in milliseconds for content provider notifications */
        public static final int CONTENT_PROVIDER_NOTIFICATION_DELAY_MS = 2000;

        private DBMainData() {}
        
        public static class Version {
            /* version history */
            public static final int MOSAIC_EVENTS_VERSION = 3;
            /**
             * Lower than MOSAIC_EVENTS_VERSION, so these constants are not listed in ascending
             * order. Upgrade code comparing old versions must use the values, not the field order.
             */
            public static final int TOTAL_DRIVING_TIME_IN_HOURS_VERSION = 2;
            public static final int COLUMN_FUEL = 6;
            public static final int TABLE_USER_STATES = 7;
            public static final int TABLE_USER_STATES_INTERNAL_NOTES = 8;
            /**
             * Equal to DATABASE_VERSION, the latest change listed here.
             */
            public static final int V9_TABLE_VEHICLES = 9;
            
            private Version() {}
        }
		
        /**
         * Column names for the vehicles table. Normalized columns hold a second form of the same
         * text, and the default provider sort uses one of them.
         */
        public static class Vehicles {
            /** Name of table in local database */
            public static final String TABLE_NAME = "vehicles";
            /** Id of the row in local database */
            public static final String KEY_ROW_ID = BaseColumns._ID;
            
            /** ID of device code shown to the user as the vehicle identifier (if any) */
            public static final String KEY_DEVICE_CODE = "deviceCode";
            
            /** Normalized device code (if any) */
            public static final String KEY_DEVICE_CODE_NORMALIZED = "deviceCodeNormalized";
            
            /** Description of device (if any) */
            public static final String KEY_DEVICE_DESCRIPTION = "deviceDescription";
            
            /** Normalized description of device (if any) */
            public static final String KEY_DEVICE_DESCRIPTION_NORMALIZED = "deviceDescriptionNormalized";
            
            /** Boolean indicating if vehicle is enabled */
            public static final String KEY_IS_ENABLED = "isEnabled";
            
            /** GeoObject id's related to this vehicle */
            public static final String KEY_AUTHORIZED_GEO_OBJECT_IDS = "authorizedGeoObjectIds";
            
            /** GeoObject names related to this vehicle */
            public static final String KEY_AUTHORIZED_GEO_OBJECT_NAMES = "authorizedGeoObjectNames";
            
            /** Vehicle id */
            public static final String KEY_VEHICLE_ID = "vehicleId";
            
            /** Type ids for this vehicle */
            public static final String KEY_VEHICLE_TYPE_IDS = "vehicleTypeIds";
            
            /** Device id (if any) */
            public static final String KEY_DEVICE_ID = "deviceId";
            
            /** Container id (if any) */
            public static final String KEY_CONTAINER_ID = "containerId";
            
            private Vehicles() {}
        }

        /**
         * Column names for mosaic events. Location columns are meaningful only for location
         * events, as their own notes state.
         */
        public static class MosaicEvents {
            /** Name of table in local database */
            public static final String TABLE_NAME = "mosaicEvents";
            
            /** ID of device if any */
            public static final String KEY_DEVICE_ID = "deviceId";
            
            /** ID of location - Valid for location events */
            public static final String KEY_LOCATION_ID = "locationId";
            
            /** Date associated to this event (or location date for valid location events) */
            public static final String KEY_LOCATION_DATE_EPOCH = "locationDateEpoch";

            /** User defined name (if any) */
            public static final String KEY_DEVICE_NAME = "deviceName";
            
            /** User name (if any) */
            public static final String KEY_USERNAME = "username";
            
            /** ID of GeoObject if any */
            public static final String KEY_GEO_OBJECT_ID = "geoObjectId";
            
            /** ID of TrackedObjectType if any */
            public static final String KEY_DEVICE_TRACKED_OBJECT_TYPE = "deviceTrackedObjectType";
            
            /** ID of GeoArea if any */
            public static final String KEY_GEO_AREA_ID = "geoAreaId";
            
            /** Id of event */
            public static final String KEY_EVENT_ID = "eventId";
            
            /** ID of event Type */
            public static final String KEY_EVENT_TYPE_ID = "eventTypeId";
            
            /** Description of event type */
            public static final String KEY_EVENT_TYPE_DESCRIPTION = "eventTypeDescription";
            
            /** Name of the nearest GeoObject for the event */
            public static final String KEY_NEAREST_GEO_OBJECT_NAME = "nearestGeoObjectName";
            
            /** Description of event */
            public static final String KEY_EVENT_DESCRIPTION = "eventDescription";
            
            /** Latitude of location - Valid for location events */
            public static final String KEY_LATITUDE = "latitude";
            
            /** Longitude of location - Valid for location events */
            public static final String KEY_LONGITUDE = "longitude";
            
            /** Speed of location - Valid for location events */
            public static final String KEY_SPEED = "speed";
            
            /** Heading of location - Valid for location events */
            public static final String KEY_HEADING = "heading";
            
            /** Location address */
            public static final String KEY_LOCATION_ADDRESS = "locationAddress";
            
            /** City address */
            public static final String KEY_CITY_ADDRESS = "cityAddress";

            /** Google static map URL address for a given event */
            public static final String KEY_GOOGLE_STATIC_MAP_URL = "googleStaticMapUrl";

            /** Google static street view URL address for a given event */
            public static final String KEY_GOOGLE_STATIC_STREET_VIEW_URL = "googleStaticStreetViewUrl";
            
            /** Raw event id number details */
            public static final String KEY_RAW_EVENT_NUMBER = "rawEventNumber";
            
            /** Flag indicating if there is a GeoObject photo available */
            public static final String KEY_HAS_PHOTO = "hasPhoto";
            
            /** Natural date */
            public static final String KEY_NATURAL_DATE = "naturalDate";
            
            /** Location date as a string */
            public static final String KEY_LOCATION_DATE_AS_STRING = "locationDateAsString";
            
            /** GeoObject photo */
            public static final String KEY_GEO_OBJECT_PHOTO = "geoObjectPhoto";
            
            private MosaicEvents() {}
        }

        /**
         * Composed view for Vehicle and DeviceInfo (Vehicle data)
         */
        public static class QuatenusContainerTypeOrDevice {
            /**
             * This name differs from the provider path "containerTypeOrDevice", so URI matching
             * must not assume table and path are the same.
             */
            public static final String TABLE_NAME = "quatenus_container_type_device";
            
            /** User defined name (corresponds to Vehicle and Device) */
            public static final String KEY_NAME = "name";
            
            /** Normalized User defined name (corresponds to Vehicle and Device) */
            public static final String KEY_NAME_NORMALIZED = "nameNormalized";
            
            /** If entity represents a device */
            public static final String KEY_DEVICE_ID = "deviceId";
            
            /** Device code */
            public static final String KEY_DEVICE_CODE = "deviceCode";
            
            /** Device code normalized */
            public static final String KEY_DEVICE_CODE_NORMALIZED = "deviceCodeNormalized";
            
            /** Device driver name */
            public static final String KEY_USER_NAME = "userName";
            
            /** Device driver name normalized */
            public static final String KEY_USER_NAME_NORMALIZED = "userNameNormalized";

            /** Device description */
            public static final String KEY_DEVICE_DESCRIPTION = "deviceDescription";
            
            /** Device description normalized*/
            public static final String KEY_DEVICE_DESCRIPTION_NORMALIZED = "deviceDescriptionNormalized";
            
            /** Container ID (if any) */
            public static final String KEY_CONTAINER_ID = "containerId";
            
            /** Parent container (if any) */
            public static final String KEY_PARENT_ID = "parentId";
            
            /**
             * Number of child entries under a container row.
             */
            public static final String KEY_CHILDS_COUNT = "childsCount";
            
            /**
             * Location columns describe the last known position of the row's device or container.
             */
            public static final String KEY_LOCATION_ID = "locationId";
            
            public static final String KEY_LOCATION_DATE_EPOCH = "locationDateEpoch";
            
            public static final String KEY_LOCATION_ADDRESS = "locationAddress";

            /** Address normalized */
            public static final String KEY_LOCATION_ADDRESS_NORMALIZED = "locationAddress_Normalized";
            
            public static final String KEY_GEO_OBJECT_NAME = "geoObjectName";
            
            /** Geo object name normalized */
            public static final String KEY_GEO_OBJECT_NAME_NORMALIZED = "geoObjectNameNormalized";
            
            public static final String KEY_GEO_AREA_NAME = "geoAreaName";
            
            /** GeoArea name normalized */
            public static final String KEY_GEO_AREA_NAME_NORMALIZED = "geoAreaNameNormalized";

            /** Event ID (if any) */
            public static final String KEY_EVENT_ID = "eventId";
            
            /** Event Descritpion (if any) */
            public static final String KEY_EVENT_DESCRIPTION = "eventDescription";
            
            /** Event Description Normalized*/
            public static final String KEY_EVENT_DESCRIPTION_NORMALIZED = "eventDescriptionNormalized";
            
            /** Event Type ID (if any) */
            public static final String KEY_EVENT_TYPE_ID = "eventTypeId";
            
            /** If ignition ON */
            public static final String KEY_IGNITION_ON = "ignitionOn";
            
            /**
             * Speed from the location record, kept apart from the fuel and mileage columns.
             */
            public static final String KEY_LOCATION_SPEED = "locationSpeed";
            
            /** Fuel level percentage */
            public static final String KEY_FUEL_LEVEL_PERCENTAGE = "fuelLevelPercentage";
            /**
             * Raw fuel level, next to the percentage value above.
             */
            public static final String KEY_FUEL_LEVEL = "fuelLevel";
            public static final String KEY_TOTAL_MILEAGE = "totalMileage";
            /**
             * The constant name says elapsed time, but the stored column is
             * totalDrivingTimeInHours, tied to TOTAL_DRIVING_TIME_IN_HOURS_VERSION.
             */
            public static final String KEY_TOTAL_ELAPSED_TIME_IN_HOURS = "totalDrivingTimeInHours";
            
            /**
             * Flag column for whether the row's data is stored encrypted.
             */
            public static final String KEY_ENCRYPTED = "encrypted";
            
            private QuatenusContainerTypeOrDevice() {}
        }

        /**
         * User states table
         */
        public static class NewUserStates {
            /** Name of table in local database */
            public static final String TABLE_NAME = "newUserStates";
            
            /** Sqlite table row identifier */
            public static final String KEY_ROW_ID = BaseColumns._ID;
            
            /** Application defined tag */
            public static final String KEY_APP_TAG = "application_tag";
            
            /**
             * User state columns. The start and finish dates are epoch values, and the start date
             * drives both provider sort orders.
             */
            public static final String KEY_USER_ID = "user_id";
            public static final String KEY_USER_STATE_CONFIGURATION_ID =
                "user_state_configuration_id";
            public static final String KEY_USER_STATE_HISTORY_ID = "user_state_history_id";
            public static final String KEY_USER_STATE_START_DATE_EPOCH =
                "user_state_start_date_epoch";
            public static final String KEY_USER_STATE_FINISH_DATE_EPOCH =
                "user_state_finish_date_epoch";
            public static final String KEY_LATITUDE = "latitude";
            public static final String KEY_LONGITUDE = "longitude";
            public static final String KEY_NOTES = "notes";
            /**
             * Internal notes belong to the application. The column was added at
             * TABLE_USER_STATES_INTERNAL_NOTES.
             */
            public static final String KEY_APP_INTERNAL_NOTES = "internal_notes";

            /**
             * Error details of the operation
             */
            public static final String KEY_ERROR_TEXT = "error_text";

            /**
             * Epoch date related to the error details
             */
            public static final String KEY_ERROR_EPOCH = "error_epoch";
            
            private NewUserStates() {}
        }
        
        /**
         * The authority is built from the package name, so each app that uses this library gets
         * its own provider. It must match the authority declared in that app's manifest.
         */
        public static class Provider {
            public static final String getAuthority(Context context) {
                return (context.getPackageName() + ".maindata");
            }
            public static final Uri getContentUri(Context context) {
                return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + getAuthority(context));
            }
            private Provider() {}
            
            public static class FileProvider {
                /**
                 * A separate authority for file sharing, unrelated to the main data URIs.
                 */
                public static final String getAuthority(Context context) {
                    return (context.getPackageName() + ".myCarFileProvider");
                }
            }
            
            public static class Vehicles {
                public static final String STR = DBMainData.Vehicles.TABLE_NAME;
                /**
                 * The MIME subtype names a data class rather than the table, so matching code must
                 * use this constant and not the table name.
                 */
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + "com.dornevan.web.dal.VehicleStatusForMobileContract";
                public static final String SORT_ORDER_DEFAULT = DBMainData.Vehicles.KEY_DEVICE_CODE_NORMALIZED + " ASC";
                public static final Uri getContentUri(Context context) {
                    return Provider.getContentUri(context).buildUpon().appendPath(STR).build();
                }
                private Vehicles() {}
            }
            
            public static class MosaicEvents {
                public static final String STR = DBMainData.MosaicEvents.TABLE_NAME;
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + "com.dornevan.dal.MosaicEvent";
                public static final String SORT_ORDER_DEFAULT = DBMainData.MosaicEvents.KEY_LOCATION_DATE_EPOCH + " ASC";
                public static final Uri getContentUri(Context context) {
                    return Provider.getContentUri(context).buildUpon().appendPath(STR).build();
                }
                private MosaicEvents() {}
            }
            
            public static class QuatenusContainerTypeOrDevice {
                public static final String STR = "containerTypeOrDevice";
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + "com.dornevan.dal.QuatenusContainerTypeOrDevice";
                /**
                 * Sorts containers first, then devices, then other rows. Inside each group, the
                 * most recent location comes first and ties are broken by normalized name. Rows
                 * with a null epoch go last in DESC order under SQLite.
                 */
                public static final String SORT_ORDER_DEFAULT = "CASE WHEN (" + DBMainData.QuatenusContainerTypeOrDevice.KEY_CONTAINER_ID + " IS NOT NULL) THEN 0 WHEN (" + DBMainData.QuatenusContainerTypeOrDevice.KEY_DEVICE_ID + " IS NOT NULL) THEN 1 ELSE 2 END," + DBMainData.QuatenusContainerTypeOrDevice.KEY_LOCATION_DATE_EPOCH + " DESC, " + DBMainData.QuatenusContainerTypeOrDevice.KEY_NAME_NORMALIZED + " ASC ";
                public static final Uri getContentUri(Context context) {
                    return Provider.getContentUri(context).buildUpon().appendPath(STR).build();
                }
                private QuatenusContainerTypeOrDevice() {}
            }

            public static class NewUserStates {
                public static final String STR = DBMainData.NewUserStates.TABLE_NAME;
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + "com.dornevan.userstate.dataobj.NewUserState";
                public static final String SORT_ORDER_DEFAULT = DBMainData.NewUserStates.KEY_USER_STATE_START_DATE_EPOCH + " DESC";
                /**
                 * The upload order is oldest first, so states are sent in the order they started.
                 * The default display order is newest first.
                 */
                public static final String SORT_ORDER_UPLOAD = DBMainData.NewUserStates.KEY_USER_STATE_START_DATE_EPOCH + " ASC";
                public static final Uri getContentUri(Context context) {
                    return Provider.getContentUri(context).buildUpon().appendPath(STR).build();
                }
                private NewUserStates() {}
            }
        }
        
    }
	
}
