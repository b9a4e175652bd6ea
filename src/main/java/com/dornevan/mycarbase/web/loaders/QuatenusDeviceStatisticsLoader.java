/*
 * Loads statistics for one device with a secured GET to GetDeviceStatistics and copies the first
 * result into an object the caller supplies. The two-argument constructor uses onlineMode false.
 * In that mode the query sends the current time, formatted by LocalizedDate, as statisticDate,
 * together with onlineMode=false. In online mode statisticDate is empty and onlineMode=true. The
 * query always asks for page 0 with a page size of 1.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusDeviceStatistics;
import com.dornevan.mycarbase.xml.GetDeviceStatisticsXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class QuatenusDeviceStatisticsLoader extends
        QuatenusWSSecureGetLoader<QuatenusDeviceStatistics> {
    
    private int deviceId;

    private final boolean onlineMode;
    
    /**
     * The caller's object is not cleared, so it keeps its earlier values when the reply holds no
     * statistics.
     */
    private QuatenusDeviceStatistics statistics;
    
    public QuatenusDeviceStatisticsLoader(int deviceId, QuatenusDeviceStatistics toCopy) {
        this(deviceId, toCopy, false);
    }
    
    public QuatenusDeviceStatisticsLoader(int deviceId, QuatenusDeviceStatistics toCopy, boolean onlineMode) {
        collection = new ArrayList<QuatenusDeviceStatistics>();
        this.deviceId = deviceId;
        this.statistics = toCopy;
        this.onlineMode = onlineMode;
    }
    
    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        // The time is taken each time getUrl runs, not when the loader is built.
        Date date = new Date();
        String strDate = LocalizedDate.getInstance().invariantDateTimeFormat(date);

        // For example, with onlineMode false and a formatted date holding a space, the space
        // becomes %20 in statisticDate and onlineMode=false is sent. With onlineMode true, the
        // query sends statisticDate= with no value and onlineMode=true.
        return String.format(Locale.US,
                //@formatter:off
                "%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&companyIds=%d&DeviceIds=%d&statisticDate=%s&onlineMode=%s&currentPage=0&pageSize=1",
                //@formatter:on
                preferences.getUrl(),
                "/quatenus10/qdats/SrvDeviceGet.svc/GetDeviceStatistics",
                preferences.getTimeZoneId().replace(" ", "%20"), QuatenusSystem.getCultureInfo(),
                preferences.getCompanyId(), deviceId, onlineMode ? "" : strDate.replace(" ", "%20"), onlineMode ? "true" : "false");
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult parsingTimeCounter) {
        return new GetDeviceStatisticsXMLHandler(
                (ArrayList<QuatenusDeviceStatistics>) collection, parsingTimeCounter);
    }
    
    @Override
    protected void onPostLoad() {
        super.onPostLoad();
        // Only the first element is copied, and only when the list is not empty.
        if (collection.size() > 0) {
            statistics.copy(collection.get(0));
        }
    } 

}
