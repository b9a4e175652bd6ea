/*
 * Shows the advanced settings screen and lets the user change the server URL only after a
 * background check shows the server answers. A change to the url preference is first rejected. A
 * progress dialog is then shown, and a VerifyQuatenusServer runnable runs on a new thread. That
 * runnable requests the heartbeat URL, then posts back to the UI thread to dismiss the dialog and
 * either show an error toast or store the URL, reset the company id, delete the company ticket and
 * set RESULT_OK. The dialog and urlField fields are shared between the UI thread and that posted
 * callback.
 */
package com.dornevan.mycarbase.preferences;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevan.ticket.loaders.QuatenusCompanyTicketLoader;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.loaders.QuatenusHeartbeatLoader;
import com.zenverio.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("deprecation")
public class EditPreferencesAdvanced extends PreferenceActivity
{

	private EditTextPreference urlField = null;

	/**
	 * Set by beginProgressDialog and dismissed by the verification callback; a second call
	 * replaces the reference, so only the newest dialog is dismissed there.
	 */
	private ProgressDialog dialog;

	private TextView headerText1;
	private TextView headerText2;

	private MyCarApplicationPreferences preferences = null;

	public static final int REQUEST_CODE = 101;

	// Removes the padding of the internal title container, when the platform has one
	protected void fixTitlePadding() {
		int titleId;

		// Looks up the platform's internal title_container id by reflection; any failure, such as
		// the class or field not existing, is swallowed, so the method then does nothing.
		try {
			Class<?> idClass = Class.forName("com.android.internal.R$id");
			Field field = idClass.getField("title_container");
			titleId = (Integer) field.get(null);
			ViewGroup frame = (ViewGroup)getWindow().findViewById(titleId);

			if (frame != null) {
				frame.setPadding(0, 0, 0, 0);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		this.fixTitlePadding();
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_advanced);
		
		this.preferences = MyCarApplicationPreferences.getInstance(this);

		// Assumes preferences_advanced declares an EditTextPreference with key url; otherwise the
		// cast or the next call fails.
		urlField = (EditTextPreference) findPreference("url");

		urlField.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				String serverAddress = newValue.toString();

				// An empty entry only shows a toast; nothing is checked or stored.
				if (serverAddress.equals("")) {
					Toast.makeText(EditPreferencesAdvanced.this, R.string.msg_no_server_selected,
							Toast.LENGTH_LONG).show();
				}
				else {
					beginProgressDialog(getResources().getString(R.string.login_check_for_credentials));
					new Thread(new VerifyQuatenusServer(serverAddress)).start();
				}

				// the value is only stored after the server has been verified
				return false;
			}
		});

		// Summary and text are loaded from the stored app preference URL.
		urlField.setSummary(this.preferences.getAppPreferences().getUrl());
		urlField.setText(this.preferences.getAppPreferences().getUrl());
	}

	public void beginProgressDialog(String msg)
	{

		// The message joins the load text, the given msg, the long-operation note and the wait
		// note; the dialog is indeterminate and has an empty title.
		dialog = ProgressDialog.show(this, "", String.format("%s %s. %s. %s...",
				getString(R.string.msg_load), msg, getString(R.string.msg_long_operation),
				getString(R.string.msg_wait)), true);
		
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back dismisses the dialog but does not stop the check thread, whose later
				// dismiss call runs inside a try that ignores any exception; returning false
				// leaves the key to default handling.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					dialog.dismiss();
				}
				return false;
			}
		});
	}

	private class VerifyQuatenusServer implements Runnable
	{

		String server;

		public VerifyQuatenusServer(String theServer)
		{
			if (theServer.length() >= 4 && theServer.substring(0, 4).toLowerCase(Locale.US).equals("http")) {
				server = theServer;
			}
			else {
				server = "http://" + theServer;
			}
		}

		@Override
		public void run()
		{
			QuatenusHeartbeatLoader loader = new QuatenusHeartbeatLoader(server.trim());
			boolean rc = true;
			String result = null;
			// The request goes to the loader's heartbeat URL built from the trimmed server, not to
			// server itself.
			String url = loader.getServerUrl();

			Response response = null;

			try {
				Request request = new Request.Builder().url(url).build();
				response = NetworkUtils.getOKHttpClient(EditPreferencesAdvanced.this.getApplicationContext(), url).newCall(request).execute();
			}
			catch (UnknownHostException e) {
				result = getString(R.string.exception_resolve_dns);
				rc = false;
			}
			catch (SocketTimeoutException e) {
				result = getString(R.string.networkerror_timeout);
				rc = false;
			}
			catch (SocketException e) {
				result = getString(R.string.networkerror_generic);
				rc = false;
			}
			catch (IOException e) {
				result = getString(R.string.networkerror_generic);
				rc = false;
			}
			catch (IllegalStateException e) {
				result = getString(R.string.networkerror_unknown);
				rc = false;
			}
			catch (Throwable e) {
				result = getString(R.string.exception_unknown_host);
				rc = false;
			}

			// Only non-null when execute returned, in which case rc is still true.
			if (response != null) {
				result = loader.getBodyFromResponse(response);
			}

			// a valid server answers the heartbeat with an OK marker
			if (rc && (result == null || !result.contains(">OK<"))) {
				// A body such as <r>FAIL</r> ends here, with the trimmed server quoted in the
				// toast; a failed request skips this because rc is already false.
				rc = false;
				result = "\"" + server.trim() + "\" " + getString(R.string.msg_no_quatenus_server);
			}

			// Copied to final locals so the UI runnable can capture them.
			final boolean rcFinal = rc;
			final String toastMsg = result;

			EditPreferencesAdvanced.this.runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					try {
						dialog.dismiss();
					}
					catch (Exception ignore) {}

					if (!rcFinal) {
						Toast.makeText(EditPreferencesAdvanced.this, toastMsg, Toast.LENGTH_LONG) .show();
					}
					else {
						// Stores the trimmed URL, resets the company id to 0 and deletes the
						// company ticket, then re-reads the URL to refresh the widget and reports
						// RESULT_OK to the caller.
						EditPreferencesAdvanced.this.preferences.getAppPreferences().setUrl(server.trim());
						EditPreferencesAdvanced.this.preferences.getAppPreferences().setCompanyId(0);
						new QuatenusCompanyTicketLoader().deleteTicket(getBaseContext());

						urlField.setSummary(EditPreferencesAdvanced.this.preferences.getAppPreferences().getUrl());
						urlField.setText(EditPreferencesAdvanced.this.preferences.getAppPreferences().getUrl());
						setResult(RESULT_OK);
					}
				}
			});
		}
	}
}
