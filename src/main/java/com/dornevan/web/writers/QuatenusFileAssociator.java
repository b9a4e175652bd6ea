/*
 * Attaches an already uploaded file to an object through the AssociateUploadedFile method. The two
 * overrides supply the base loader with its request address and its answer parser. getUrl builds a
 * GET address from the item and the preferences. getXMLParser hands collection to a handler that
 * fills it with QuatenusFileAssociatorResult entries.
 */
package com.dornevan.web.writers;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusFileAssociatorItem;
import com.dornevan.dal.QuatenusFileAssociatorResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.dornevan.xml.QuatenusFileAssociatorResultXmlHandler;

import java.util.ArrayList;

/**
 * Attaches a file already uploaded to the server (by its upload id) to an object of the user's
 * company, so it becomes one of the object's digital objects. The answer lists the uploaded file
 * with its status.
 */
public class QuatenusFileAssociator extends QuatenusWSGetLoader<QuatenusFileAssociatorResult> {

	private final QuatenusFileAssociatorItem item;

	public QuatenusFileAssociator(QuatenusFileAssociatorItem item) {
		this.item = item;
		// collection must exist before getXMLParser passes it to the handler that fills it.
		collection = new ArrayList<QuatenusFileAssociatorResult>();
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
		// appendQueryParameter percent-encodes each value, so object types containing spaces or
		// symbols still form a valid address.
		Uri.Builder builder = Uri.parse(preferences.getUrl() + "/Quatenus10/QDats/SrvGtiSet.svc/AssociateUploadedFile").buildUpon();
		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		// The company is taken from the preferences, not from item.
		builder.appendQueryParameter("companyId", String.valueOf(preferences.getCompanyId()));
		builder.appendQueryParameter("objectType", item.getObjectType());
		builder.appendQueryParameter("objectId", String.valueOf(item.getObjectId()));
		// The upload id sent to the server is the item's QuatenusImageId.
		builder.appendQueryParameter("fileUploadId", String.valueOf(item.getQuatenusImageId()));
		return builder.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		// A new handler is built on each call, but all of them write into the same collection
		// list.
		return new QuatenusFileAssociatorResultXmlHandler(collection, new QuatenusEncryptedResult());
	}
}
