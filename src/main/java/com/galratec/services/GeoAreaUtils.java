/*
 * Posts an ongoing status-bar notification reporting how many geo-area sync errors occurred;
 * tapping it opens the GeoAreasWithErrors screen.
 */
package com.galratec.services;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galratec.R;
import com.galratec.ui.GeoAreasWithErrors;

public class GeoAreaUtils {

	/**
	 * Fixed id, so each new call replaces the previous error notification instead of adding
	 * another.
	 */
	private static final int TIANOS_NOTIFICATION_ID = 1021969190;

	/**
	 * Sets a notification for the errors found during the process
	 * 
	 * @param activity
	 * @param context
	 * @param messages
	 */
	public static void setGeoAreaErrorsNotificationV2(Activity activity, Context context, int messages) {
		// The activity only supplies the application context for the intent; resources, package
		// name and the notification manager come from the context parameter.
		Context activityContext = activity.getApplicationContext();
		Intent viewIntent = new Intent(activityContext, GeoAreasWithErrors.class);
		// Recent Android versions require a mutability flag on every PendingIntent, and this one
		// is never modified after creation.
		PendingIntent contentIntent = PendingIntent.getActivity(activityContext, 0, viewIntent, PendingIntent.FLAG_IMMUTABLE);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.statusbar);
		notificationView.setImageViewResource(R.id.icon, android.R.drawable.stat_notify_sync);
		notificationView.setTextViewText(R.id.title, context.getString(R.string.msg_ga_sync_error_title));
		notificationView.setTextViewText(R.id.summary, String.format(context.getString(R.string.msg_ga_sync_error_summary), messages));

		Notification notification = new Notification();
		notification.contentView = notificationView;
		// Ongoing means the user cannot swipe it away; it stays until cancelled with the same id.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.icon = android.R.drawable.stat_notify_sync;
		notification.contentIntent = contentIntent;
		notificationManager.notify(TIANOS_NOTIFICATION_ID, notification);
	}
}
