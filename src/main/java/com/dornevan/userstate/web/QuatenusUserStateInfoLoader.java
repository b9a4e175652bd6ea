/*
 * Fetches the latest user state of each user in a set. The ids are kept as an int array, and
 * getUrl joins them with commas into the userIds parameter of a GET address. getXMLParser returns
 * a GetUserStateInfoXMLHandler that fills the loader's inherited collection.
 */
package com.dornevan.userstate.web;

import android.content.Context;

import com.google.common.primitives.Ints;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.userstate.xml.GetUserStateInfoXMLHandler;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

/**
 * Loader que permite obtener la información de usuario state
 * 
 */
public class QuatenusUserStateInfoLoader extends
		QuatenusWSGetLoader<UserStateInfo> {

	private int[] userIDs;

	/**
	 * Guava's Ints.toArray copies the list into a new int array and throws NullPointerException if
	 * the list or any element is null.
	 */
	public QuatenusUserStateInfoLoader(List<Integer> userIDs) {
		this(Ints.toArray(userIDs));

	}

	/**
	 * Stores the caller's array itself, not a copy, so later changes to that array alter the ids
	 * in the next URL built.
	 */
	public QuatenusUserStateInfoLoader(int[] employeeIDs) {
		this.userIDs = employeeIDs;
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences ap) {
		String ids = ArrayUtils.join(",", this.userIDs);
		// build the url using the parameters
		String url = String.format(
				"%s%s?filter=&userIds=%s&cultureInfo=%s&timeZoneOffset=%s",
				ap.getUrl(),
				"/quatenus10/qdats/SrvConfigurationsGet.svc/GetLastUserStatesByUserIds",
				ids, QuatenusSystem.getCultureInfo(), ap.getTimeZoneId().replace(" ", "%20"));

		return url;
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUserStateInfoXMLHandler(this.collection,
				new QuatenusEncryptedResult());
	}

}
