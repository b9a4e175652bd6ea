/*
 * Holds the names and keys of the Firebase messaging layer and builds topic names. Device and user
 * topics are formed as saved server identifier, then prefix, then Base64 of the IMEI or
 * lower-cased user name, and getReadableChannelName turns such a Base64 tail back into text for
 * display. Nested classes group message-part keys, command names, and protocol names and versions.
 */
package com.dornevan.firebase.messaging;

import android.content.Context;
import android.util.Base64;

import com.google.common.base.Charsets;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.DeviceUtils;

public class FirebaseConstants {
  public static final String WEB_API_KEY = "YOUR_WEB_API_KEY";

  public static final String QOSD_DEVICE_PREFIX = "QOSDD";

  public static final String QOSD_USER_PREFIX = "QOSDU";

  public static final String DATABASE_NAME = "qfirebase_messaging.db";

  public static final int DATABASE_VERSION = 1;

  public static final int FIREBASE_MESSAGING_STATUS_KEY = 1;

  public static String getUserChannel() {
    return FirebaseConstants.getUserChannel(QuatenusBaseApplication.get()
        .getApplicationContext());
  }

  /**
   * Example: user "Ab" becomes "ab", encodes to "YWI=" and yields the identifier followed by
   * "QOSDUYWI-"; '=' padding is swapped for '-' since FCM topic names accept '-' but not '='.
   */
  public static String getUserChannel(Context context) {
    String userName = ApplicationPreferences.getInstance(context).getUserName()
        .toLowerCase();
    String encoded = Base64.encodeToString(userName.getBytes(Charsets.UTF_8),
        Base64.NO_WRAP);

    return ApplicationPreferences.getInstance(context)
        .getFcmServerIdentifier() + FirebaseConstants.QOSD_USER_PREFIX
        + encoded.replace("=", "-");
  }

  public static String getDeviceChannel() {
    return FirebaseConstants.getDeviceChannel(QuatenusBaseApplication.get()
        .getApplicationContext());
  }

  /**
   * Same scheme as the user channel, but the IMEI is encoded as given, not lower-cased, and the
   * QOSDD prefix is used.
   */
  public static String getDeviceChannel(Context context) {
    String encoded = Base64.encodeToString(DeviceUtils.getDeviceIMEI(context).getBytes(Charsets.UTF_8),
        Base64.NO_WRAP);

    return ApplicationPreferences.getInstance(context)
        .getFcmServerIdentifier() + FirebaseConstants.QOSD_DEVICE_PREFIX
        + encoded.replace("=", "-");
  }

  /**
   * Reverses the encoding: '-' goes back to '=', the prefix and then the first match of the
   * identifier are removed, the rest is Base64-decoded, and the identifier and prefix are put back
   * in front. With an empty identifier, "QOSDUYWI-" gives "QOSDUab".
   */
  public static String getReadableChannelName(Context context,
                                              String channelName) {
    if (channelName == null) {
      return channelName;
    }
    try {
      String fcmServerIdentity = ApplicationPreferences
          .getInstance(context).getFcmServerIdentifier();
      if (fcmServerIdentity == null) {
        fcmServerIdentity = "";
      }
      // The prefix is recognised only at the very start of the name; otherwise none is removed or
      // added back.
      String prefix = channelName.startsWith(FirebaseConstants.QOSD_DEVICE_PREFIX) ?
          FirebaseConstants.QOSD_DEVICE_PREFIX :
          (channelName.startsWith(FirebaseConstants.QOSD_USER_PREFIX))
              ? FirebaseConstants.QOSD_USER_PREFIX : "";
      // replace drops every occurrence of the prefix, not just the first, and replaceFirst treats
      // the identifier as a regular expression.
      channelName = channelName.replace("-", "=")
          .replace(prefix, "")
          .replaceFirst(fcmServerIdentity, "");
      return fcmServerIdentity + prefix + new String(Base64.decode(channelName
              .replace("-", "="), Base64.NO_WRAP),
          Charsets.UTF_8);
    } catch (Exception e) {
      return channelName;
    }
  }

  public static final class Command {
    public static final String QOSD_MESSAGE = "QOSDMessage";
    public static final String VOICE_MESSAGE = "VoiceMessage";

    private Command() {
    }
  }

  public static final class Part {
    public static final String COMMAND = "command";
    public static final String COMMAND_EXTRA_DATA = "command_extra_data";
    public static final String PROTOCOL_TYPE = "protocol_type";
    public static final String PROTOCOL_VERSION = "protocol_version";
    public static final String QOSD_BODY_LENGTH =
        "original_message_text_length";
    public static final String DESTINATION_APP = "destination_app";
    public static final String DESTINATION_APP_VERSION =
        "destination_app_version";
    public static final String DESTINATION_IMEI = "destination_imei";
    public static final String DESTINATION_USER_ID = "destination_user_id";
    public static final String DESTINATION_USER = "destination_user";
    public static final String ORIGIN_APP = "origin_app";
    public static final String ORIGIN_APP_VERSION = "origin_app_version";
    public static final String ORIGIN_IMEI = "origin_imei";
    public static final String ORIGIN_LAT = "origin_lat";
    public static final String ORIGIN_LON = "origin_lon";
    public static final String ORIGIN_USER = "origin_user";
    public static final String ORIGIN_UTC_EPOCH = "origin_utc_epoch";
    public static final String QOSD_JSON = "qosd_json";
    public static final String QOSD_XML = "qosd_xml";

    private Part() {
    }
  }

  public static final class Protocol {
    private Protocol() {
    }

    public static final class Voice {
      public static final String NAME = "VoiceProtocol";

      private Voice() {
      }
    }

    public static final class QOSD {
      public static final String NAME = "QOSDProtocol";

      private QOSD() {
      }
    }

    public static final class Version {
      public static final String V1 = "1";
      public static final String V2 = "2";
      /**
       * MIN is bound to V2, so it reads "2".
       */
      public static final String MIN = V2;

      private Version() {
      }
    }
  }
}
