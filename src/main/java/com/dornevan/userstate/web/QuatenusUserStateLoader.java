/*
 * Fetches the enabled user state configurations of one company. The constructor fixes the company
 * id, and getUrl places it with the culture and time zone in a GET address. getXMLParser returns a
 * GetUserStateXMLHandler that fills the loader's inherited collection of UserState objects.
 */
package com.dornevan.userstate.web;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.userstate.dataobj.UserState;
import com.dornevan.userstate.utils.ServerConstants;
import com.dornevan.userstate.xml.GetUserStateXMLHandler;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This loader retrieves the enabled user state configurations of a company.
 * 
 * 
 */
public class QuatenusUserStateLoader extends QuatenusWSGetLoader<UserState> {

	private int companyId;

	public QuatenusUserStateLoader(int companyId) {
		this.companyId = companyId;
	}

	/**
	 * Same query as the grid loader without the sort parameters. Locale.US keeps the %d company id
	 * in ASCII digits, and only spaces in the time zone id are encoded.
	 */
	@Override
	protected String getUrl(Context context, ApplicationPreferences ap) {

		// build the url using the parameters
		String url = String.format(
				Locale.US,
				"%s%s?filter=&companyIds=%d&cultureInfo=%s&timeZoneInfo=%s&isEnabled=%s",
				ap.getUrl(), ServerConstants.srv_user_state_get,
				this.companyId, QuatenusSystem.getCultureInfo(), ap.getTimeZoneId()
						.replace(" ", "%20"), "true");

		return url;

	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {

		return new GetUserStateXMLHandler((ArrayList) this.collection,
				new QuatenusEncryptedResult());
	}
}
