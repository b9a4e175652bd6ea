/*
 * Defines the string keys and names for the preference store, and builds the content URIs that
 * reach it. Top-level constants and the nested MyCheckpoint and TV classes name individual
 * settings. PreferencesUtils passes such a key as the ContentValues column when saving and as the
 * single projection column when reading. The URI class derives one authority from the running
 * package name and appends one path segment taken from AUTHORITY.PARTS. Every PreferencesUtils
 * overload without a Uri argument targets getApplicationPreferencesUri. SharedPreferences groups
 * further name strings apart from the keys.
 */
package com.dornevan.preferences;

import android.content.Context;
import android.net.Uri;

/**
 * Every member is static, so callers use the class name directly; unlike its nested holders, this
 * class still has the implicit public constructor.
 */
public class PreferenceConstants {

	/**
	 * The key's string, not the constant's name, is what gets written and queried, so a constant
	 * can be renamed freely, but changing a value means reads using the new string no longer find
	 * entries saved under the old one.
	 */
	public static final String SYNC_WIFI = "syncwifi";

	// Preference categories
	public static final String CAT_ALARM = "catalarm";
	public static final String CAT_APP = "catapp";
	public static final String CAT_BACKGROUND_VALIDATION = "catbackgroundvalidation";
	public static final String CAT_CAMERA = "catcamera";
	public static final String CAT_FINGERPRINT = "catfingerprint";
	public static final String CAT_LAUNCHER = "catlauncher";
	public static final String CAT_PRINTER = "catprinter";
	public static final String CAT_RFID = "catrfid";
	public static final String CAT_SECURITY = "catsecurity";
	public static final String CAT_TRANSMISSION_SYNC = "cattsync";
	public static final String CAT_UPDATE = "catupdate";
	public static final String CAT_WEATHER = "catweather";

	// Punch in general prefs
	public static final String APPLICATION_TITLE = "applicationtitle";
	public static final String AUTOSTART_ON_BOOT = "autostartonboot";
	public static final String TIME_MACHINE = "timemachine";
	public static final String SCREENSAVER_TIMEOUT = "screensaver_timeout";
	public static final String SCREENSAVER_LIGHT_TIMEOUT = "screensaver_light_timeout";
	public static final String LAUNCHER_DEFAULTS = "launcherdefaults";
	public static final String SEND_EVENTS = "sendevents";
	/**
	 * N_TRANSMISSION_TYPE and TRANSMISSION_TYPE are separate keys with separate stored values; one
	 * does not alias the other.
	 */
	public static final String N_TRANSMISSION_TYPE = "ntransmissiontype";
	public static final String URL = "url";
	public static final String USER = "user";
	public static final String PASSWORD = "password";
	public static final String TEAMS_IDS = "teamsids";
	public static final String USER_PLANNEABLE_ONLY = "userplanneableonly";
	public static final String TRANSMISSION_TYPE = "transmissiontype";
	public static final String ALARM_ACTIVE = "alarmactive";
	public static final String ALARM_EVENTS_SEND_DELAY = "alarmeventssenddelay";
	public static final String ALARM_MOTION = "alarmmotion";
	public static final String ALARM_CAMERA = "alarmcamera";
	public static final String ALARM_RELIABILITY = "alarmreliability";
	public static final String ALARM_PLUGGED = "alarmplugged";
	public static final String ALARM_SILENT = "alarmsilent";
	public static final String ALARM_THEFT = "alarmtheft";
	public static final String USERNAME_FORMAT = "usernameformat";
	public static final String SHOW_USER_PHOTO = "showuserphoto";
	public static final String SHOW_USER_LAST_THUMBNAIL_ON_FACE_RECOGNITION = "showuserthumbnail_facerecognition";
	public static final String TTS_THANK_YOU = "ttsthankyoucordial";
	public static final String COMPANIES = "companies";
	public static final String COMPANY_NAME = "companyName";
	public static final String TIMEZONE = "timezone";
	public static final String CURRENCY = "currency";
	public static final String USER_ID = "userid";
	public static final String DEBUG = "debug";
	public static final String FILTER_MAINTENANCE = "FILTER_MAINTENANCE";
	public static final String CHANGELOG = "changelog";
	public static final String EMPTY_STR = "";

	// Report setup
	public static final String AUTO_RESET = "autoreset";
	public static final String AUTO_RESET_TIME = "autoresettime";
	public static final String LAST_RESET = "lastreset";

