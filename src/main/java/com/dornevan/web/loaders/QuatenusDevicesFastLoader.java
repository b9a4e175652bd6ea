/*
 * Loads devices from the fast device endpoint in pages of 100. Every constructor funnels into the
 * seven-argument one, which stores the filters and turns on paging. getUrl turns those filters,
 * plus the inherited pageNumber, into a query for each page. Parsed devices go into a fresh list
 * shared with the handler, and the optional OnPageRead callback is passed to the base class.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.GetDevicesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusDevicesFastLoader extends QuatenusWSSecureGetLoader<QuatenusDevice> {

    private final String filter;
	private final String deviceTrackedObjectType;
	private final Boolean qosd;
	private Boolean isEnabled;
	private int[] deviceIds;
	private int[] companyIds;

    /**
     * Loads all devices in a synchronize way.
     */
    public QuatenusDevicesFastLoader(Boolean isEnabled, int[] companyIds) {
        // The cast picks the OnPageRead overload. A bare null would match both this and the int[]
        // deviceIds constructor and would not compile.
        this(isEnabled, companyIds, (OnPageRead<QuatenusDevice>) null);
    }
	
	/**
	 * Loads all devices in an asynchronous way.
	 */
    public QuatenusDevicesFastLoader(Boolean isEnabled, int[] companyIds, OnPageRead<QuatenusDevice> onPageRead) {
	    this(null, isEnabled, companyIds, null, onPageRead);
    }

    public QuatenusDevicesFastLoader(Boolean isEnabled, int[] companyIds, int[] deviceIds) {
        this(isEnabled, companyIds, deviceIds, null);
    }

    public QuatenusDevicesFastLoader(Boolean isEnabled, int[] companyIds, int[] deviceIds, OnPageRead<QuatenusDevice> onPageRead) {
        this(null, isEnabled, companyIds, deviceIds, onPageRead);
    }

    public QuatenusDevicesFastLoader(String filter, Boolean isEnabled, int[] companyIds, int[] deviceIds, OnPageRead<QuatenusDevice> onPageRead) {
		this(filter, null, null, isEnabled, companyIds, deviceIds, onPageRead);
	}

    /**
     * A null filter, tracked object type, qosd, isEnabled or id array leaves that parameter out of
     * the query.
     */
    public QuatenusDevicesFastLoader(String filter, String deviceTrackedObjectType, Boolean qosd, Boolean isEnabled, int[] companyIds, int[] deviceIds, OnPageRead<QuatenusDevice> onPageRead) {
        super(onPageRead);

        this.filter = filter;
        this.deviceTrackedObjectType = deviceTrackedObjectType;
        this.qosd = qosd;

        isPagingEnabled = true;
		pageSize = 100;

        this.isEnabled = isEnabled;
		collection = new ArrayList<>();

        this.companyIds = companyIds;
        this.deviceIds = deviceIds;
    }

    @Override
    protected String getUrl(Context ctx, ApplicationPreferences app) {
        final Uri.Builder builder = Uri.parse(app.getUrl() + "/quatenus10/qdats/SrvDeviceGet.svc/GetDevicesFast").buildUpon();

        // Each optional parameter is appended only when set. For example, companyIds {3, 7} is
        // joined to companyIds=3,7.
        if (filter != null) {
            builder.appendQueryParameter("filter", filter);
        }

        if (companyIds != null) {
            builder.appendQueryParameter("companyIds", ArrayUtils.join(",", companyIds));
        }

        if (deviceIds != null) {
            builder.appendQueryParameter("deviceIds", ArrayUtils.join(",", deviceIds));
        }

        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		
		if (isEnabled != null) {
			builder.appendQueryParameter("isEnabled", String.valueOf(isEnabled));
		}

        // Unlike the other checks, an empty string is treated like null and skipped.
        if (!TextUtils.isEmpty(deviceTrackedObjectType)) {
            builder.appendQueryParameter("deviceTrackedObjectType", deviceTrackedObjectType);
        }

        if (qosd != null) {
            // qosd is sent as 1 or 0, not as true or false like isEnabled.
            builder.appendQueryParameter("qosd", qosd ? "1" : "0");
        }

        builder.appendQueryParameter("timeZoneOffset", app.getTimeZoneId());

		builder.appendQueryParameter("pageSize", String.valueOf(pageSize));
        // pageNumber comes from the base class and changes per request, so the URL is rebuilt for
        // each page.
        builder.appendQueryParameter("currentPage", String.valueOf(pageNumber));

        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
        return new GetDevicesXMLHandler(collection, result);
    }
}
