/*
 * Requests the major messages for a group of users in a single GET call. The ids are joined into
 * one comma-separated parameter, and Uri.Builder encodes every query value. The parser also needs
 * the inherited context field, which load sets before getUrl and parse run.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.xml.GetMajorMessageXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusUsersMajorMessageLoader extends QuatenusWSGetLoader<QuatenusMajorMessage> {
	public QuatenusUsersMajorMessageLoader(int usersIds[]) {
		this.usersIds = usersIds;
	}
	/**
	 * The field initializer runs before the constructor body, so the array passed in replaces it;
	 * a null array makes getUserIdsString throw a NullPointerException.
	 */
	private int usersIds[] = {};
	public final static int MAX_USER_PER_PAGE = 100;
	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
		Uri.Builder builder = Uri.parse(preferences.getUrl() + "/quatenus10/QDats/SrvQOSDMessageGet.svc/GetMajorMessageForUserForMobileCheckPoint").buildUpon();
		// The preferences time zone id is sent a few lines below, unlike the fixed UTC used by
		// other loaders.
		builder.appendQueryParameter("userIds", getUserIdsString());
		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		builder.appendQueryParameter("timeZoneOffset", preferences.getTimeZoneId());
		builder.appendQueryParameter("messageVisualizationType", "0");
		builder.appendQueryParameter("applicationName", DeviceUtils.getAppDescription(ApplicationContextWrapper.getAppContext()));

		return  builder.build().toString();		
	}

	/**
	 * Joins the ids without a trailing separator: {5, 9, 12} gives "5,9,12", one id gives just
	 * that id, and an empty array gives "".
	 */
	private String getUserIdsString() {
		StringBuilder sb = new StringBuilder();
		
		if (usersIds.length > 0) {
			sb.append(usersIds[0]);
			final int size = usersIds.length;
			for (int index = 1; index < size; index++) {
				sb.append(",");
				sb.append(usersIds[index]);
			}
		}
		return sb.toString();
	}
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		// context is the base-class field assigned during load, not a parameter of this method.
		return new GetMajorMessageXMLHandler(context, collection, new QuatenusEncryptedResult());
	}

}