	// Bluetooth setup
	public static final String USER_BLUETOOTH_NAME = "bluetoothname";
	public static final String USER_BLUETOOTH_MAC = "bluetoothmac";

	// Camera setup
	public static final String CAMERA_THRESHOLD = "camerathreshold";
	public static final String CAMERA_ROTATION = "camerarotation";
	public static final String CAMERA_TRAIN = "cameratrain";
	public static final String PREF_PASSWORD = "prefpassword";
	public static final String ACTIVE_SECURITY_METHODS = "activesecuritymethods";

	// QMXVoice Setup
	public static final String QMXVOICE_ACTIVE = "voicerecognition";
	public static final String QMXVOICE_KEYWORD_THRESHOLD = "voice_recognition_keyword_threshold";
	public static final String QMXVOICE_COMMANDS_THRESHOLD = "voice_recognition_commands_threshold";

	// Fingerprint setup
	public static final String FINGERPRINT_BLUETOOTH = "fingerprintbluetooth";
	public static final String FINGERPRINT_BLUETOOTH_ID = "fingerprintbluetoothid";
	public static final String FINGERPRINT_THRESHOLD = "fingerprintthreshold";
	public static final String FINGERPRINT_TRAIN = "fingerprinttrain";

	// RFID setup
	public static final String RFID_AUTOLOGIN = "rfidautologin";

	public static final String CHECKPOINT_REBOOT = "checkpointreboot";

	// Printer setup
	public static final String PRINTER_ID = "printerid";
	public static final String PRINTER_NAME = "printerName";
	public static final String PRINTER_TICKET = "printerticket";

	public static final String CONFIRM_AND_COMMENT_STATE_CHANGE = "confirmandcommentstatechange";

	public static final String USERSTATE_LAST_UPDATE_EPOCH = "userstate_last_update_epoch";
	public static final String USERSTATE_IS_FIRST_SYNC = "USERSTATE_IS_FIRST_SYNC";

	// Terminal setup
	public static final String DEVICE_ID = "device_id";
	public static final String UPDATE_TRACKER = "update_tracker";

	public static final String DEVICE_DESCRIPTION = "device_description";
	public static final String MAX_TICKETS_AVAILABLE = "maxticketsavailable";

	// Background validation setup
	public static final String BACKGROUND_VALIDATION_ACTIVE = "backgroundvalidationactive";
	public static final String BACKGROUND_VALIDATION_MAIL_SENDER = "backgroundvalidation_mail_sender";
	public static final String BACKGROUND_VALIDATION_MAIL_SENDER_PASSWORD = "backgroundvalidation_mail_sender_pwd";
	public static final String BACKGROUND_VALIDATION_MAIL_RECEIVERS = "backgroundvalidation_mail_receivers";
	public static final String BACKGROUND_VALIDATION_SEND_DETAILED_DETECTION = "backgroundvalidation_send_detailed_detection";
	public static final String BACKGROUND_VALIDATION_SEND_ON_NO_FACIAL_RECOGNITION = "backgroundvalidation_send_on_nofacialrecognition";
	public static final String BACKGROUND_VALIDATION_SEND_ON_NO_COMPARISON = "backgroundvalidation_send_on_nocomparison";
	public static final String BACKGROUND_VALIDATION_THRESHOLD = "backgroundvalidationthreshold";

	public static final String KIOSK_MODE = "kioskmode";
	public static final String AUTHENTICATION_REQUIRED = "authenticationrequired";

	// EOD
	public static final String END_OF_DAY_FILTERS = "end_of_day_filters_";
	public static final String END_OF_DAY_TEAM_FILTERS = "end_of_day_team_filters_";
	public static final String END_OF_DAY_DELTA_FILTERS = "end_of_day_delta_filters_";

	/**
	 * Here, as with FILTER_MAINTENANCE and USERSTATE_IS_FIRST_SYNC, the stored string equals the
	 * constant's own upper-case name, while most keys are lower case; lookups use the exact
	 * string.
	 */
	public static final String LAST_COMPANYID_FLEET_STATUS = "LAST_COMPANYID_FLEET_STATUS";
	public static final String VIEW_TYPE_FLEET_MAINTENANCE = "VIEW_TYPE_FLEET_MAINTENANCE";

