/*
 * Builds the request for one device's statistics and parses the reply with
 * GetDeviceStatisticsForDeviceXMLHandler into a list supplied by the caller. An optional column
 * name limits which statistics columns are returned. The query always asks for resets of all
 * counters to be included.
 */
package com.talroro.professional.web.loaders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.DeviceStatistics;
import com.talroro.professional.xml.GetDeviceStatisticsForDeviceXMLHandler;

import java.util.ArrayList;

public class QuatenusGetDeviceStatisticsForDevice extends QuatenusWSSecureGetLoader<DeviceStatistics> {

    private final ArrayList<DeviceStatistics> mDeviceStatistics;
    private final int mDeviceId;
    /**
     * Optional filter; null or empty means every column.
     */
    private final String mColumnName;

    public QuatenusGetDeviceStatisticsForDevice(int deviceId, ArrayList<DeviceStatistics> deviceStatistics, String columnName) {
        mDeviceStatistics = deviceStatistics;
        mDeviceId = deviceId;
        mColumnName = columnName;
    }

    /**
     * Convenience constructor that requests every column by passing a null filter.
     */
    public QuatenusGetDeviceStatisticsForDevice(int deviceId, ArrayList<DeviceStatistics> deviceStatistics) {
        this(deviceId, deviceStatistics, null);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {

        String baseUrl = preferences.getUrl() + "/quatenus10/qdats/SrvCommunicationsGet.svc/GetDeviceStatisticsForDevice";

        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();

        // TextUtils.isEmpty treats null and "" alike, so either one leaves out columnsFilter.
        if (!TextUtils.isEmpty(mColumnName))
            builder.appendQueryParameter("columnsFilter", mColumnName);

        // Uri.Builder encodes every value, including the time zone id.
        builder.appendQueryParameter("companyIds", String.valueOf(preferences.getCompanyId()));

        builder.appendQueryParameter("deviceIds", String.valueOf(mDeviceId));

        builder.appendQueryParameter("timeZoneOffset", preferences.getTimeZoneId());

        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());

        builder.appendQueryParameter("alwaysIncludeResetAllCountersResets", "true");

        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult encryptedResult) {

        // Fills the caller's list, not the inherited collection.
        return new GetDeviceStatisticsForDeviceXMLHandler(mDeviceStatistics, encryptedResult);
    }
}
