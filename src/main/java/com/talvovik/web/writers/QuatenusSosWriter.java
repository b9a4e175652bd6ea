package com.talvovik.web.writers;

import android.content.Context;

import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.web.writers.QuatenusEventSender;
import com.talvovik.dal.QuatenusSosInfo;

import java.util.Map;

public class QuatenusSosWriter
{
	/**
	 * Returns null when the server took the SOS event, otherwise the reason it was not sent; a
	 * failure while building it is logged and reported as a network error.
	 */
	public String lauchSOS(Context context, ApplicationPreferences prefs, QuatenusSosInfo sosInfo)
	{
		try
		{
			QuatenusEventSender quatenusEventSender = new QuatenusEventSender(context);
			Map<String, String> eventInfo = sosInfo.buildSOSEvent(context);
			return quatenusEventSender.sendEvent(sosInfo.getImei(), sosInfo.getEventNumber(), eventInfo);
		}
		catch (Exception ex)
		{
			Logger.Log("Quatenus", "QuatenusSosWriter::launchSOS", ex.toString(), ex, Logger.LogType.INFO);
			return context.getString(R.string.networkerror_generic);
		}
	}
}
