/*
 * Shared keys and values for the message screens: extra keys, date patterns, action type codes,
 * command prefixes, extra-data names, and notification ids, tags, group and channel names.
 */
package com.ralrivik.utils;

public class MessagesConstants {

    public static final String MESSAGEID = "_MESSAGEID";
    public static final String MESSAGEHEADER = "_MESSAGEHEADER";
    public static final String MESSAGEBODY = "_MESSAGEBODY";

    /**
     * Only DATE_FORMAT has a zone: its XXX part parses offsets such as +01:00 or Z.
     * DATE_FORMAT_AS_STRING uses a space instead of the T.
     */
    public static final String DATE_FORMAT_OLD = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    public static final String DATE_FORMAT_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    public static final String DATE_FORMAT_AS_STRING = "yyyy-MM-dd HH:mm:ss";

    /**
     * MESSAGE_ACTION_TYPE is the key, and the three ints below are its possible values.
     */
    public static final String MESSAGE_ACTION_TYPE = "_MESSAGE_ACTION_TYPE_NEW";
    public static final int MESSAGE_ACTION_TYPE_NEW = 1;
    public static final int MESSAGE_ACTION_TYPE_FORWARD = 2;
    public static final int MESSAGE_ACTION_TYPE_REPLY = 3;

    public static final String QOSD_COMMAND_PREFIX = "#QMX";

    /**
     * QOSD_VOICE_PREFIX begins with QOSD_COMMAND_PREFIX, so a startsWith test against the command
     * prefix also matches voice text.
     */
    public static final String QOSD_VOICE_PREFIX = "#QMXVOICE";

    public static final String MESSAGE_EXTRA_DATA_ENCRYPTED = "operationNewEncrypted";
    public static final String MESSAGE_EXTRA_DATA_VOICE_PATH = "voiceMessageFilePath";

    public static final class Notifications {
        public static final int QOSD_RECEIVED_NOTIFICATION = 1010;

        public static final class Summary {
            public static final int QOSD_RECEIVED_NOTIFICATION = 1000;
            /**
             * Works out to 1001, and together with 1000 and 1010 gives three distinct notification
             * ids.
             */
            public static final int QOSD_RECEIVED_NOTIFICATION_GROUP_CONTENT = QOSD_RECEIVED_NOTIFICATION + 1;
        }

        public static final class Tag {
            public static final String QOSD = "QOSD";
            public static final String QOSD_SUMMARY = "QOSD_SUMMARY";
        }

        public static final class Group {
            public static final String QOSD_RECEIVED_NOTIFICATION = "QOSD_NOTIFICATION_GROUP";
        }

        public static final class ChannelIds {
            public static final String QOSD_RECEIVED_NOTIFICATION = "QOSD_NOTIFICATION";
        }
    }
}
