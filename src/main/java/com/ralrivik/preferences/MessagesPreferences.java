/*
 * Reads and writes the message list filters and the notification switch in a private
 * SharedPreferences file, through one process-wide instance. Getters fall back to true for keys
 * never written. The setters write each pair of filters in one edit, so the two values change
 * together.
 */
package com.ralrivik.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevan.QuatenusBaseApplication;

/**
 * The messages settings kept on the phone: which messages the list shows (received, sent, text,
 * voice) and whether a received message raises a notification. Everything is shown and notified
 * until the user changes it.
 */
public class MessagesPreferences {

    private static final String PREFERENCES_NAME = "messages_preferences";

    private static final String KEY_SHOW_INBOUND = "qmessage_show_inbound";
    private static final String KEY_SHOW_OUTBOUND = "qmessage_show_outbound";
    private static final String KEY_SHOW_TEXT_MESSAGES = "qmessage_show_text_messages";
    private static final String KEY_SHOW_VOICE_MESSAGES = "qmessage_show_voice_messages";
    private static final String KEY_NOTIFICATION_ENABLED = "qmessage_notification_enabled";

    /**
     * Created on the first get and kept for the life of the process.
     */
    private static MessagesPreferences INSTANCE;

    private final SharedPreferences preferences;

    public static MessagesPreferences get() {
        // Uses the base application's context, so it can be called without a Context at hand.
        return get(QuatenusBaseApplication.get().getApplicationContext());
    }

    public static MessagesPreferences get(Context context) {
        synchronized (MessagesPreferences.class) {
            if (INSTANCE == null) {
                // Only the first call builds the instance; later calls ignore their context and
                // return the same object.
                INSTANCE = new MessagesPreferences(context.getApplicationContext());
            }
        }
        return INSTANCE;
    }

    private MessagesPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isqMessageShowInbound() {
        return preferences.getBoolean(KEY_SHOW_INBOUND, true);
    }

    public boolean isqMessageShowOutbound() {
        return preferences.getBoolean(KEY_SHOW_OUTBOUND, true);
    }

    /**
     * Received only, sent only, or both: the list never hides both directions.
     */
    public void setqMessageShowDirections(boolean showInbound, boolean showOutbound) {
        // apply writes to disk asynchronously, but the in-memory values change at once, so a
        // getter called right after already sees them.
        preferences.edit()
                .putBoolean(KEY_SHOW_INBOUND, showInbound)
                .putBoolean(KEY_SHOW_OUTBOUND, showOutbound)
                .apply();
    }

    public boolean isqMessageShowTextMessages() {
        return preferences.getBoolean(KEY_SHOW_TEXT_MESSAGES, true);
    }

    public boolean isqMessageShowVoiceMessages() {
        return preferences.getBoolean(KEY_SHOW_VOICE_MESSAGES, true);
    }

    /**
     * Text only, voice only, or both.
     */
    public void setqMessageShowKinds(boolean showTextMessages, boolean showVoiceMessages) {
        preferences.edit()
                .putBoolean(KEY_SHOW_TEXT_MESSAGES, showTextMessages)
                .putBoolean(KEY_SHOW_VOICE_MESSAGES, showVoiceMessages)
                .apply();
    }

    public boolean isNotificationEnabled() {
        // Defaults to true like the filters, so notifications stay on until this key is written.
        return preferences.getBoolean(KEY_NOTIFICATION_ENABLED, true);
    }
}
