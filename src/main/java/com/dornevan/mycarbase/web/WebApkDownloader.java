/*
 * Talks to the update server in two steps. checkForNewVersion sends a query request; when the
 * server reports an update, it adds an UpdaterListItem that carries the same URL with the query
 * flag switched off. getNewVersion later fetches such a URL and returns the response body as
 * bytes. Both calls execute synchronously, and both log and swallow errors instead of throwing
 * them.
 */
package com.dornevan.mycarbase.web;

import android.content.Context;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.updater.adapters.UpdaterListItem;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class WebApkDownloader {

    public static boolean checkForNewVersion(Context context,
                                             ApplicationPreferences preferences,
                                             String url, String appname, int versionCode, String os,
                                             String imei, String user, ArrayList<UpdaterListItem> updaterList) {
        try {
            // The isquery value is left as a placeholder so that one formatted URL gives both
            // forms: true for this query, and false for the download URL stored in the list item.
            URL myURL = new URL(String.format("%s%s?appname=%s&appcurrentversion=%s&appos=%s&isquery=###&id=%s&user=%s",
                    MyCarApplicationPreferences.getInstance(context).getUrlUpdateServer(),
                    "/quatenus10/qdats/SrvQuatenusMXAppUpdater.aspx",
                    appname,
                    String.valueOf(versionCode),
                    os,
                    imei,
                    user));

            OkHttpClient mClient = NetworkUtils.getOKHttpClient(context, myURL.toString());

            Request request = new Request.Builder()
                    .url(myURL.toString().replace("###", "true"))
                    .build();

            Response response = mClient.newCall(request).execute();
            String res = QuatenusWSUtils.getResponseString(response);

            // StringTokenizer skips empty fields, so a reply such as true;a;;b;c gives four tokens
            // and the size check below ignores it.
            StringTokenizer st = new StringTokenizer(res, ";");

            ArrayList<String> resArray = new ArrayList<String>();
            while (st.hasMoreTokens()) {
                resArray.add(st.nextToken());
            }

            // Only a reply of exactly five fields whose first one is true, in any letter case,
            // adds an item; any other reply leaves updaterList as it was.
            if (resArray.size() == 5 && resArray.get(0).toLowerCase().equals("true")) {
                UpdaterListItem newItem = new UpdaterListItem(context,
                        resArray.get(1),
                        resArray.get(2),
                        resArray.get(3),
                        resArray.get(4),
                        myURL.toString().replace("###", "false"));
                updaterList.add(newItem);
            }

        } catch (Exception e) {
            Logger.Log("Quatenus Error", "WebApkDownloader::checkForNewVersion", e.toString(), e, Logger.LogType.ERROR);
        }

        // Returns false on every path; the caller learns of an update only through the items added
        // to updaterList.
        return false;
    }

    public static byte[] getNewVersion(Context context,
                                       ApplicationPreferences preferences,
                                       OkHttpClient client,
                                       String myURL) {
        byte[] responseAsByteArray;
        int responseLength;
        try {
            // Building a URL first makes a malformed string throw, and the catch below turns that
            // into a null result.
            URL myUURL = new URL(myURL);
            Request request = new Request.Builder()
                    .url(myUURL.toString())
                    .build();
            Response response = client.newCall(request).execute();
            responseAsByteArray = QuatenusWSUtils.getResponseAsByteArray(response);
            responseLength = responseAsByteArray.length;
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "WebApkDownloader::getNewVersion", e.toString(), e, Logger.LogType.ERROR);
            return null;
        }

        // An empty body counts as a failure, so callers get either null or at least one byte.
        if (responseLength <= 0) {
            return null;
        } else {
            return responseAsByteArray;
        }
    }
}
