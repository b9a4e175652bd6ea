/*
 * Logs in with a username and password off the UI thread: it normalizes the server URL, stores the
 * trimmed credentials in the application preferences, requests a token and, if it is valid, loads
 * user preferences and server settings. On success it writes URL, encrypted credentials, ids,
 * currency, time zone, comm server and first device into default shared preferences, reloads the
 * application preferences, and waits up to 15 seconds each for licensing and roles tasks. The
 * outcome travels through the Error field; onPostExecute treats null or empty as success and
 * either calls the caller's result listener or opens the home activity, or else shows a toast and
 * loads major messages.
 */
package com.dornevan.mycarbase.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.dal.LoginData;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.QuatenusServerSettings;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.dal.QuatenusUserPreferences;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.web.loaders.QuatenusDeviceBasicLoader;
import com.dornevan.roles.web.RolesDownloadTask;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSReader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.web.tasks.GetLicensingTask;
import com.ralrivik.utils.messages.MajorMessagesHelper;
import com.zenverio.R;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * This class performs the login, it gets the user token and the users preferences
 */
public class PerformLogin extends AsyncTask<LoginData, Void, Void> {
	/**
	 * Used as context for preferences, the dialog and resources, and as the web-service result
	 * listener when it implements that interface.
	 */
	private Activity activity;
	/**
	 * Null or empty means success; written only in doInBackground and read in onPostExecute.
	 */
	private String Error = null;
	/**
	 * May be null from the caller; onPreExecute then creates one, and onPostExecute dismisses it
	 * in both cases.
	 */
	private ProgressDialog dialog;
	/**
	 * Set from the first parameter in doInBackground; onPostExecute reads its listener.
	 */
	private LoginData loginData;
	/**
	 * Gates log() output.
	 */
	private static boolean DEBUG = true;
	
	public PerformLogin(ProgressDialog dialog, Activity activity){
		this.dialog = dialog;
		this.activity = activity;
		
	}
	
	private static void log(final String msg){
		if (DEBUG) Log.d("PerformLogin", msg);
	}
	
	@Override
	protected void onPreExecute() {
		if (dialog == null){//if dialog is not passed in
			dialog = new ProgressDialog(activity);
			dialog.setMessage(
                activity.getResources().getString(R.string.login_check_for_credentials));
			dialog.show();
			
		}
	}

	@Override
	protected void onPostExecute(Void v) {
		Log.d("error",Error==null?"No error":Error);
		try{
			// Any exception from dismissing is swallowed so the result is still delivered.
			dialog.dismiss();
		}catch(Exception e){
			
		}
		boolean success = (Error==null) || (Error.length()==0);
			
		// A caller-supplied listener takes priority and no navigation happens.
		if (loginData.getOnLoginDataResult() != null)
			loginData.getOnLoginDataResult().onLoginResult(loginData, success, Error);
		else{

            Intent startIntent;

			if (!success){
                startIntent = null;
			}else{
                    IApplicationMetaProperties service =
                        ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
                    startIntent = new Intent(activity, service.getHomeClass());
			}
            if (startIntent != null) {
                // Clearing the top and finishing this activity keeps the login screen off the back
                // stack after success.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(startIntent);
                activity.finish();
            } else {
                // On failure the activity stays open, shows the Error text and reloads major
                // messages.
                Toast t = Toast.makeText(activity, Error, Toast.LENGTH_LONG);
                t.show();
                new MajorMessagesHelper(activity).loadMajorMessages();
            }
		}
	}