	// WaitList
	public static final String WAIT_LIST_SERVER = "waitlistserver";
	public static final String WAIT_LIST_SERVER_CHOOSE = "waitlistchoose";
	public static final String WAIT_LIST_SERVER_NAME = "waitlistservername";
	public static final String WAIT_LIST_SERVER_IP = "waitlistserverip";
	public static final String WAIT_LIST_SERVER_PORT = "waitlistserverport";

	// Weather custom keys
	public static final String WEATHER_UNITS = "weather_units";

	// Checkpoint Configuration keys to save settings per single user
	public static class MyCheckpoint {

		/**
		 * The private constructor keeps MyCheckpoint from being instantiated outside this file; it
		 * and its nested classes only group constants.
		 */
		private MyCheckpoint() {

		}

		public static class SingleUser {

			private SingleUser() {

			}

			// camera threshold value
			public static final String CAMERA_THRESHOLD_ON = "camerathresholdon";

			// It is possible to activate one or more security methods ( fingerprint / camera / rfid ...)
			public static final String ACTIVE_SECURITY_METHODS_ON = "activesecuritymethodson";
			public static final String ACTIVE_SECURITY_METHODS_ALREADY_INITIALIZED = "activesecuritymethodsalreadyinitialized";

			// End of day filter
			public static final String TYPE_DAY_FILTER = "type_day_filter";
			public static final String SECURITY_LAST_USED = "security_last_used";
			public static final String SECURITY_LAST_USED_DEFAULT = "SecurityCheckPinFragment";

			// EOD
			public static final String EOD_DESTINATION_EMAIL = "endofday_destination_email";

			//RFID Settings
			public static final String RDIF_LAST_USE_EPOCH = "rfid_last_use_epoch";
			public static final String RDIF_LAST_USE_AUTOLOGIN = "rfid_last_use_autologin";

			/**
			 * Default mirrors every SingleUser constant by reference, so each pair holds the
			 * identical string and Default adds no keys of its own. Because these are compile-time
			 * constants, callers get the string inlined, and editing a SingleUser value takes
			 * effect only in code recompiled against it.
			 */
			public static class Default {
				public static final String CAMERA_THRESHOLD_ON = SingleUser.CAMERA_THRESHOLD_ON;
				public static final String ACTIVE_SECURITY_METHODS_ON = SingleUser.ACTIVE_SECURITY_METHODS_ON;
				public static final String ACTIVE_SECURITY_METHODS_ALREADY_INITIALIZED = SingleUser.ACTIVE_SECURITY_METHODS_ALREADY_INITIALIZED;
				public static final String TYPE_DAY_FILTER = SingleUser.TYPE_DAY_FILTER;
				public static final String SECURITY_LAST_USED = SingleUser.SECURITY_LAST_USED;
				public static final String SECURITY_LAST_USED_DEFAULT = SingleUser.SECURITY_LAST_USED_DEFAULT;
				public static final String RDIF_LAST_USE_EPOCH = SingleUser.RDIF_LAST_USE_EPOCH;
				public static final String RDIF_LAST_USE_AUTOLOGIN = SingleUser.RDIF_LAST_USE_AUTOLOGIN;
				public static final String EOD_DESTINATION_EMAIL = SingleUser.EOD_DESTINATION_EMAIL;

				private Default() {

				}
			}
		}
	}

	/**
	 * TV keys are separate from the top-level ones. The PARTS.TV class further down is a different
	 * class whose name shadows this one inside PARTS.
	 */
	public static class TV {

		private TV() {

		}

		// Shared Preferences
		public static final String IS_FIRST_STARTUP = "is_first_startup";
		public static final String MAIN_LAYOUT_SELECTED = "main_layout_selected_id";
		public static final String GECKO_SHARED_PREFS_MIGRATION = "gecko_shared_prefs_migration";

	}

	/**
	 * This is not java.net.URI: inside this file, a bare URI names this holder, which joins the
	 * authority from getPreferencesAuthority with a PARTS segment.
	 */
	public static class URI {

		private URI() {

		}

		/**
		 * Despite its name, AUTHORITY holds no authority string; the authority is built at run
		 * time by getPreferencesAuthority, and PARTS supplies the path segments appended after it.
		 */
		public static class AUTHORITY {

			private AUTHORITY() {

			}

			public static class PARTS {

