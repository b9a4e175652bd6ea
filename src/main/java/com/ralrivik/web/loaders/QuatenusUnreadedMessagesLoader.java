/*
 * Asks the server for the mobile user's unread message header count and parses it with
 * GetUnreadedMessagesXMLHandler into Integer items. CheckForNewMessages reads the first item as
 * the count.
 */
package com.ralrivik.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.utils.ServerConstants;
import com.ralrivik.xml.GetUnreadedMessagesXMLHandler;
import java.util.Locale;

public class QuatenusUnreadedMessagesLoader extends QuatenusWSGetLoader<Integer> {
	public QuatenusUnreadedMessagesLoader() {
		// Turns on the base loader's paging at 500 per page; getUrl reads pageNumber and pageSize
		// from these base fields.
		isPagingEnabled = true;
		pageSize = 500;
	}
	
	@Override
	protected String getUrl(Context context, ApplicationPreferences prefs) {
		return String.format(Locale.US,
			"%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&currentPage=&pageSize=&companyIds=&deviceids=&currentPage=%d&pageSize=%d&sortColumnName=ServerDate&sortDirection=descending",
			prefs.getUrl(),
            ServerConstants.srv_messages_header_count,
			prefs.getTimeZoneId().replace(" ", "%20"),
			QuatenusSystem.getCultureInfo(),
			pageNumber,
			pageSize
        );
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUnreadedMessagesXMLHandler(collection, new QuatenusEncryptedResult());
	}
}