	@Override
	protected Void doInBackground(LoginData... params) {
		
		// Only the first LoginData is used.
		loginData = params[0];	
		MyCarApplicationPreferences prefs = MyCarApplicationPreferences.getInstance(activity);
		
		String serverURL = loginData.getServer().trim();
		if (serverURL.length() < 4 || !serverURL.substring(0,4).toLowerCase(Locale.US).equals("http")){
			serverURL = "https://" + serverURL;
		}
		prefs.getAppPreferences().setUrl(serverURL);
		prefs.getAppPreferences().setUserName(loginData.getUserName().trim());
		prefs.getAppPreferences().setPassword(loginData.getPassword().trim());
		
		QuatenusToken token = new QuatenusToken();
		QuatenusTokenReader tokenReader = new QuatenusTokenReader();
		// Reads the token using the URL and credentials just stored in the app preferences.
		tokenReader.read(activity, prefs.getAppPreferences(), token, true);

		if (!token.isValid())
		{
			Error = token.getErrorMessage();
		}
		else{
			//save token and continue to get preferences
			loginData.getPref().setUserToken(activity, token);
			QuatenusServerSettings qs = new QuatenusServerSettings();
			QuatenusUserPreferences qp = new QuatenusUserPreferences();
			
			// The activity is passed as the result listener only if it implements the interface;
			// otherwise null.
			QuatenusWSUtils.onWebServiceResult serviceResult = (activity instanceof QuatenusWSUtils.onWebServiceResult)?(QuatenusWSUtils.onWebServiceResult)activity:null;
			QuatenusWSReader.getUserPreferences(activity, prefs.getAppPreferences(), qp, serviceResult);

			QuatenusWSReader.loadServerSettings(activity, prefs.getAppPreferences(), qs, serviceResult);
			// User id -1 is the marker for preferences that failed to load.
			if (qp.getUserId()!=-1){ //Preferences successfully received
				final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
				
				editor.putString("url", prefs.getAppPreferences().getUrl());
				// If encrypting the user name throws, neither user nor password is written; if
				// only the password fails, just the user is.
				try {
					editor.putString("user", 
							QuatenusCrypt.getInstance().encrypt(activity, prefs.getAppPreferences().getUserName()));
					editor.putString("password", 
							QuatenusCrypt.getInstance().encrypt(activity, prefs.getAppPreferences().getPassword()));
				} catch (InvalidKeyException | IllegalBlockSizeException |
                    BadPaddingException | UnsupportedEncodingException | ArithmeticException |
                    InvalidAlgorithmParameterException e) {
				    LogUtils.printAndSendExceptionToServer(e);
				}
				editor.putString("currency", String.valueOf(qp.getCurrencyId()));
				editor.putString("timezone", qp.getTimeZoneId());
				editor.putString("companies", String.valueOf(qp.getCompanyId()));
				editor.putString("userid", String.valueOf(qp.getUserId()));
				// Comm server keys are written only for a non-empty primary address; otherwise
				// earlier values stay.
				if (qs.getQuatenusPrimaryCommServer() != null && !qs.getQuatenusPrimaryCommServer().equals("")){
					editor.putString("urlcommserver", qs.getQuatenusPrimaryCommServer());
					editor.putString("portcommserver", qs.getQuatenusPrimaryCommServerPortNumber());
				}
				ArrayList<QuatenusDevice> devices = new ArrayList<QuatenusDevice>();
				QuatenusDeviceBasicLoader loader = new QuatenusDeviceBasicLoader(qp.getCompanyId());
				loader.load(activity, MyCarApplicationPreferences.getInstance(activity).getAppPreferences(), devices, null);			
				// Only the first device id is stored.
				if (devices.size()>0) editor.putString("device", String.valueOf(devices.get(0).getDeviceId()));
				
				// Set default user state widget
				editor.putString("userstatewidget", String.valueOf(3));

                // commit writes synchronously on this background thread, before the preferences
                // are reloaded.
                editor.commit();


				prefs.load(activity);
				
				// Get the licensing information for a user
        		// value is not used yet
        		GetLicensingTask licensingTask = new GetLicensingTask();
        		// Runs on the thread pool because on the default serial executor it would queue
        		// behind this task, and the get below would wait for it until the timeout.
        		licensingTask.executeOnExecutor(THREAD_POOL_EXECUTOR);

				// get the user's roles
				Context context = activity.getApplicationContext();
				RolesDownloadTask rolesDownloadTask = new RolesDownloadTask(context, null);
				rolesDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        		// Block for all the async tasks, no ui so it should be fine.
        		try {
        			// Each wait is capped at 15 seconds, so both together block for at most about
        			// 30; failures are only logged and login still succeeds.
        			licensingTask.get(15, TimeUnit.SECONDS);
        		} catch (InterruptedException | ExecutionException | TimeoutException e) {
					LogUtils.d(this.getClass().toString(), e.toString());
        		}
				try {
					rolesDownloadTask.get(15, TimeUnit.SECONDS);
				} catch (InterruptedException | ExecutionException | TimeoutException e) {
					LogUtils.d(this.getClass().toString(), e.toString());
				}
			}else{
				//return error
				if (!qp.getErrorDescription().equals("")){
					Error = qp.getErrorDescription();
				}else{
					Error = activity.getResources().getString(R.string.msg_unable_to_load_preferences);
				}
			}
		}		
		return null;
	}

}
