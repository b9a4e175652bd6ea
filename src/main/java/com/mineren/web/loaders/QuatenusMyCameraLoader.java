/*
 * Fetches cameras in range from the GetCamerasInRange web service in pages of 100. It builds a GET
 * URL that includes the current page and hands the XML to a parser that fills the loader's
 * inherited collection.
 */
package com.mineren.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.OnPageRead;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.mineren.dal.QuatenusMyCamera;
import com.mineren.xml.GetCameraInRangeXMLHandler;

import java.util.Locale;

public class QuatenusMyCameraLoader extends QuatenusWSGetLoader<QuatenusMyCamera> {

    public QuatenusMyCameraLoader(OnPageRead onPageRead) {
        super(onPageRead);
        // Paging is switched on with 100 items per request; pageSize and pageNumber feed the URL
        // built in getUrl.
        isPagingEnabled = true;
        pageSize = 100;
    }

    public QuatenusMyCameraLoader() {
        this(null);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences appPreferences) {
        String serverUrl = appPreferences.getUrl();
        String carsURL = "/quatenus10/qdats/SrvGtiGet.svc/GetCamerasInRange";

        // Locale.US keeps the %d numbers in ASCII digits, the time zone is fixed to UTC and the
        // filter is empty; for page 2 the URL ends with '&pagesize=100&currentPage=2'.
        return String.format(Locale.US, "%s%s?filter=&cultureInfo=%s&timeZoneOffset=%s&isEnabled=true&pagesize=%d&currentPage=%d",
                serverUrl,
                carsURL,
                QuatenusSystem.getCultureInfo(),
                "UTC",
                pageSize, pageNumber);
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The parser writes straight into the loader's collection, so parsed cameras need no
        // copying afterwards.
        return new GetCameraInRangeXMLHandler(collection, new QuatenusEncryptedResult());
    }
}
