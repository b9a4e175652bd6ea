/*
 * Builds the GET URL for a page of outbound message headers for this mobile device and parses the
 * reply with the same header handler as the inbound loader. The query layout matches the inbound
 * one and only the service path differs. The caller gives the message id to start from, and each
 * request asks for up to 50 rows, which the base loader parses into its collection.
 */
package com.ralrivik.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.utils.ServerConstants;
import com.ralrivik.xml.GetMessagesHeaderXMLHandler;
import java.util.Locale;

public class QuatenusAllOutboundMessagesHeaderForMobile extends QuatenusWSGetLoader<QuatenusMessageHeader> {
    /**
     * Row limit sent as maxRows; callers move between pages through startMessageId.
     */
    private final static int maxRows = 50;

    private final String applicationName;
    private final String applicationVersion;
    private final long startMessageId;

    public QuatenusAllOutboundMessagesHeaderForMobile(String applicationName, String applicationVersion, long startMessageId) {
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.startMessageId = startMessageId;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        // The US locale keeps numbers in ASCII digits, and only spaces in the time zone id are
        // escaped, as %20. Example: start id 0 with time zone "GMT Standard Time" yields
        // "startQOSDMessageId=0&maxRows=50&timeZoneOffset=GMT%20Standard%20Time".
        return String.format(Locale.US,
                "%s%s?applicationName=%s&applicationVersion=%s&deviceOperatingSystem=Android&deviceUniqueIdentifier=%s&startQOSDMessageId=%d&maxRows=%d&timeZoneOffset=%s&cultureInfo=%s",
                prefs.getUrl(),
                ServerConstants.srv_messages_all_outbound_headers_mobile_get,
                applicationName,
                applicationVersion,
                DeviceUtils.getDeviceIMEI(context),
                startMessageId,
                maxRows,
                prefs.getTimeZoneId().replace(" ", "%20"),
                QuatenusSystem.getCultureInfo()
        );
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetMessagesHeaderXMLHandler(context, collection, new QuatenusEncryptedResult());
    }
}
