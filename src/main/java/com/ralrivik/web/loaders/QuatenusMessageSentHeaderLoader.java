/*
 * Builds the request for messages the GTI user has sent, in the same query layout as the inbound
 * header loader, and parses the replies with the same header handler. The time zone and
 * showMessage come from the constructor and default to the stored time zone and false.
 */
package com.ralrivik.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.utils.ServerConstants;
import com.ralrivik.xml.GetMessagesHeaderXMLHandler;

/**
 * Loader of outbound messages
 */
public class QuatenusMessageSentHeaderLoader extends QuatenusWSGetLoader<QuatenusMessageHeader> {
    private final String timeZone;
    private final boolean showMessage;

    public QuatenusMessageSentHeaderLoader() {
        this(ApplicationPreferences.getInstance().getTimeZoneId(), false);
    }

    public QuatenusMessageSentHeaderLoader(String timeZone, boolean showMessage) {
        // Spaces become %20 here, and a null time zone throws NullPointerException.
        this.timeZone = timeZone.replace(" ", "%20");
        this.showMessage = showMessage;
    }

    @Override
    protected String getUrl(Context ctx, ApplicationPreferences prefs) {
        return String.format(
                "%s%s?filter=&timeZoneOffset=%s&cultureInfo=%s&currentPage=&pageSize=&companyIds=&deviceids=&sortColumnName=ServerDate&sortDirection=descending&showMessage=%s",
                prefs.getUrl(),
                ServerConstants.srv_messages_sent_header_get,
                timeZone.replace(" ", "%20"),
                QuatenusSystem.getCultureInfo(),
                showMessage ? "true" : "false"
        );
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetMessagesHeaderXMLHandler(context, collection, new QuatenusEncryptedResult());
    }
}
