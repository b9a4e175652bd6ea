/*
 * Handles the delete broadcasts of the message notifications. A dismiss-all extra clears every
 * pending entry and the summary; otherwise a message id extra cancels that single notification. An
 * intent with neither extra does nothing.
 */
package com.ralrivik.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told by the system when the user swipes away a received-message notification (the message id
 * comes along) or the summary of them all.
 */
public class DismissNotificationReceiver extends BroadcastReceiver {

    public static final String BUNDLE_MESSAGE_ID = "messageId";
    public static final String BUNDLE_DISMISS_ALL = "dismissAll";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The dismiss-all flag wins when both extras are present.
        if (intent.getBooleanExtra(BUNDLE_DISMISS_ALL, false)) {
            PendingQOSDNotifications.get().clear(context);
        } else if (intent.hasExtra(BUNDLE_MESSAGE_ID)) {
            // The notification id is the hash of the message id's text, as QMessageAsyncProtocol
            // posts it.
            long messageId = intent.getLongExtra(BUNDLE_MESSAGE_ID, 0);
            PendingQOSDNotifications.get().cancel(context, String.valueOf(messageId).hashCode());
        }
    }
}
