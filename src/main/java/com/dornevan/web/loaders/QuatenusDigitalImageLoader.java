/*
 * Loads the gallery images attached to one entity. The GET query is built with String.format, and
 * the reply is parsed into a list created by the constructor.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusDigitalImage;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetQuatenusDigitalImageXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusDigitalImageLoader extends QuatenusWSGetLoader<QuatenusDigitalImage> {

	private int entityId;
	private String entityType;

	public QuatenusDigitalImageLoader(int entityId, String entityType) {
		// Creating an ArrayList here makes the cast in getXMLParser hold.
		collection = new ArrayList<QuatenusDigitalImage>();
		this.entityId = entityId;
		this.entityType = entityType;
	}

	@Override
	protected String getUrl(Context ctx, ApplicationPreferences app) {
		// Locale.US keeps the company and entity ids in ASCII digits. The time zone is fixed to
		// UTC, and entityType is inserted as given, without encoding.
		return String.format(Locale.US, "%s%s?cultureInfo=%s&timeZoneOffset=%s&companyId=%d&entityId=%d&entityType=%s",
				app.getUrl(),"/quatenus10/QDats/SrvGtiGet.svc/GetGalleryObjects", QuatenusSystem.getCultureInfo(), "UTC", app.getCompanyId(), entityId, entityType);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetQuatenusDigitalImageXmlHandler((ArrayList<QuatenusDigitalImage>) collection, new QuatenusEncryptedResult());
	}

}
