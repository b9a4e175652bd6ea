/*
 * Sends an alarm configuration to the events service as a SOAP request and writes the outcome into
 * a caller-supplied QuatenusAlarmWriteResult. sendAlarm clears that result and builds the request
 * body with AlarmSoapHelper. It posts the body to the preferences URL joined with the alarm-set
 * path, then parses the reply into a list and copies the first entry into the result.
 */
package com.quarotor.web;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.zenverio.R;
import com.quarotor.dal.QuatenusAlarmConfiguration;
import com.quarotor.dal.QuatenusAlarmWriteResult;
import com.quarotor.soap.helpers.AlarmSoapHelper;
import com.quarotor.utils.WebContstants;
import com.quarotor.xml.GetQuatenusAlarmConfigurationWriteResultXMLHandler;

import java.util.ArrayList;

public class WebServicesQuatenusWriter {

	public static boolean sendAlarm (Context context, ApplicationPreferences prefs, QuatenusAlarmConfiguration config, QuatenusAlarmWriteResult result,
															 QuatenusWSUtils.onWebServiceResult resultListener) {

		// Cleared first so that fields from an earlier call do not carry into this one.
		result.clear ();

		try {

			AlarmSoapHelper soapHelper = new AlarmSoapHelper (context, prefs, config);


			String realPostUrl = String.format ("%s%s", prefs.getUrl (), WebContstants.srv_activity_alarm_set);

			QuatenusWSUtils wsUtils = new QuatenusWSUtils ();

			String soapResult =  wsUtils.executeSoapRequest (context, prefs, realPostUrl, "\"urn:ISrvEventsSet/SetEventForMobileApplication\"", soapHelper, false, null);
			// A null SOAP response skips parsing and still returns true, leaving result in its
			// cleared state.
			if (soapResult != null) {
				ArrayList <QuatenusAlarmWriteResult> arrayResult = new ArrayList<> ();
				arrayResult.clear ();
				QuatenusWSUtils.parseXML (soapResult, new GetQuatenusAlarmConfigurationWriteResultXMLHandler (arrayResult, new QuatenusEncryptedResult ()));
				// Only the first parsed entry is copied; any further entries are dropped.
				if (arrayResult.size () > 0){
					result.copy (arrayResult.get (0));
				}
				else {
					result.setStatus ("fail");
					result.setDetails (context.getResources ().getString (R.string.alarm_generic_send_error));

					return false;
				}
			}

			return true;
		}
		catch (Throwable e) {
			result.setStatus ("fail");
			result.setDetails (context.getResources ().getString (R.string.alarm_generic_send_error));
		}

		return false;
	}
}
