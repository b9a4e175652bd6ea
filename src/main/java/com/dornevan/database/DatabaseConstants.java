/*
 * Gathers database file names, schema versions, table column keys, content provider URIs and
 * provider flag values as nested constant classes. The provider part derives its authority from
 * the app's package name plus the base name of the main database file. Each per-table provider
 * class appends its own path segment to that base URI. Table column classes and the matching
 * provider classes share simple names, so provider code reaches the table keys through their full
 * QMXMainData path. Private constructors keep the holder classes from being instantiated.
 */
package com.dornevan.database;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class DatabaseConstants {

	/**
	 * Not final, so this value can be reassigned at runtime, and the change is seen by every
	 * reader of the class.
	 */
	public static int BULKINSERTPAGINATION = 250;

	//
	// DB Major Messages
	//
	public static class DBMajorMessages {
		// Database Configuration
		public static final String		DATABASE_NAME					= "major_messages.db";
		
		//numeric values can only increase from version...
		public static class Version {
			public static final int BASE = 1;
			/**
			 * Each new schema step takes the next higher number than the last one.
			 */
			public static final int ADDED_CLASS_COLUMN = 2;
			
			private Version() {
				
			}
		}
		/**
		 * Tied to the newest Version constant, so it currently resolves to 2. A new schema step
		 * means adding a higher constant and pointing this at it.
		 */
		public static final int			DATABASE_VERSION				= Version.ADDED_CLASS_COLUMN;

		// Quatenus Major Messages
		public static class QuatenusMajorMessage {
			public static final String	TABLE_NAME						= "major_messages";
	
			/**
			 * The key column here is "id", unlike the "_id" row keys of the QMX tables below.
			 */
			public static final String	KEY_ID							= "id";
			public static final String	KEY_MESSAGE						= "message";
			public static final String	KEY_MESSAGE_CLASS				= "messageClass";
			public static final String	KEY_RECIPIENT_ID				= "recipientId";
			public static final String	KEY_USER_ID						= "userId";
			public static final String	KEY_SUBJECT						= "subject";
			public static final String	KEY_SENT_DATE_EPOCH_SECONDS		= "sentDateEpochSeconds";
			public static final String	KEY_RECEIVED_DATE_EPOCH_SECONDS	= "receivedDateEpochSeconds";
			public static final String	KEY_READ_DATE_EPOCH_SECONDS		= "readDateEpochSeconds";
			public static final String	KEY_N_SENT_TRIES				= "nSentTries";
	
			private QuatenusMajorMessage() {
			}
		}
	}
	
	//
	// DB QMX Main Data
	//
	public static class QMXMainData {
		// Database Configuration
		public static final String		NAME							= "qmxMainDataDB.db";
		/**
		 * Written as the literal 6 rather than Version.V6, so adding a V7 does not change it; the
		 * two must be kept in step by hand.
		 */
		public static final int			VERSION							= 6;

		//numeric values can only increase from version...	
		public static class Version {
			public static final int V1 = 1;
			public static final int V2 = 2;
			public static final int V3 = 3;
			public static final int V4 = 4;
			public static final int V5 = 5;
			public static final int V6 = 6;
			
			private Version() {
				
			}
		}

		public static class QOSDMessageOperationAsync {
			
			public static final String TABLE_NAME = "QOSDMessageOperationAsync";
			
			/**
			 * Two distinct columns: "_id" holds the local row key, while "id" on the next key
			 * holds the message id.
			 */
			public static final String KEY_ROW_ID = "_id";
			
			public static final String KEY_MESSAGE_ID = "id";

			/**
			 * Same column name as QOSDMessageAsync.KEY_SYSTEM_QOSD.
			 */
			public static final String IS_SYSTEM_QOSD = "isSystemQOSD";
			public static final String ORIGINAL_MESSAGE_ID = "originalMessageId";
			
			public static final String KEY_COMPANY_ID = "companyId";
		
			public static final String KEY_MESSAGE_TYPE = "type";	
			public static final String KEY_MESSAGE_PRIORITY = "priority";

			public static final String KEY_DATE_EPOCH = "dateEpoch";	
			public static final String KEY_USER_ID = "userId";
			public static final String KEY_NAME = "name";	
			public static final String KEY_DEVICE_ID = "deviceId";
			
			public static final String KEY_SUBJECT = "subject";	
			public static final String KEY_TEXT = "text";	
			public static final String KEY_RECIPIENTS = "recipients";	
			
			public static final String KEY_SEND_COUNT = "sendCount";
			public static final String KEY_SEND_ERROR = "sendError";

			public static final String KEY_ENCRYPTED = "encrypted";
			
			public static final String	KEY_MESSAGE_OPERATION = "operation";
		
			
			
			private QOSDMessageOperationAsync() {
				
			}
		}
		
		public static class QOSDMessageAsync {
			
			public static final String TABLE_NAME = "QOSDMessageAsync";
			
			public static final String KEY_ROW_ID = "_id";
			public static final String KEY_MESSAGE_ID = "id";
			public static final String KEY_COMPANY_ID = "companyId";
			
			public static final String KEY_MESSAGE_TYPE = "type";	
			public static final String KEY_MESSAGE_PRIORITY = "priority";
			
			/**
			 * The epoch column is named "epochUTC", and the provider's default sort for this table
			 * orders by it.
			 */
			public static final String KEY_MESSAGE_DATE_EPOCH = "epochUTC";	
			public static final String KEY_MESSAGE_DATE = "date";	
			
			public static final String KEY_FROM_USER_ID = "fromUserId";
			public static final String KEY_FROM_USER_NAME = "fromUserNAME";	
			public static final String KEY_FROM_DEVICE_ID = "fromDeviceId";
			public static final String KEY_FROM_DEVICE_CODE = "fromDesviceCode";
			
			public static final String KEY_SUBJECT = "subject";	
			public static final String KEY_TEXT = "text";	

			public static final String	KEY_READ_DATE			= "readDate";
			public static final String	KEY_IS_TEXT_COMPLETE	= "isTextComplete";
			
			public static final String	KEY_SYSTEM_QOSD		= "isSystemQOSD";
			
			public static final String	KEY_MESSAGE_TO			= "messageTo";
			public static final String	KEY_MESSAGE_CLASS		= "messageClass";
			public static final String	KEY_MESSAGE_ACTION		= "messageAction";
			public static final String	KEY_MESSAGE_PROCCESS_START_DATE		= "procStartDate";
			public static final String	KEY_MESSAGE_PROCCESS_END_DATE		= "procEndtDate";
			public static final String	KEY_SERVER		= "messageServer";
			public static final String	KEY_SERVER_DATE	= "serverDate";
			public static final String	KEY_SERVER_DATE_EPOCH	= "serverEpochUTC";
			public static final String	KEY_USER_ID		= "userId";

			public static final String	KEY_SYSTEM_COMMAND		= "isSystemCommand";
			
			private QOSDMessageAsync() {
				
			}
		}

		public static class Licensing {
			
			public static final String TABLE_NAME = "licensing";
			
			public static final String KEY_ROW_ID = "_id";
			public static final String KEY_ID = "id";
			public static final String KEY_VERSION = "version";
			
			public static final String KEY_LAST_UPDATE_EPOCH_UTC = "lastUpdateEpochUTC";
			public static final String KEY_EXPIRE_DATE_EPOCH_UTC = "expireDateEpochUTC";
			
			private Licensing() {
				
			}
			
		}

		public static class Provider {
			public static final String	getAuthority(Context context)	{
				// Cuts NAME at its first dot, so "qmxMainDataDB.db" becomes "qmxMainDataDB" and
				// the authority is "<package>.qmxMainDataDB". If NAME held no dot, indexOf would
				// return -1 and substring would throw StringIndexOutOfBoundsException.
				return context.getPackageName() + "." + NAME.substring(0, NAME.indexOf('.'));
			}
	
			public static final Uri getContentUri(Context context) {
				return Uri.parse(ContentResolver.SCHEME_CONTENT
						+ "://" + getAuthority(context));
			}
			
			
			
			public static final int	NOTIFICATION_DELAY_MS		= 2000;
			
			/**
			 * Shares its simple name with QMXMainData.Licensing and shadows it inside Provider.
			 * That is why the sort order below qualifies the table class with QMXMainData.
			 */
			public static class Licensing {

				public static final String	CONTENT_TYPE	= "vnd.android.cursor.dir/com.dornevan.licensing.QLicensing";
				public static final String	STR				= "licensing";
				/**
				 * Resolves to "id ASC "; the trailing space is part of the string.
				 */
				public static final String	SORT_ORDER_DEFAULT	= QMXMainData.Licensing.KEY_ID + " ASC ";
				
				public static final Uri getContentUri(Context context) {
					return QMXMainData.Provider.getContentUri(context).buildUpon().appendPath(STR).build();
				}
				
				private Licensing() {
					
				}
			}
			public static class QOSDMessageAsync {
				
				public static final String	CONTENT_TYPE	= "vnd.android.cursor.dir/com.dornevan.database.contract.QOSDMessageAsync";
				public static final String	STR				= "QOSDMessageAsync";
				/**
				 * Resolves to "epochUTC DESC ", which puts the newest message date first.
				 */
				public static final String	SORT_ORDER_DEFAULT	=  QMXMainData.QOSDMessageAsync.KEY_MESSAGE_DATE_EPOCH + " DESC ";
			
				public static final Uri getContentUri(Context context) {
					return QMXMainData.Provider.getContentUri(context).buildUpon().appendPath(STR).build();
				}
				
				private QOSDMessageAsync() {
					
				}
		
			}

			public static class QOSDMessageOperationAsync {
				
				public static final String	CONTENT_TYPE	= "vnd.android.cursor.dir/com.dornevan.database.contract.QOSDMessageOperationAsync";
				public static final String	STR				= "QOSDMessageOperationAsync";
				/**
				 * Resolves to "_id ASC ", ordering rows by their local row key.
				 */
				public static final String	SORT_ORDER_DEFAULT	= QMXMainData.QOSDMessageOperationAsync.KEY_ROW_ID + " ASC ";
			
				public static final Uri getContentUri(Context context) {
					return QMXMainData.Provider.getContentUri(context).buildUpon().appendPath(STR).build();
				}
				
				private QOSDMessageOperationAsync() {
					
				}
				
			}

			
			private Provider() {
				
			}		
		}

	}
	
	/**
	 * Distinct powers of two (1, 2, 4), so they can be OR-ed into one int and tested with AND. For
	 * example, 0x01 | 0x04 = 5 holds both the group-delay bit and the no-notification bit.
	 */
	public static class CustomProviderBitMask {
		public static final int PARAM_GROUP_DELAY_NOTIFICATION 	= 0x01;
		public static final int PARAM_NO_UPDATE_DATA 			= 0x02;
		public static final int PARAM_NO_NOTIFICATION 			= 0x04;
	}	
	
	public static class CustomProviderFlag {
		public static final String NO_UI_UPDATE = "nouiupdate";
		public static final String DELAYED = "delayed";
		public static final String	SEPARATOR	= ".";
	}
	
	public static class CustomProviderParam {
		public static final String NO_UPDATE_DATA = "noUpdateData";
		public static final String NO_NOTIFICATION = "noNotification";
	}
	
	/**
	 * A private constructor keeps this holder from being instantiated; the nested classes are
	 * reached statically.
	 */
	private DatabaseConstants() {
		
	}
}
