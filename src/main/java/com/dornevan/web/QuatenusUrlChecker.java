/*
 * Upgrades the stored server base URL from http to https when the server shows it has moved. check
 * looks at an OkHttp response that was redirected onto https and then calls redirected. redirected
 * probes a heartbeat endpoint over http, and on a redirect code probes it again over https, saving
 * the https base URL only when that second probe answers 200. checkServerBR separately swaps a
 * base URL under one fixed host for the first default server entry, once that entry passes a
 * server check. Both write through the shared ApplicationPreferences instance and persist with
 * save.
 */
package com.dornevan.web;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.Constants;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Request;
import okhttp3.Response;

public class QuatenusUrlChecker {

    private static final String LOG_TAG = "QuatenusUrlChecker";
    
    public synchronized static void check(Context context, Response response) {

        ApplicationPreferences prefs = ApplicationPreferences.getInstance(context);

        if(!prefs.getUrl().contains("http://")) {
            //Url is https
            return;
        }

        Response priorResponse = response.priorResponse();
        Request request = response.request();

        if(request != null) {

            if(request.isHttps()) {

                // The final request ended on https and the response before it was a redirect, so
                // the server moved the call.
                boolean changed = priorResponse != null && priorResponse.isRedirect();

                if(changed) {
                    // redirected runs inside the synchronized check, so probes and preference
                    // writes from concurrent calls do not overlap.
                    redirected();
                }
            }
        }

    }

    private static void redirected() {

        ApplicationPreferences prefs = ApplicationPreferences.getInstance();
        String heartBeatUrl = String.format("%s%s", prefs.getUrl(), "/Quatenus10/QDats/SrvHeartbeatGet.svc/GetStatus");

        URL url;
        int responseCode = 0;
        HttpURLConnection httpConnection;
        try {
            url = new URL(heartBeatUrl);
            httpConnection = (HttpURLConnection) url.openConnection();

            httpConnection.setDoInput(true);
            httpConnection.connect();
            responseCode = httpConnection.getResponseCode();
            httpConnection.disconnect();

            // Only a code accepted by isResspondeRedirected triggers the https probe; any other
            // code, including 200, leaves the URL as it is.
            if(isResspondeRedirected(responseCode)) {

                heartBeatUrl = heartBeatUrl.replaceFirst("http://", "https://");

                url = new URL(heartBeatUrl);
                httpConnection = (HttpURLConnection) url.openConnection();

                httpConnection.setDoInput(true);
                httpConnection.connect();
                responseCode = httpConnection.getResponseCode();
                httpConnection.disconnect();

                if(responseCode == HttpURLConnection.HTTP_OK) {

                    // The stored base URL is rewritten and saved, not the heartbeat URL.
                    String newHttpsUrl = prefs.getUrl().replaceFirst("http://", "https://");
                    prefs.setUrl(newHttpsUrl);
                    prefs.save();
                }
            }

        } catch (MalformedURLException ex) {
            // Failures are only logged, and the stored URL stays unchanged.
            LogUtils.d(LOG_TAG, ex.toString());
        } catch (IOException ex) {
            LogUtils.d(LOG_TAG, ex.toString());
        }
    }

    public static void checkServerBR(Context context) {

        ApplicationPreferences prefs = ApplicationPreferences.getInstance(context);

        String httpPrefix = "http://fleet-trackers.example/";
        String httpsPrefix = "https://fleet-trackers.example/";
        // Drops the trailing slash from each prefix (29 of 30 characters for http, 30 of 31 for
        // https), so a base URL that is just the bare host also matches.
        httpPrefix = httpPrefix.substring(0, 29);
        httpsPrefix = httpsPrefix.substring(0, 30);

        if (prefs.getUrl().startsWith(httpPrefix) || prefs.getUrl().startsWith(httpsPrefix)) {

            // The base URL is replaced only when the first value of the check result confirms the
            // first default entry as a server.
            if (NetworkUtils.isQuatenusServer(context, Constants.SYNC_SERVER_DEFAULT_PTBR.get(0)).first) {

                prefs.setUrl(Constants.SYNC_SERVER_DEFAULT_PTBR.get(0));
                prefs.save();
            }
        }
    }

    /**
     * Returns true for 301, 302, 303, 307 and 308, and false for every other code, including 304.
     */
    private static boolean isResspondeRedirected(int responseCode) {

        if( responseCode == 302){
            return true;
        }

        if( responseCode == 301) {
            return true;
        }

        if( responseCode == 303) {
            return true;
        }

        if( responseCode == 307) {
            return true;
        }

        if( responseCode == 308) {
            return true;
        }

        return false;
    }
}
