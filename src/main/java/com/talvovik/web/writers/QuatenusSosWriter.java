package com.talvovik.web.writers;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.web.writers.QuatenusEventSender;
import com.talvovik.dal.QuatenusSosInfo;

import java.util.Map;

public class QuatenusSosWriter
{
	/**
	 * Any failure while building or sending is logged and swallowed, so the caller gets no error.
	 */
	public void lauchSOS(Context context, ApplicationPreferences prefs, QuatenusSosInfo sosInfo)
	{
		try
		{
			QuatenusEventSender quatenusEventSender = new QuatenusEventSender(context);
			Map<String, String> eventInfo = sosInfo.buildSOSEvent(context);
			quatenusEventSender.sendEvent(sosInfo.getImei(), sosInfo.getEventNumber(), eventInfo);
		}
		catch (Exception ex)
		{
			Logger.Log("Quatenus", "QuatenusSosWriter::launchSOS", ex.toString(), ex, Logger.LogType.INFO);
		}
	}
}
