/*
 * Loads the geo object types of one company through the shared ticket loader. The web call and the
 * XML parser both fill the same collection made in the constructor, and serializeCollection writes
 * that collection back as XML. The company id is also the parent id, and the cache id is a fixed
 * ticket constant.
 */
package com.draroza.ticket.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.draroza.dal.QuatenusGeoObjectType;
import com.draroza.web.loaders.QuatenusGeoObjectTypeLoader;
import com.draroza.xml.GetGeoObjectsTypeXMLHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;
import com.dornevan.ticket.TicketConstants;

public class QuatenusGeoObjectTypesTicketLoader extends QuatenusTicketLoader<QuatenusGeoObjectType> {

	/**
	 * Company whose types are loaded. It is passed to the web loader and also returned as the
	 * parent id.
	 */
	int companyId;

	public QuatenusGeoObjectTypesTicketLoader(int companyId) {
		collection = new ArrayList<QuatenusGeoObjectType>();
		this.companyId = companyId;
	}

	@Override
	protected void loadWebService(Context parent, ApplicationPreferences pref,
			QuatenusWSUtils.onWebServiceResult listener) {

		// A new web loader per call. It fills the shared collection and reports to the caller's
		// listener.
		QuatenusGeoObjectTypeLoader loader = new QuatenusGeoObjectTypeLoader(companyId);
		loader.load(parent, pref, collection, listener);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetGeoObjectsTypeXMLHandler(collection,
				new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// Wraps each type's own XML in a single Rows element, so an empty collection still writes
		// an empty Rows pair.
		serializer.startTag("", "Rows");
		for (QuatenusGeoObjectType recObj : collection) {
			recObj.getXml(serializer);
		}
		serializer.endTag("", "Rows");
	}

	@Override
	protected long getParentId() {
		return companyId;
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 86400 seconds is 24 hours (24 × 3600) before the cached types expire.
		return 86400;
	}

	@Override
	protected long getCacheId() {
		// Nunca poner el mismo cache id de otro objeto.
		return TicketConstants.TIID_GEO_OBJECTS_TYPES;
	}

}
