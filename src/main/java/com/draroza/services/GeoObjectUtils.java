/*
 * Posts the single status-bar notification that reports how many geo objects failed to sync. It
 * uses a custom RemoteViews layout with a sync icon. A fixed id makes later calls update the same
 * notification. Its tap intent opens InfoGeoObjectsWithErrors in a new task.
 */
package com.draroza.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.draroza.R;
import com.draroza.ui.InfoGeoObjectsWithErrors;

/**
 * Helpers for the geo object sync notification.
 */
public class GeoObjectUtils {

	/**
	 * Fixed id, so each call replaces the previous error notification instead of adding another.
	 */
	private static final int GEO_OBJECT_ERRORS_NOTIFICATION_ID = 1021969191;

	/**
	 * Shows an ongoing notification with the number of geo objects the server refused; tapping it
	 * opens the list of geo objects with errors.
	 */
	public static void setGeoObjectErrorsNotificationV2(Context context, int messages) {
		// The application context keeps the intent independent of the calling screen.
		Context appContext = context.getApplicationContext();
		Intent viewIntent = new Intent(appContext, InfoGeoObjectsWithErrors.class);
		// Needed because the activity may be started from a non-activity context such as a
		// service.
		viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 and an immutable intent, so every call yields the same, unmodifiable
		// pending intent.
		PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, viewIntent, PendingIntent.FLAG_IMMUTABLE);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.statusbar);
		notificationView.setImageViewResource(R.id.icon, android.R.drawable.stat_notify_sync);
		notificationView.setTextViewText(R.id.title, context.getString(R.string.msg_ge_sync_error_title));
		// messages fills the summary format; for example 3 shows three refused objects.
		notificationView.setTextViewText(R.id.summary, String.format(context.getString(R.string.msg_ge_sync_error_summary), messages));

		Notification notification = new Notification();
		notification.contentView = notificationView;
		// Ongoing, so the user cannot swipe it away; it stays until replaced or cancelled under
		// the same id.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.icon = android.R.drawable.stat_notify_sync;
		notification.contentIntent = contentIntent;
		notificationManager.notify(GEO_OBJECT_ERRORS_NOTIFICATION_ID, notification);
	}
}