				/**
				 * Inside PARTS, a bare TV resolves to this class rather than the outer
				 * PreferenceConstants.TV, so code here must qualify the outer one.
				 */
				public static class TV {

					public static final String TV_PREFERENCES = "tv_prefs";

					private TV() {

					}
				}

				public static class CP {

					public static final String PREFERENCES = "cp_prefs";

					private CP() {

					}
				}

				public static class TAG {

					public static final String TAG_PREFERENCES = "tag_prefs";

					private TAG() {

					}
				}

				public static class PRINT_SERVER {

					public static final String PRINT_SERVER = "print_server";

					private PRINT_SERVER() {

					}

				}

				public static class WAIT_LIST {

					public static final String WAIT_LIST_DISPENSER = "wait_list_dispenser";
					public static final String WAIT_LIST_ATTENDER = "wait_list_attender";
					public static final String WAIT_LIST_LIB = "wait_list_lib";

					private WAIT_LIST() {

					}

				}

				/**
				 * getApplicationPreferencesReloadUri uses this segment, which differs from
				 * PREFERENCES, so the reload URI addresses a separate path on the same authority.
				 */
				public static final String FORCE_RELOAD = "forceReload";

				/**
				 * This is the default target: every PreferencesUtils overload without a Uri
				 * parameter saves to and reads from the URI ending in this segment.
				 */
				public static final String PREFERENCES = "applicationpreferences";

				public static final String TOKEN = "token";

				/**
				 * This has the same constant name as SharedPreferences.USER_STATE but a different
				 * string; qualify the reference to pick the right one.
				 */
				public static final String USER_STATE = "userstates";

				public static final String READ = "read";

				public static final String SAVE = "save";

				/**
				 * These two segments each have their own URI builder below;
				 * SharedPreferences.GeoEntities holds a parallel pair of names with different
				 * values.
				 */
				public static class GEO_ENTITIES {

					public static final String GEO_AREAS = "geo_areas";

					public static final String GEO_OBJECTS = "geo_objects";

					private GEO_ENTITIES() {

					}

				}

				private PARTS() {

				}
			}
		}

		/**
		 * Each builder calls this every time, so the authority follows the running package: for
		 * package com.example.app it yields com.example.app.preferences.provider.
		 */
		public static final String getPreferencesAuthority(Context context) {
			return context.getPackageName() + ".preferences.provider";
		}

		public static final Uri getApplicationPreferencesUri(Context context) {
			return Uri.parse("content://" + getPreferencesAuthority(context) + "/" + AUTHORITY.PARTS.PREFERENCES);
		}

		/**
		 * Follows the same pattern with the token segment; PreferencesUtils callers must pass this
		 * Uri explicitly, because no overload defaults to it.
		 */
		public static final Uri getTokenPreferencesUri(Context context) {
			return Uri.parse("content://" + getPreferencesAuthority(context) + "/" + AUTHORITY.PARTS.TOKEN);
		}

		public static final Uri getApplicationPreferencesReloadUri(Context context) {
			return Uri.parse("content://" + getPreferencesAuthority(context) + "/" + AUTHORITY.PARTS.FORCE_RELOAD);
		}

		public static final Uri getGeoAreasUri(Context context) {
			return Uri.parse("content://" + getPreferencesAuthority(context) + "/" + AUTHORITY.PARTS.GEO_ENTITIES.GEO_AREAS);
		}

		public static final Uri getGeoObjectsUri(Context context) {
			return Uri.parse("content://" + getPreferencesAuthority(context) + "/" + AUTHORITY.PARTS.GEO_ENTITIES.GEO_OBJECTS);
		}

		/**
		 * This path ends in userstates, which is not the SharedPreferences.USER_STATE string.
		 */
		public static final Uri getUserStatesUri(Context context) {
			return Uri.parse("content://" + getPreferencesAuthority(context) + "/" + AUTHORITY.PARTS.USER_STATE);
		}
	}

	/**
	 * This nested class shadows android.content.SharedPreferences for code in this file; it holds
	 * name strings only and offers no preference access.
	 */
	public static class SharedPreferences {

		public static final String USER_STATE = "com.qmxteam_preferences_us";

		private SharedPreferences() {

		}

		public static class GeoEntities {

			public static final String GEO_AREAS = "com.qmxgeo_preferences_ga";

			public static final String GEO_OBJECTS = "com.qmxgeo_preferences_ge";

			private GeoEntities() {

			}
		}
	}
}
