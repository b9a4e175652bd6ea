/*
 * Shows a popup, even over the lock screen, offering to navigate to a location that was shared
 * through a follow-me token passed in the launching intent. When the user confirms, a background
 * task fetches the position through a web-service loader and opens a chooser for map apps with a
 * geo URI. The popup's Navigate button gets its listener only after the dialog is shown, so the
 * popup stays open when the device is offline or the download fails, and the user can try again.
 * The task reports back through the dialog and activity it holds, and of the web-service callbacks
 * it implements, only onError keeps any state.
 */
package com.dornevan.mycarbase.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.web.dal.GetFollowMePositionResult;
import com.dornevan.mycarbase.web.loaders.GetFollowMePositionLoader;
import com.dornevan.utils.AlertDialogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SMSFollowMePopupActivity extends Activity {

	/**
	 * Intent extra for the token; if it is missing or empty, the activity finishes at once without
	 * showing anything.
	 */
	public static final String BUNDLE_FOLLOW_ME_TOKEN = "followMeToken";
	/**
	 * Optional intent extra; when it is non-empty it is added to the message in parentheses, for
	 * example "<message> (<contact>)".
	 */
	public static final String BUNDLE_CONTACT = "contact";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// to show this activity even if the screen is locked..
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		
		final String token = getIntent().getStringExtra(BUNDLE_FOLLOW_ME_TOKEN);
		if (!TextUtils.isEmpty(token)) {
			String msg = getString(R.string.followme_shared_location_popup);
			final String contact = getIntent().getStringExtra(BUNDLE_CONTACT); 
			if (!TextUtils.isEmpty(contact)) {
				msg += " ("+contact+")";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_icon_launcher);
			builder.setTitle(R.string.app_name);
			builder.setMessage(msg);
			// Back presses and outside touches do not close the popup, so it closes only through
			// its buttons or the task.
			builder.setCancelable(false);
			// The listener is null here because a builder listener would always close the dialog;
			// the real listener is set on the Button after show(), and getButton returns null
			// before the dialog is shown.
			builder.setPositiveButton(R.string.generic_navigate_to, null);
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			final AlertDialog dialog = builder.show();
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetworkUtils.isOnline(getApplicationContext())) {
						// Each tap starts a new task; the task gets the dialog so it can close it
						// after a successful download or a cancel.
						GetLocationFromTokenTask task = new GetLocationFromTokenTask(SMSFollowMePopupActivity.this, dialog, token);
						// Runs on the shared thread pool instead of the default serial executor,
						// so other AsyncTasks cannot hold it up.
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						Toast.makeText(getApplicationContext(), R.string.exception_no_internet_connection, Toast.LENGTH_SHORT).show();
					}
				}
			});
			AlertDialogUtils.applyAccentColorToButtons(dialog);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes the lock-screen and screen-on flags that onCreate added once the popup is gone.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}
	
	/**
	 * Runs on a worker thread and also acts as the loader's result listener; of those callbacks,
	 * only onError stores anything.
	 */
	private static class GetLocationFromTokenTask extends AsyncTask<Void, Void, GetFollowMePositionResult.Location> implements QuatenusWSUtils.onWebServiceResult {
		
		private final SMSFollowMePopupActivity mActivity;
		private final DialogInterface mDialog;
		private final String mToken;
		private ProgressDialog mWaitingDialog;
		/**
		 * Set by onError while the load runs and read in onPostExecute; a non-null value counts as
		 * failure even if a location was returned.
		 */
		private String mErrorMessage;
		
		GetLocationFromTokenTask(SMSFollowMePopupActivity activity, DialogInterface dialog, String token) {
			super();
			mActivity = activity;
			mDialog = dialog;
			mErrorMessage = null;
			mToken = token;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is indeterminate and cancelable; cancelling it cancels the task
			// with interrupt, which stops AsyncTask from calling onPostExecute, and it closes the
			// popup and finishes the activity.
			mWaitingDialog = ProgressDialog.show(mActivity, "", String.format(Locale.getDefault(), "%s %s...", 
					mActivity.getString(R.string.followme_shared_location_popup_download_location),
					mActivity.getString(R.string.msg_wait)), true, true, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
					mDialog.dismiss();
					mActivity.finish();
				}
			});
		}

		@Override
		protected GetFollowMePositionResult.Location doInBackground(Void... params) {
			Context ctx = mActivity.getApplicationContext();
			List<GetFollowMePositionResult> result = new ArrayList<>();
			GetFollowMePositionLoader loader = new GetFollowMePositionLoader(mToken);
			// The loader fills result and reports errors to this task through onError.
			loader.load(ctx, MyCarApplicationPreferences.getInstance(ctx).getAppPreferences(), result, this);
			if (!result.isEmpty()) {
				GetFollowMePositionResult position = result.get(0);
				if (!position.getLocationsList().isEmpty()) {
					GetFollowMePositionResult.Location location = position.getLocationsList().get(0);
					// Uses only the first location of the first result, and only when both
					// latitude and longitude are non-empty; any other case returns null and leads
					// to the error toast.
					if (location != null && !TextUtils.isEmpty(location.getLatitude()) && !TextUtils.isEmpty(location.getLongitude())) {
						return location;
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(GetFollowMePositionResult.Location result) {
			super.onPostExecute(result);
			if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
				mWaitingDialog.dismiss();
			}
			if (result != null && mErrorMessage == null) {
				// For example, latitude "38.7" and longitude "-9.1" give "geo:0,0?q=38.7,-9.1";
				// the q parameter holds the point the map app should show.
				String uri = "geo:0,0?q="+result.getLatitude()+","+result.getLongitude();
				Intent mapIntent = new Intent(Intent.ACTION_VIEW);
				mapIntent.setData (Uri.parse(uri));
				mActivity.startActivity(Intent.createChooser(mapIntent, mActivity.getString(R.string.generic_choose_one_title)));
				mDialog.dismiss();
				mActivity.finish();
			} else {
				// On failure the popup stays open, so the user can tap Navigate again.
				String msg = TextUtils.isEmpty(mErrorMessage) ? mActivity.getString(R.string.followme_shared_location_popup_download_location_error) : mErrorMessage;
				Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onInformationReport(String info) {
			// do not use this: we will create the waiting dialog by ourselves!
		}

		@Override
		public void informSecurityIssue(String issue) {
		}

		@Override
		public void clearListener() {
		}

		@Override
		public void onError(String err) {
			// we don't get the location, report the message to the user!
			mErrorMessage = err;
		}

		@Override
		public boolean hasIssueToInform() {
			// This task never has a security issue to report.
			return false;
		}

		@Override
		public String getIssueToInform() {
			return null;
		}

		@Override
		public void onFinish(boolean res, String message) {
			// do nothing: we let the onPostExecute take actions!
		}

		@Override
		public void secureConnectStarted() {
		}

		@Override
		public void secureConnectFinished() {
		}
		
	}
}
