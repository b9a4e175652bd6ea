/*
 * Opens and closes the user's server session through the StartUserSession and FinishUserSession
 * methods of SrvSecuritySet. startSession sends the application name and the device IMEI, parses
 * the XML answer and stores the returned login history id in the preferences. finishSession later
 * sends such an id back to close that record. Both methods catch every exception and only log it,
 * so callers get no signal that a call failed.
 */
package com.dornevan.web.writers;

import android.content.Context;
import android.net.Uri;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.QuatenusSessionResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.GetQuatenusSessionResultXMLHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens and closes the user's session on the server. The server records each session in the
 * user's login history; the id of that record is kept in the preferences while the session is
 * open.
 */
public class QuatenusSessionWriter {

	private static final String LOG_TAG = "QuatenusSessionWriter";

	/**
	 * Opens a session with the user's token and keeps its login history id in the preferences.
	 * When the server gives no id the preferences are left as they were.
	 */
	public void startSession(Context context, ApplicationPreferences preferences) {
		try {
			// properties may be null when no IApplicationMetaProperties service is available; the
			// next lines fall back to the package name in that case.
			IApplicationMetaProperties properties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, context);
			Uri.Builder builder = Uri.parse(preferences.getUrl() + "/Quatenus10/QDats/SrvSecuritySet.svc/StartUserSession").buildUpon();
			builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
			builder.appendQueryParameter("applicationName", properties != null ? properties.getSmallApplicationName() : context.getPackageName());
			builder.appendQueryParameter("imei", DeviceUtils.getDeviceIMEI(context));

			// The raw XML answer is parsed into results, and only the first entry is read.
			String response = new QuatenusWSUtils().executeQuatenusWebService(context, builder.build().toString(), preferences, null);

			List<QuatenusSessionResult> results = new ArrayList<>();
			QuatenusWSUtils.parseXML(response, new GetQuatenusSessionResultXMLHandler(results, new QuatenusEncryptedResult()));
			// An empty answer or an id of 0 or less keeps whatever id was already stored; for
			// example, an answer with id 0 leaves the previous session's id in place.
			if (!results.isEmpty() && results.get(0).getUserLoginHistoryId() > 0) {
				preferences.setUserLoginHistoryId(results.get(0).getUserLoginHistoryId());
			}
		} catch (Exception e) {
			// A parsing or network failure is only logged, and the stored id stays unchanged.
			LogUtils.d(LOG_TAG, e.toString());
		}
	}

	/**
	 * Closes the session with the given login history id; a failure is only logged.
	 */
	public void finishSession(Context context, int userLoginHistoryId) {
		try {
			// Unlike startSession, this method fetches the preferences itself and uses them only
			// for the server address and the call.
			ApplicationPreferences preferences = ApplicationPreferences.getInstance(context);
			Uri.Builder builder = Uri.parse(preferences.getUrl() + "/Quatenus10/QDats/SrvSecuritySet.svc/FinishUserSession").buildUpon();
			// The id is sent as given; the id stored in the preferences is neither read nor
			// cleared here.
			builder.appendQueryParameter("userLoginHistoryId", String.valueOf(userLoginHistoryId));

			new QuatenusWSUtils().executeQuatenusWebService(context, builder.build().toString(), preferences, null);
		} catch (Exception e) {
			LogUtils.d(LOG_TAG, e.toString());
		}
	}
}
