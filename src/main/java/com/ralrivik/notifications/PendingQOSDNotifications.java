/*
 * Process-wide record of the message notifications still showing, keyed by notification id with a
 * high priority flag, plus the protocols that post them. add records a posted notification, and
 * cancel removes one and cancels it. After that, cancel drops the summary when none are left, or
 * posts the summary again when the last high priority entry went. clear empties the record after
 * the user swipes the summary. The map and the protocol list are touched only under this object's
 * lock, while the notification calls run outside it.
 */
package com.ralrivik.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dornevan.firebase.messaging.FirebaseMessageProtocol;
import com.ralrivik.ui.async.QMessageAsyncListActivity;
import com.ralrivik.utils.MessagesConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The received-message notifications still on screen, by notification id, with whether each is
 * high priority. The group summary that QMessageAsyncProtocol posts is kept in step with them: it
 * goes away with the last one, and loses its colour when the last high priority one goes.
 */
public class PendingQOSDNotifications {

    /**
     * Created lazily under the class lock so only one instance is ever made; volatile lets readers
     * outside the lock see the finished object.
     */
    private static volatile PendingQOSDNotifications INSTANCE;

    /**
     * A repeated add for the same id overwrites its priority flag instead of adding a second
     * entry.
     */
    private final Map<Integer, Boolean> notifications = new HashMap<>();
    /**
     * Only the first protocol registered is used, for the summary icon; null and duplicates are
     * ignored.
     */
    private final List<FirebaseMessageProtocol> protocols = new ArrayList<>();

    public static PendingQOSDNotifications get() {
        synchronized (PendingQOSDNotifications.class) {
            if (INSTANCE == null) {
                INSTANCE = new PendingQOSDNotifications();
            }
        }
        return INSTANCE;
    }

    private PendingQOSDNotifications() {
    }

    /**
     * The protocol that posts the notifications; its icon is the one the summary is posted with
     * again.
     */
    public synchronized void addFirebaseProtocol(FirebaseMessageProtocol protocol) {
        if (protocol != null && !protocols.contains(protocol)) {
            protocols.add(protocol);
        }
    }

    public synchronized void add(int notificationId, boolean isHighPriority) {
        notifications.put(notificationId, isHighPriority);
    }

    public synchronized boolean hasHighPriorityMessages() {
        // True if any pending notification is high priority; false when the map is empty.
        return notifications.containsValue(Boolean.TRUE);
    }

    /**
     * Removes the notification of a message (read, or dismissed by the user) and updates the
     * summary.
     */
    public void cancel(Context context, int notificationId) {
        boolean wasHighPriority;
        boolean isEmpty;
        boolean hasHighPriority;
        synchronized (this) {
            // An id that was never added removes nothing and counts as not high priority, but its
            // system notification is still cancelled below, and the summary goes too if the map is
            // empty.
            wasHighPriority = Boolean.TRUE.equals(notifications.remove(notificationId));
            // Both states are read under the same lock as the remove, so they describe the map
            // right after it.
            isEmpty = notifications.isEmpty();
            hasHighPriority = notifications.containsValue(Boolean.TRUE);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(MessagesConstants.Notifications.Tag.QOSD, notificationId);

        // Example: with entries {7: true, 9: false}, cancelling 7 leaves {9: false}. The map is
        // not empty and the last high priority entry is gone, so on Android 7.0 or later the
        // summary is posted again without colour. Cancelling 9 next empties the map and removes
        // the summary.
        if (isEmpty) {
            notificationManager.cancel(MessagesConstants.Notifications.Tag.QOSD_SUMMARY,
                    MessagesConstants.Notifications.Summary.QOSD_RECEIVED_NOTIFICATION);
        } else if (wasHighPriority && !hasHighPriority && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notifySummaryWithoutColor(context, notificationManager);
        }
    }

    /**
     * The user dismissed the summary, and with it every message notification.
     */
    public void clear(Context context) {
        synchronized (this) {
            // Only the record and the summary are cleared here; this method does not cancel the
            // individual notifications.
            notifications.clear();
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(MessagesConstants.Notifications.Tag.QOSD_SUMMARY,
                MessagesConstants.Notifications.Summary.QOSD_RECEIVED_NOTIFICATION);
    }

    /**
     * Posts the summary again under its tag and id, so it replaces the colourised one; it opens the
     * messages list and its dismissal clears every pending notification, as the first one did.
     */
    private void notifySummaryWithoutColor(Context context, NotificationManagerCompat notificationManager) {
        FirebaseMessageProtocol protocol;
        synchronized (this) {
            // Without a registered protocol there is no icon to post with, so the summary is left
            // as it is.
            protocol = protocols.isEmpty() ? null : protocols.get(0);
        }
        if (protocol == null) {
            return;
        }

        Intent dismissAllNotifications = new Intent(context, DismissNotificationReceiver.class);
        dismissAllNotifications.putExtra(DismissNotificationReceiver.BUNDLE_DISMISS_ALL, true);
        // The fixed request code with FLAG_UPDATE_CURRENT makes a matching PendingIntent take
        // these extras instead of a new one being created.
        PendingIntent dismissAllNotificationsIntent = PendingIntent.getBroadcast(context,
                MessagesConstants.Notifications.Summary.QOSD_RECEIVED_NOTIFICATION,
                dismissAllNotifications, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent launchMessageList = new Intent(context, QMessageAsyncListActivity.class);
        // NEW_TASK is needed to start an activity from a context that is not an activity;
        // EXCLUDE_FROM_RECENTS keeps the list out of the recent tasks.
        launchMessageList.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent launchMessageListIntent = PendingIntent.getActivity(context,
                MessagesConstants.Notifications.Summary.QOSD_RECEIVED_NOTIFICATION_GROUP_CONTENT,
                launchMessageList, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = MessagesConstants.Notifications.ChannelIds.QOSD_RECEIVED_NOTIFICATION;
        // No colour is set here, which is what drops the highlight. The group key is the channel
        // id plus "_GROUP", and the summary gathers only notifications posted under that same key.
        NotificationCompat.Builder groupBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(protocol.getNotificationIconResId())
                .setStyle(new NotificationCompat.InboxStyle())
                .setGroup(channelId + "_GROUP")
                .setGroupSummary(true)
                .setContentIntent(launchMessageListIntent)
                .setDeleteIntent(dismissAllNotificationsIntent);

        notificationManager.notify(MessagesConstants.Notifications.Tag.QOSD_SUMMARY,
                MessagesConstants.Notifications.Summary.QOSD_RECEIVED_NOTIFICATION, groupBuilder.build());
    }
}
