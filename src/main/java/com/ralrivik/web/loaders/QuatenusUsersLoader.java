/*
 * Fetches the users of one company page by page and parses them with GetUsersXMLHandler into
 * QuatenusUser items. Paging is on at 250 per page, and the base loader's pageNumber fills
 * currentPage in the URL.
 */
package com.ralrivik.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.utils.ServerConstants;
import com.ralrivik.xml.GetUsersXMLHandler;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusUsersLoader extends QuatenusWSGetLoader<QuatenusUser> {
	/**
	 * Sent as companyIds; the -1 default is always replaced by the constructor argument.
	 */
	protected int companyId = -1;
	
	public QuatenusUsersLoader(int companyId) {
		this.companyId = companyId;
        // Starts with an empty list for the parser to fill.
        collection = new ArrayList<QuatenusUser>();
		isPagingEnabled = true;
		pageSize = 250;
	}

	@Override
	protected String getUrl(Context ctx, ApplicationPreferences prefs) {
		return String.format(Locale.US,
			"%s%s?filter=&deviceIds=&timezoneOffset=%s&cultureInfo=%s&companyIds=%d&currentPage=%d&pageSize=%d&sortColumnName=&sortDirection=",
			prefs.getUrl(),
            ServerConstants.srv_users_get,
			prefs.getTimeZoneId().replace(" ", "%20"),
            QuatenusSystem.getCultureInfo(),
			companyId,
			pageNumber,
			pageSize
			);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUsersXMLHandler(collection, new QuatenusEncryptedResult());
	}
}
