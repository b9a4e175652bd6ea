/*
 * Fetches the lock status of one device, with the application PIN placed in the query. getUrl
 * first makes sure a secure connection exists. If one cannot be set up, it reports this to the
 * listener, clears the stored PIN and returns an empty URL. onPostLoad copies the first parsed
 * response into the object the caller passed in, so the caller needs no access to the collection.
 */
package com.talroro.web.loader;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.dal.QuatenusLockingResponse;
import com.talroro.utils.ServerConstants;
import com.talroro.xml.GetLockingResponseXMLHandler;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusSecurityStatusLoader  extends QuatenusWSGetLoader<QuatenusLockingResponse>  {
    int deviceId;
    QuatenusLockingResponse response;
    /**
     * Called in getUrl when initSecureConnection runs, and told of a security issue if the secure
     * connection still fails.
     */
    QuatenusWSUtils.onWebServiceResult secureListener;

    public QuatenusSecurityStatusLoader(int deviceId, QuatenusLockingResponse response, QuatenusWSUtils.onWebServiceResult listener) {
        super();
        // A fresh ArrayList, which is what makes the cast in getXMLParser hold.
        this.collection = new ArrayList<QuatenusLockingResponse>();
        this.deviceId = deviceId;
        this.response = response;
        this.secureListener = listener;
    }


    @Override
    protected String getUrl(Context context, ApplicationPreferences pref) {
        // Locale.US keeps %d in ASCII digits. String.format does no URL encoding, so spaces in the
        // time zone id are replaced by hand: "W. Europe" becomes "W.%20Europe". The PIN is
        // inserted as it is.
        String url = String.format(Locale.US, "%s%s?cultureInfo=%s&timeZoneOffset=%s&deviceId=%d&pin=%s", pref.getUrl(), ServerConstants.srv_security_status, QuatenusSystem.getCultureInfo(),
                pref.getTimeZoneId().replace(" ", "%20"), deviceId, pref.getCurrentApplicationPin());

        // Set up only when no secure connection exists yet; the check below runs again because
        // setting it up may fail.
        if (!ApplicationPreferences.getInstance(context).hasSecureConnection()) {
            ApplicationPreferences.getInstance(context).initSecureConnection(context, secureListener);
        }

        //without a secure connection no url is returned and the pin is cleared
        if (ApplicationPreferences.getInstance(context).hasSecureConnection())
            return url;
        else {
            // On failure the listener is told first, then the stored PIN is cleared, so the next
            // isPinFilled check in ActionsLockMenu sees no PIN.
            secureListener.informSecurityIssue(context.getResources().getString(R.string.unable_to_start_secure_connection));
            ApplicationPreferences.getInstance().setCurrentApplicationPin(null);
            return "";
        }
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetLockingResponseXMLHandler((ArrayList<QuatenusLockingResponse>) collection, new QuatenusEncryptedResult());
    }

    @Override
    protected void onPostLoad() {
        super.onPostLoad();
        // An empty result leaves the caller's response unchanged; in ActionsLockMenu that is a
        // new, default object.
        if (collection.size() > 0) {
            response.copy(collection.get(0));
        }
    }
}
