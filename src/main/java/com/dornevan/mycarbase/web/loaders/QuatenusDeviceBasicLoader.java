/*
 * Lists devices with a GET to GetDevicesFast, optionally filtered by company and enabled state.
 * The one-argument constructor chains to singleLoad false, and that chains to isEnabled TRUE. A
 * single load asks for one item with paging off; otherwise pages of 500 are requested with paging
 * on. GetDevicesXMLHandler parses the devices into the ArrayList collection.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.GetDevicesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusDeviceBasicLoader extends
	QuatenusWSGetLoader<QuatenusDevice> {

	private int companyId;

	/**
	 * Boxed so that null can mean "send no isEnabled parameter", while TRUE or FALSE is sent as
	 * "true" or "false".
	 */
	private Boolean isEnabled;

	public QuatenusDeviceBasicLoader(int companyId) {
		this(companyId, false);
	}

	public QuatenusDeviceBasicLoader(int companyId, boolean singleLoad) {
	    this(companyId, singleLoad, Boolean.valueOf(true));
	}

	public QuatenusDeviceBasicLoader(int companyId, boolean singleLoad, Boolean isEnabledFlag) {
		super();
		collection = new ArrayList<QuatenusDevice>();
		// For example, QuatenusDeviceBasicLoader(7, true) requests currentPage with pageSize=1 and
		// no further pages, while QuatenusDeviceBasicLoader(7) pages through 500 at a time.
		if (singleLoad) {
			pageSize = 1;
			isPagingEnabled = false;
		} else {
			pageSize = 500;
			isPagingEnabled = true;
		}

		this.companyId = companyId;
		this.isEnabled = isEnabledFlag;
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
		Uri uri = Uri.parse(preferences.getUrl() + "/quatenus10/qdats/SrvDeviceGet.svc/GetDevicesFast");
		Uri.Builder builder = uri.buildUpon();

		builder.appendQueryParameter("timeZoneOffset", preferences.getTimeZoneId());

		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());

		// A companyId of 0 or below leaves out the companyIds parameter entirely instead of
		// sending it.
		if (companyId > 0) {
			builder.appendQueryParameter("companyIds", String.valueOf(companyId));
		}

		if (isEnabled != null) {
			builder.appendQueryParameter("isEnabled", String.valueOf(isEnabled));
		}

		// The inherited page counter and the page size chosen in the constructor go into every URL
		// built.
		builder.appendQueryParameter("currentPage", String.valueOf(pageNumber));
		builder.appendQueryParameter("pageSize", String.valueOf(pageSize));

		uri = builder.build();
		return uri.toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetDevicesXMLHandler(collection, new QuatenusEncryptedResult());
	}

}
