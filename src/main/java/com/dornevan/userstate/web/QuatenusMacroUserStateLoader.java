/*
 * Fetches the macro user states with a web-service GET. getUrl builds the request address from the
 * configured server URL and the current culture. getXMLParser returns a
 * GetMacroUserStateXMLHandler that parses the reply into the loader's inherited collection.
 */
package com.dornevan.userstate.web;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.userstate.dataobj.MacroUserState;
import com.dornevan.userstate.utils.ServerConstants;
import com.dornevan.userstate.xml.GetMacroUserStateXMLHandler;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This loader works as the Macro User State Loader.
 * 
 */
public class QuatenusMacroUserStateLoader extends
		QuatenusWSGetLoader<MacroUserState> {


	/**
	 * The filter is left empty and the culture goes under the name cultureName, inserted without
	 * URL escaping.
	 */
	@Override
	protected String getUrl(Context context, ApplicationPreferences ap) {

		// build the url using the parameters
		String url = String.format(Locale.US, "%s%s?filter=&cultureName=%s",
				ap.getUrl(), ServerConstants.srv_macro_user_state_get,
				QuatenusSystem.getCultureInfo());

		return url;
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {

		return new GetMacroUserStateXMLHandler((ArrayList) this.collection,
				new QuatenusEncryptedResult());
	}
}
