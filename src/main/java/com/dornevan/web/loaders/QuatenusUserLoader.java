/*
 * Fetches users filtered by login or by user id, with paging enabled at 250 users per page, and
 * parses them into collection. getUrl reads the base loader's pageNumber on every call, so each
 * page requested gets its own URL.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetUsersXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.Locale;

public class QuatenusUserLoader extends QuatenusWSGetLoader<QuatenusUser> {
	
	private int userId;
	private String login;
	
	public QuatenusUserLoader(int userId){
		this(userId, null);
	}
	
	public QuatenusUserLoader(int userId, String login){
		this.userId = userId;
		this.login = login;
		// Switches on the base loader's paging with a page size of 250.
		this.isPagingEnabled = true;
        this.pageSize = 250;
	}

	protected String getUrl(Context context, ApplicationPreferences appPreferences) {
		// The filter is the login when it is non-null and non-empty, and otherwise the user id as
		// text. For example, user id 42 with a null login gives filter=42. The login is inserted
		// without URL encoding.
		return String.format(
                Locale.US,
                "%s%s?filter=%s&deviceIds=&timezoneOffset=%s&cultureInfo=%s&companyIds=&currentPage=%d&pageSize=%d&sortColumnName=&sortDirection=",
                appPreferences.getUrl(),
                "/quatenus10/qdats/SrvConfigurationsGet.svc/GetUsers",
                (login != null && !login.isEmpty() ? login : String.valueOf(userId)),
                "UTC",
                QuatenusSystem.getCultureInfo(),
                pageNumber,
                pageSize
        );
	}

	/**
	 * The handler appends parsed users to the shared collection.
	 */
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUsersXMLHandler(collection, new QuatenusEncryptedResult());
	}
}
