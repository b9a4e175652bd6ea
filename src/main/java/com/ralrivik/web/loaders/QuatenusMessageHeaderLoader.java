/*
 * Builds the request for the inbound message headers of the GTI user, sorted by server date in
 * descending order, and parses them into QuatenusMessageHeader items. Filter, paging and company
 * and device ids are sent empty; only the time zone, the culture and the showMessage flag vary.
 */
package com.ralrivik.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.utils.ServerConstants;
import com.ralrivik.xml.GetMessagesHeaderXMLHandler;

public class QuatenusMessageHeaderLoader extends QuatenusWSGetLoader<QuatenusMessageHeader> {
	private final String mTimeZone;
	private final boolean mShowMessage;

	public QuatenusMessageHeaderLoader() {
		// By default, uses the time zone from the shared preferences instance and a showMessage of
		// false.
		this(ApplicationPreferences.getInstance().getTimeZoneId(), false);
	}

	public QuatenusMessageHeaderLoader(String timeZone, boolean showMessage) {
		// Spaces are escaped once here, so getUrl uses the stored value directly; a null time zone
		// throws NullPointerException.
		mTimeZone = timeZone.replace(" ", "%20");
		mShowMessage = showMessage;
	}

	@Override
	protected String getUrl(Context ctx, ApplicationPreferences prefs) {
		// No Locale is passed, but every placeholder is %s, so locale number formatting does not
		// apply.
		return String.format(
			"%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&currentPage=&pageSize=&companyIds=&deviceids=&sortColumnName=ServerDate&sortDirection=descending&showMessage=%s",
			prefs.getUrl(),
            ServerConstants.srv_messages_header_get,
			mTimeZone,
            QuatenusSystem.getCultureInfo(),
			mShowMessage ? "true" : "false"
			);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetMessagesHeaderXMLHandler(context, collection, new QuatenusEncryptedResult());
	}
}
