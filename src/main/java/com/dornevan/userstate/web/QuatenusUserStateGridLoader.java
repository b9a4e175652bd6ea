/*
 * Fetches the enabled user state configurations of one company, with an ordering requested from
 * the server for a grid. The constructor fixes the company id. getUrl puts that id into a GET
 * address together with culture, time zone and sort parameters. getXMLParser returns a
 * GetUserStateGridXMLHandler that fills the loader's inherited collection.
 */
package com.dornevan.userstate.web;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.userstate.dataobj.UserStateGrid;
import com.dornevan.userstate.utils.ServerConstants;
import com.dornevan.userstate.xml.GetUserStateGridXMLHandler;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This loader retrieves the enabled user state configurations of a company,
 * sorted for the grid.
 * 
 * 
 */
public class QuatenusUserStateGridLoader extends
		QuatenusWSGetLoader<UserStateGrid> {

	private int companyId;

	public QuatenusUserStateGridLoader(int companyId) {
		this.companyId = companyId;
	}

	/**
	 * Only spaces are encoded, as %20, in the time zone id and in the sort lists. Four column
	 * names and four directions each go as one space-separated value, so "DESC ASC ASC ASC" is
	 * sent as DESC%20ASC%20ASC%20ASC.
	 */
	@Override
	protected String getUrl(Context context, ApplicationPreferences ap) {

		// build the url using the parameters
		String url = String
				.format(Locale.US,
						"%s%s?filter=&companyIds=%d&cultureInfo=%s&timeZoneInfo=%s&isEnabled=%s&sortColumnName=%s&sortDirection=%s",
						ap.getUrl(), ServerConstants.srv_user_state_get,
						this.companyId, QuatenusSystem.getCultureInfo(),
						ap.getTimeZoneId().replace(" ", "%20"), "true",
						"IsSuperState Code ParentUserStateConfigurationId UserStateConfigurationId"
								.replace(" ", "%20"),
						"DESC ASC ASC ASC".replace(" ", "%20"));

		return url;

	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {

		return new GetUserStateGridXMLHandler((ArrayList) this.collection,
				new QuatenusEncryptedResult());
	}

}
