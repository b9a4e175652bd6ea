/*
 * Specializes the ticket alarm handler for activity alarms. Each
 * QuatenusActivityAlarmConfiguration element starts a new QuatenusActivityAlarmConfiguration built
 * with the handler's context, and the base class fills it and adds it to the results.
 */
package com.quarotor.xml;

import android.content.Context;

import com.dornevan.xml.QuatenusEncryptedResult;
import com.quarotor.dal.QuatenusActivityAlarmConfiguration;

import java.util.List;

public class GetQuatenusActivityAlamConfigurationTicketXMLHandler<T extends QuatenusActivityAlarmConfiguration> extends GetQuatenusAlamConfigurationTicketXMLHandler<T> {

	public GetQuatenusActivityAlamConfigurationTicketXMLHandler(Context context, List<T> results, QuatenusEncryptedResult encryptedResult) {
		super(context, results, encryptedResult);
	}

	@Override
	protected QuatenusActivityAlarmConfiguration getQuatenusAlarmConfiguration() {
		return new QuatenusActivityAlarmConfiguration(getContext());
	}

	@Override
	protected String getStartElementTag() {
		return "QuatenusActivityAlarmConfiguration";
	}

	/**
	 * No extra tags are read here; the automatic flag is set by the base class, which first checks
	 * for the activity alarm type.
	 */
	@Override
	protected void parseExtra(String uri, String localName, String name) {
	}

}
