/*
 * Builds the GET URL for a page of inbound message headers for this mobile device and parses the
 * reply into QuatenusMessageHeader items with GetMessagesHeaderXMLHandler. The base loader calls
 * getUrl and getXMLParser and supplies the context and the collection that the handler fills.
 * Paging works by message id: the caller passes the id to start from, and each request asks for at
 * most 50 rows.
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

public class QuatenusAllInboundMessagesHeaderForMobile extends QuatenusWSGetLoader<QuatenusMessageHeader> {
    /**
     * Sent as maxRows on every request; the next page is reached by changing startMessageId, not a
     * page number.
     */
    private final static int maxRows = 50;

    private final String applicationName;
    private final String applicationVersion;
    private final long startMessageId;

    public QuatenusAllInboundMessagesHeaderForMobile(String applicationName, String applicationVersion, long startMessageId) {
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.startMessageId = startMessageId;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        // Locale.US keeps the %d digits in ASCII. Spaces in the time zone id become %20, and the
        // other values are inserted as they are. Example: start id 120 yields
        // "...startQOSDMessageId=120&maxRows=50...".
        return String.format(Locale.US,
                "%s%s?applicationName=%s&applicationVersion=%s&deviceOperatingSystem=Android&deviceUniqueIdentifier=%s&startQOSDMessageId=%d&maxRows=%d&timeZoneOffset=%s&cultureInfo=%s",
                prefs.getUrl(),
                ServerConstants.srv_messages_all_inbound_headers_mobile_get,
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
