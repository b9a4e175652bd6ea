/*
 * Requests the body of one message by id and parses it with GetMessageBodyXMLHandler into the
 * loader's collection. The time zone sent is the one given to the constructor, or the stored
 * preference when that one is null or empty.
 */
package com.ralrivik.web.loaders;

import android.content.Context;
import android.text.TextUtils;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.utils.ServerConstants;
import com.ralrivik.xml.GetMessageBodyXMLHandler;
import java.util.Locale;

public class QuatenusMessageBodyLoader extends QuatenusWSGetLoader<QuatenusMessageBody> {
    private long messageId = 0;
    private final String timeZone;

    public QuatenusMessageBodyLoader(String timeZone, long messageId) {
        this.messageId = messageId;
        this.timeZone = timeZone;
    }


    public QuatenusMessageBodyLoader(long messageId) {
        // Passing null makes getUrl fall back to prefs.getTimeZoneId().
        this(null, messageId);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        // companyId is sent empty, and the time zone goes in as given, with no space replacement.
        return String.format(Locale.US, "%s%s?messageId=%d&companyId=&timeZoneOffset=%s",
                prefs.getUrl(),
                ServerConstants.srv_message_body_get,
                messageId,
                TextUtils.isEmpty(timeZone) ? prefs.getTimeZoneId() : timeZone
        );
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetMessageBodyXMLHandler(context, collection, new QuatenusEncryptedResult());
    }
}
