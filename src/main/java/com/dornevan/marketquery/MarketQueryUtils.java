/*
 * Runs the new-version check on the shared AsyncTask pool and turns the first item the update call
 * supplies into a MarketQueryResult. A dialog then offers the upgrade, and its Yes button opens
 * the store page. The listener of startNewVersionCheck is called on a background thread, so it
 * must switch to the UI thread before it calls showNewVersionDialog. openPlayStoreForPackage tries
 * the store app's link first and then a web link.
 */
package com.dornevan.marketquery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.dornevan.R;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.updater.adapters.UpdaterListItem;
import com.dornevan.mycarbase.web.WebApkDownloader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.DeviceUtils;

import java.util.ArrayList;

/**
 * Asks the update server (the update server address setting) whether a newer version of this
 * application exists, and offers the store page of the application when one does.
 */
public final class MarketQueryUtils {

	private MarketQueryUtils() {
	}

	/**
	 * Checks off the UI thread. The listener gets onResultSuccess when a newer version exists and
	 * onResultFail otherwise, including when the server cannot be reached; both are called on the
	 * background thread.
	 */
	public static void startNewVersionCheck(Activity activity, final OnMarketQueryAsyncResult listener) {
		// The application context is captured, so the background work holds no reference to the
		// activity.
		final Context context = activity.getApplicationContext();
		// THREAD_POOL_EXECUTOR runs the work in parallel with other tasks rather than queuing it
		// behind them.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
			MarketQueryResult result = null;
			try {
				ApplicationPreferences preferences = ApplicationPreferences.getInstance(context);
				String user = String.valueOf(preferences.getUserId());
				// Passed in and read afterwards: checkForNewVersion reports the versions it finds
				// by adding them to this list.
				ArrayList<UpdaterListItem> items = new ArrayList<>();
				WebApkDownloader.checkForNewVersion(context,
						preferences,
						MyCarApplicationPreferences.getInstance(context).getUrlUpdateServer(),
						context.getPackageName(),
						DeviceUtils.getAppVersionInt(context),
						Build.VERSION.RELEASE,
						DeviceUtils.getDeviceIMEI(context),
						TextUtils.isEmpty(user) ? "n/a" : user,
						items);
				// Only the first item is used; an empty list means there is no newer version.
				if (!items.isEmpty()) {
					result = new MarketQueryResult(items.get(0));
				}
			} catch (Exception e) {
				// Any exception becomes the same "no new version" answer as an empty list.
				result = null;
			}

			// Runs on the pool thread. With a null listener the check runs, but its outcome is
			// dropped.
			if (listener != null) {
				if (result != null) {
					listener.onResultSuccess(result);
				} else {
					listener.onResultFail(context.getString(R.string.market_no_new_version));
				}
			}
		});
	}

	/**
	 * Tells the user about the new version and, when accepted, opens the store page of this
	 * application. Must run on the UI thread; nothing is shown for a finishing activity.
	 */
	public static void showNewVersionDialog(final Activity activity, MarketQueryResult result) {
		// Nothing is shown when the activity is finishing, when there is no activity, or when
		// there is no result.
		if (activity == null || activity.isFinishing() || result == null) {
			return;
		}
		// The message is built as HTML. The title text is followed by a blank line, then the
		// version and the date, and the size only when it is not empty. Html.fromHtml turns the
		// <br/> tags into line breaks.
		StringBuilder message = new StringBuilder(activity.getString(R.string.market_new_version_available));
		message.append("<br/><br/>").append(result.getVersion());
		message.append("<br/>").append(result.getDate());
		if (!TextUtils.isEmpty(result.getSize())) {
			message.append("<br/>").append(result.getSize());
		}

		// With no application name, the title falls back to the quatenus string.
		new AlertDialog.Builder(activity)
				.setTitle(TextUtils.isEmpty(result.getApplicationName()) ? activity.getString(R.string.quatenus) : result.getApplicationName())
				.setMessage(Html.fromHtml(message.toString()))
				.setPositiveButton(R.string.generic_yes, (dialog, which) -> openPlayStoreForPackage(activity, activity.getPackageName()))
				.setNegativeButton(R.string.generic_no, null)
				.show();
	}

	/**
	 * Opens the store page of the given package in the store app, or in the browser when no store
	 * app is installed.
	 */
	public static void openPlayStoreForPackage(Activity activity, String packageName) {
		try {
			// The market scheme is handled by a store app. When none is installed, startActivity
			// throws ActivityNotFoundException.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			try {
				// A web link, which a browser can open; if this also fails, nothing happens.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
			} catch (ActivityNotFoundException ignored) {
				// No app can show the page.
			}
		}
	}
}
