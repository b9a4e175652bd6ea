/*
 * Builds the GET address for the user states history service and supplies the parser that fills
 * the inherited collection with UserStateHistory rows. The base GET loader calls getUrl, runs the
 * request and then hands the response to the parser from getXMLParser. The user and date filters
 * are optional: a null constructor argument leaves its query parameter out completely.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.UserStateHistory;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetUserStatesHistoryXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusUserStatesHistoryLoader extends QuatenusWSGetLoader<UserStateHistory> {

	/**
	 * Null means the matching query parameter is not sent.
	 */
	private Long usersId = null;
	private Long dateStartEpoch = null;
	private Long dateFinishEpoch = null;
	
	public QuatenusUserStatesHistoryLoader(Long usersId, Long dateStartEpoch, Long dateFinishEpoch) {
		this.usersId = usersId;
		this.dateStartEpoch = dateStartEpoch;
		this.dateFinishEpoch = dateFinishEpoch;
	}
	
	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
		StringBuilder url = new StringBuilder();
		url.append(preferences.getUrl());
		url.append("/Quatenus10/QDats/SrvConfigurationsGet.svc/GetUsersStatesHistory");
		url.append("?");
		// The filter parameter is always sent with an empty value.
		url.append("filter=");
		url.append("&");
		url.append("cultureInfo=" + QuatenusSystem.getCultureInfo());
		url.append("&");
		// The offset is always the literal UTC, not the device's zone.
		url.append("timeZoneOffset=" + "UTC");
		url.append("&");
		url.append("companyIds=" + preferences.getCompanyId());
		if (usersId != null) {
			url.append("&");
			url.append("userId=" + usersId);
		}
		if (dateStartEpoch != null) {
			url.append("&");
			// Epoch values arrive in milliseconds and are sent in seconds; integer division
			// truncates, so 1700000000999 becomes 1700000000.
			url.append("startDateEpoch=" + dateStartEpoch / 1000);
		}
		if (dateFinishEpoch != null) {
			url.append("&");
			url.append("finishDateEpoch=" + dateFinishEpoch / 1000);
		}
		return url.toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUserStatesHistoryXmlHandler(collection, new QuatenusEncryptedResult());
	}

}
