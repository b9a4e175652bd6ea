/*
 * Runs one blocking OkHttp GET and streams the body into the file. Every outcome becomes a
 * SimpleFileDownloadResult, plus listener calls when a listener was given. Failures are caught and
 * turned into a localized message, and the file is then removed. Response headers are collected
 * before the status check and are returned even when the download failed.
 */
package com.dornevan.web.download;

import android.content.Context;

import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one url into a file, on the calling thread. The listener, when given, gets onError
 * with the reason of a failure and then onFinish; a failed download leaves no file behind.
 */
public class SimpleFileDownloader {

    private static final String LOG_TAG = "SimpleFileDownloader";

    private final Context context;
    private final QuatenusWSUtils.onWebServiceResult listener;

    public SimpleFileDownloader(Context context) {
        this(context, null);
    }

    public SimpleFileDownloader(Context context, QuatenusWSUtils.onWebServiceResult listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Downloads with the user's token added to the url.
     */
    public SimpleFileDownloadResult download(String url, File file) {
        return download(url, file, true);
    }

    /**
     * @param useToken whether the user's token is added to the url (files that need the user)
     */
    public SimpleFileDownloadResult download(String url, File file, boolean useToken) {
        String requestUrl = url;
        if (useToken) {
            // The token goes only into the request url; the client lookup and the returned result
            // both use the url as given.
            requestUrl = QuatenusWSUtils.addTokenToUrl(url, ApplicationPreferences.getInstance(context).getBestToken().getToken());
        }

        boolean success = false;
        String error = null;
        Map<String, String> headers = new HashMap<>();
        try {
            OkHttpClient client = NetworkUtils.getOKHttpClient(context, url);
            Response response = client.newCall(new Request.Builder().url(requestUrl).build()).execute();
            try {
                // response.header gives the last value of a repeated header, so only one value per
                // name is kept.
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                ResponseBody body = response.body();
                // Any status outside 200 to 299 fails here, before anything is written to the
                // file.
                if (!response.isSuccessful() || body == null) {
                    error = context.getString(R.string.invalid_server_response);
                } else {
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        out.close();
                    }
                    // Set only after the output stream has closed, so a failure while writing or
                    // closing leaves success false.
                    success = true;
                }
            } finally {
                // Closing the response also releases the body stream read above.
                response.close();
            }
        } catch (UnknownHostException e) {
            // Both specific exceptions are IOExceptions, so their clauses must stay before the
            // general one.
            error = context.getString(R.string.exception_unknown_host);
        } catch (SocketTimeoutException e) {
            error = context.getString(R.string.networkerror_timeout);
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.d(LOG_TAG, e.toString());
            // IllegalArgumentException covers a url the request builder rejects. Other runtime
            // exceptions are not caught; they reach the caller without any listener call.
            error = context.getString(R.string.networkerror_generic);
        }

        // This also deletes a file already at the path when nothing was written, for example after
        // a 404 answer.
        if (!success && file.exists()) {
            file.delete();
        }

        if (listener != null) {
            if (!success) {
                // Every failure path above sets error, so the listener gets onError with a message
                // and then onFinish with the same text.
                listener.onError(error);
            }
            listener.onFinish(success, success ? null : error);
        }
        return new SimpleFileDownloadResult(success, url, success ? file : null, headers);
    }
}
