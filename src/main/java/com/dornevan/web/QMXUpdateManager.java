/*
 * Talks to the update service on the configured server. checkForUpdate asks whether a newer build
 * exists for an app name and current version, and downloadLastVersion fetches that build into an
 * update.apk file in the external cache. The short overloads fill in the current version from the
 * app's version number, and the base URL, device IMEI and user id from AppPrefs, before calling
 * the full form. Both full forms send the same query and differ only in isquery. Both also share
 * executeRequest, which turns HTTP statuses and network exceptions into messages on the error
 * callback. Failures are reported through that callback, and the return value falls back to false
 * or null.
 */
package com.dornevan.web;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.dornevan.R;
import com.dornevan.callback.OnItemListener;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class QMXUpdateManager {

    public static boolean checkForUpdate(Context context, String appName, QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError) {
        // Sends the installed version number as the current version string.
        return checkForUpdate(context, appName, String.valueOf(DeviceUtils.getAppVersionInt(context)), onWebServiceResultError);
    }

    public static boolean checkForUpdate(Context context, String appName, String appCurrentVersion, QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError) {
        // The device IMEI is sent as the id parameter, and the stored user id is sent as user.
        return checkForUpdate(
                context,
                AppPrefs.get(context).getUrl(),
                DeviceUtils.getDeviceIMEI(context),
                String.valueOf(AppPrefs.get().getUserId()),
                appName,
                appCurrentVersion,
                onWebServiceResultError);
    }

    public static boolean checkForUpdate(Context context, String baseUrl, String id, String user, String appName, String appCurrentVersion, QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError) {
        final String URL_BASE = "/Quatenus10/QDats/SrvQuatenusMXAppUpdater.aspx";
        boolean result = false;
        // A missing callback is replaced by a local one so the code below can report to it freely.
        // Those reports then never reach the caller, who is left with only the boolean result.
        if (onWebServiceResultError == null) {
            onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        }
        if (NetworkUtils.isOnline(context)) {
            Uri uriBuilder = Uri.parse(baseUrl + URL_BASE).buildUpon().build();
            Uri.Builder builder = uriBuilder.buildUpon();
            builder.appendQueryParameter("id", id);
            // An empty user is sent as n/a so the parameter is never blank.
            builder.appendQueryParameter("user", TextUtils.isEmpty(user) ? "n/a" : user);
            builder.appendQueryParameter("appname", appName);
            builder.appendQueryParameter("appcurrentversion", appCurrentVersion);
            builder.appendQueryParameter("appos", Build.VERSION.RELEASE);
            // This flag is the only parameter that differs from the download request, which sends
            // false.
            builder.appendQueryParameter("isquery", String.valueOf(true));
            Request request = new Request.Builder().url(builder.build().toString()).build();
            OkHttpClient client = NetworkUtils.getOKHttpClient(context, baseUrl);
            ResponseBody responseBody = executeRequest(context, client, request, onWebServiceResultError);
            if (onWebServiceResultError.isSuccess() && responseBody != null) {
                try {
                    String responseStr = responseBody.string();
                    if (!TextUtils.isEmpty(responseStr)) {
                        // Only the field before the first semicolon is checked, and any text
                        // containing True passes: True;... gives true, while False or an empty
                        // first field gives false.
                        String[] split = responseStr.split(";");
                        result = split[0].contains("True");
                    } else
                       onWebServiceResultError.informSecurityIssue(context.getString(R.string.invalid_server_response));
                } catch (IOException e) {
                    // A failure while reading the body is reported the same way as an empty
                    // response, and the result stays false.
                    onWebServiceResultError.informSecurityIssue(context.getString(R.string.invalid_server_response));
                }
            }

        } else
            onWebServiceResultError.informSecurityIssue(context.getString(R.string.exception_no_internet_connection));
        return result;
    }

    public static File downloadLastVersion(Context context, String appName, QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError, final OnItemListener<Pair<Long, Long>> onItemListener) {
        return downloadLastVersion(context, appName, String.valueOf(DeviceUtils.getAppVersionInt(context)), onWebServiceResultError, onItemListener);
    }

    public static File downloadLastVersion(Context context, String appName, String appCurrentVersion, QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError, final OnItemListener<Pair<Long, Long>> onItemListener) {
        return downloadLastVersion(
                context,
                AppPrefs.get(context).getUrl(),
                DeviceUtils.getDeviceIMEI(context),
                String.valueOf(AppPrefs.get().getUserId()),
                appName,
                appCurrentVersion,
                onWebServiceResultError,
                onItemListener);
    }

    /**
     * Streams the response body to update.apk in the external cache directory and reports progress
     * as pairs of bytes read and total length. Returns that file, or null on any failure.
     */
    public static File downloadLastVersion(Context context, String baseUrl, String id, String user, String appName, String appCurrentVersion, QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError, final OnItemListener<Pair<Long, Long>> onItemListener) {
        final String URL_BASE = "/Quatenus10/QDats/SrvQuatenusMXAppUpdater.aspx";
        File result = null;
        if (onWebServiceResultError == null) {
            onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        }
        if (NetworkUtils.isOnline(context)) {
            Uri uriBuilder = Uri.parse(baseUrl + URL_BASE).buildUpon().build();
            Uri.Builder builder = uriBuilder.buildUpon();
            builder.appendQueryParameter("id", id);
            builder.appendQueryParameter("user", TextUtils.isEmpty(user) ? "n/a" : user);
            builder.appendQueryParameter("appname", appName);
            builder.appendQueryParameter("appcurrentversion", appCurrentVersion);
            builder.appendQueryParameter("appos", Build.VERSION.RELEASE);
            builder.appendQueryParameter("isquery", String.valueOf(false));
            Request request = new Request.Builder().url(builder.build().toString()).build();
            OkHttpClient client = NetworkUtils.getOKHttpClient(context, baseUrl);
            ResponseBody responseBody = executeRequest(context, client, request, onWebServiceResultError);
            if (onWebServiceResultError.isSuccess() && responseBody != null) {
                InputStream inputStream = responseBody.byteStream();
                File file = new File(context.getExternalCacheDir(), "update.apk");
                // A file left by an earlier run is removed first, so the exists check below
                // reflects only this download.
                if (file.exists())
                    file.delete();
                // contentLength is -1 when the server sends no length, so listeners must not treat
                // the second value as a known total in that case.
                final long contentLength = responseBody.contentLength();
                if (FileUtils.copyInputStreamToFile(inputStream, file, 4096, new OnItemListener<Long>() {
                    @Override
                    public void onItem(Long totalRead) {
                        // Progress counts from FileUtils are passed on only when both the count
                        // and the listener are present; for example, after 8192 of 20000 bytes the
                        // listener gets (8192, 20000).
                        if (totalRead != null && onItemListener != null) {
                            onItemListener.onItem(new Pair<>(totalRead, contentLength));
                        }
                    }
                }) && file.exists()) {
                    result = file;
                } else {
                    // A failed copy, or a file missing after the copy, is reported as a save
                    // failure and any partial file is deleted, so result stays null.
                    onWebServiceResultError.onError(context.getString(R.string.unable_to_save_file_to_disk));
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

        } else
            onWebServiceResultError.informSecurityIssue(context.getString(R.string.exception_no_internet_connection));

        return result;
    }

    /**
     * Runs the call synchronously, so callers must stay off the main thread. Returns the body only
     * for a successful status that has a body. A 403 is reported as a busy server, other failing
     * statuses as an invalid response, and null is returned.
     */
    private static ResponseBody executeRequest(Context context, OkHttpClient client, Request
            request, QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError) {
        try {
            Response response = client.newCall(request).execute();
            if (response.code() == HttpURLConnection.HTTP_FORBIDDEN)
                onWebServiceResultError.informSecurityIssue(context.getString(R.string.server_to_busy));
            else if (response.isSuccessful() && response.body() != null) {
                return response.body();
            } else
                onWebServiceResultError.informSecurityIssue(context.getString(R.string.invalid_server_response));
        } catch (UnknownHostException e) {
            // UnknownHostException, SocketTimeoutException and SocketException all extend
            // IOException, so they must be caught before it for their own messages to be used;
            // Java rejects a catch placed after one that already covers it.
            onWebServiceResultError.onError(context.getString(R.string.exception_unknown_host));
        } catch (IllegalArgumentException e) {
            onWebServiceResultError.onError(context.getString(R.string.invalid_quatenus_token));
        } catch (SocketTimeoutException timeout) {
            onWebServiceResultError.onError(context.getString(R.string.networkerror_timeout));
        } catch (SocketException se) {
            onWebServiceResultError.onError(context.getString(R.string.networkerror_generic));
        } catch (IOException e) {
            onWebServiceResultError.onError(context.getString(R.string.networkerror_generic));
        } catch (IllegalStateException e) {
            onWebServiceResultError.onError(context.getString(R.string.networkerror_unknown));
        }
        return null;
    }
}
