/*
 * Runs HTTP GET and SOAP POST calls against a web service and returns each response body as a
 * string, reporting problems through an onWebServiceResult listener instead of throwing. Before a
 * call, each method makes sure ApplicationPreferences holds a usable best token, reading one
 * through QuatenusTokenReader when it is missing, and appends it to GET URLs. After the first
 * response, known error bodies are parsed with SAX handlers, the token is renewed when access was
 * denied, and the request is sent again. Network exceptions become listener errors taken from
 * string resources. The public execute methods are synchronized on the instance, so calls through
 * one object run one at a time.
 */
package com.dornevan.web;

import android.content.Context;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Log;

import com.dornevan.R;
import com.dornevan.dal.QuatenusGenericError;
import com.dornevan.dal.QuatenusGenericSoapError;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.utils.Constants;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.xml.GetGenericErrorXmlHandler;
import com.dornevan.xml.GetGenericSoapErrorXmlHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The only state is the static logging switches; every request builds its own OkHttp client,
 * request and response, and all token state lives in the ApplicationPreferences passed in.
 */
public class QuatenusWSUtils {

    protected static final String LOG_TAG = QuatenusWSUtils.class.getName();

    /**
     * Compile-time switches for the warning, info and debug helpers below; while all three are
     * false, those helpers return at once and log nothing.
     */
    private static final boolean DBGW = false;
    private static final boolean DBGI = false;
    private static final boolean DBG = false;

    /**
     * Exceptions choose this overload over the Throwable one; both reduce to toString() and pass
     * through the DBG switch.
     */
    protected static void log(Exception e) {
        log(e.toString());
    }

    protected static void log(Throwable ex) {
        log(ex.toString());

    }

    /**
     * Only this helper and its two siblings check the switches; LogUtils.d calls elsewhere in the
     * class log no matter how the switches are set.
     */
    private static void log(String ex) {
        if (!DBG) {
            return;
        }
        Log.d(LOG_TAG, ex);

    }

    private static void logw(String ex) {
        if (!DBGW) {
            return;
        }
        Log.w(LOG_TAG, ex);

    }

    private static void logi(String ex) {
        if (!DBGI) {
            return;
        }
        Log.i(LOG_TAG, ex);

    }

    /**
     * Callback contract shared by every request method here: network failures reach onError, while
     * server refusals and token problems reach informSecurityIssue. The request methods shown call
     * only those two; the other members hold or reset the state a caller reads afterwards.
     */
    public interface onWebServiceResult {
        void secureConnectFinished();

        void secureConnectStarted();

        void onError(String message);

        void onFinish(boolean sucess, String error);

        void informSecurityIssue(String message);

        boolean hasIssueToInform();

        String getIssueToInform();

        void clearListener();

        void onInformationReport(String message);
    }

    /**
     * Base listener whose onError ignores its input, so mError and mSuccess change only through a
     * subclass or clearListener. The fields are protected so subclasses can set them. Until then,
     * hasIssueToInform returns false and getIssueToInform returns null.
     */
    public static class OnWebServiceResultEmpty implements onWebServiceResult {
        protected String mError = null;
        protected boolean mSuccess = true;

        public String getError() {
            return mError;
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        @Override
        public void onError(String error) {

        }

        @Override
        public void onFinish(boolean success, String message) {

        }

        /**
         * Routes security issues through onError, so a subclass that overrides only onError also
         * receives the server-busy, invalid-response and token messages.
         */
        @Override
        public void informSecurityIssue(String message) {
            onError(message);
        }

        /**
         * True exactly when mSuccess is false; getIssueToInform then returns the stored message.
         */
        @Override
        public boolean hasIssueToInform() {
            return !isSuccess();
        }

        @Override
        public String getIssueToInform() {
            return getError();
        }

        /**
         * Restores the starting state, so one listener instance can be reused for another request.
         */
        @Override
        public void clearListener() {
            mSuccess = true;
            mError = null;
        }

        @Override
        public void onInformationReport(String message) {

        }

        @Override
        public void secureConnectFinished() {

        }

        @Override
        public void secureConnectStarted() {

        }
    }

    /**
     * Listener that records the last message passed to onError or informSecurityIssue, so a caller
     * can read getError and isSuccess after a synchronous call returns.
     */
    public static class OnWebServiceResultError implements onWebServiceResult {

        private String mError = null;
        private boolean mSuccess = true;

        public String getError() {
            return mError;
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        @Override
        public void onError(String error) {
            mError = error;
            mSuccess = false;
        }


        /**
         * Calls onError first and then overwrites mSuccess, so the flag passed in always wins. For
         * example, onFinish(true, "x") leaves success true but error "x", and onFinish(false,
         * null) leaves success false with a null error.
         */
        @Override
        public void onFinish(boolean success, String error) {
            onError(error);
            mSuccess = success;
        }

        @Override
        public void informSecurityIssue(String message) {
            onError(message);
        }

        @Override
        public boolean hasIssueToInform() {
            return !isSuccess();
        }

        @Override
        public String getIssueToInform() {
            return getError();
        }

        @Override
        public void clearListener() {
            mSuccess = true;
            mError = null;
        }

        @Override
        public void onInformationReport(String message) {

        }

        @Override
        public void secureConnectFinished() {
        }

        @Override
        public void secureConnectStarted() {

        }

        @Override
        public String toString() {
            return "OnWebServiceResultError{" +
                    "mError='" + mError + '\'' +
                    ", mSuccess=" + mSuccess +
                    '}';
        }
    }

    /**
     * Reads the whole resource with the line breaks dropped, keeps only the text between the first
     * '>' and the last '<', and treats that text as Base64 of gzip data. For example, "<a>XYZ</a>"
     * leaves "XYZ" to decode. If the text holds no '>' or no '<', the trimming loop empties the
     * builder and charAt throws StringIndexOutOfBoundsException.
     */
    public static String readAndUncompressURL(URL url) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
        StringBuilder rtndata = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) {
            // process line
            rtndata.append(line);
        }
        in.close();

        // remove stuff before >
        while (rtndata.charAt(0) != '>') {
            // Deletes one leading character per pass until the first '>' sits at index 0.
            rtndata.deleteCharAt(0);
        }
        // Drops the '>' itself so the payload starts at its first character.
        rtndata.deleteCharAt(0);

        // remove stuff after <
        while (rtndata.charAt(rtndata.length() - 1) != '<') {
            // Trims from the end, one character per pass, until the last character is the final
            // '<'.
            rtndata.deleteCharAt(rtndata.length() - 1);
        }

        // Drops that '<', leaving only the text that lay between the two tag delimiters.
        rtndata.deleteCharAt(rtndata.length() - 1);

        // getBytes uses the platform charset; this is fine for Base64 text, which is plain ASCII.
        byte[] data = rtndata.toString().getBytes();
        // The builder is emptied here and later reused to hold the decompressed result.
        rtndata.setLength(0);


        // uncompress data
        Base64InputStream b64is = new Base64InputStream(new ByteArrayInputStream(data), Base64.DEFAULT);
        // The Base64 layer decodes as it is read, and the GZIP layer reads the gzip header at
        // construction, so a payload that is not gzip fails here with an IOException.
        GZIPInputStream is = new GZIPInputStream(b64is);
        byte[] buf = new byte[512];
        int read = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The loop stops on any read that returns 0 or less, including -1 at end of stream.
        while ((read = is.read(buf)) > 0) {
            out.write(buf, 0, read);
        }
        is.close();
        // Decompressed bytes are decoded as UTF-8, whatever charset the server declared.
        rtndata.append(out.toString("UTF-8"));
        return rtndata.toString();
    }

    /**
     * Plain GET with token: secure=false, useToken=true, failOnNullToken=true.
     */
    public synchronized String executeQuatenusWebService(Context context, String url, ApplicationPreferences appPreferences, onWebServiceResult listener) {
        return executeQuatenusWebServiceOkHttp(context, url, appPreferences, false, listener, true, true);
    }

    /**
     * Same as the plain GET overload, except the caller decides whether a missing token aborts the
     * call with "".
     */
    public synchronized String executeQuatenusWebService(Context context, String url, ApplicationPreferences appPreferences, onWebServiceResult listener, boolean failOnNullToken) {
        return executeQuatenusWebServiceOkHttp(context, url, appPreferences, false, listener, true, failOnNullToken);
    }

    /**
     * Lets the caller skip the token entirely; with useToken false, the URL is sent unchanged and
     * no token is read.
     */
    public synchronized String executeQuatenusWebService(Context context, String url, ApplicationPreferences appPreferences, onWebServiceResult listener, boolean useToken, boolean failOnNullToken) {
        return executeQuatenusWebServiceOkHttp(context, url, appPreferences, false, listener, useToken, failOnNullToken);
    }

    /**
     * Secure GET: when the token is missing, it is read with readSecure instead of read; the
     * request itself is built the same way.
     */
    public synchronized String executeSecureQuatenusWebService(Context context, String url, ApplicationPreferences appPreferences, onWebServiceResult listener) {
        return executeQuatenusWebServiceOkHttp(context, url, appPreferences, true, listener, true, true);
    }

    public synchronized String executeSecureQuatenusWebService(Context context, String url, ApplicationPreferences appPreferences, onWebServiceResult listener, boolean failOnNullToken) {
        return executeQuatenusWebServiceOkHttp(context, url, appPreferences, true, listener, true, failOnNullToken);
    }

    /**
     * The overloads without preferences fetch ApplicationPreferences.getInstance(context) and
     * delegate; synchronized methods are reentrant, so the nested call does not block on the same
     * object.
     */
    public synchronized String executeSecureQuatenusWebService(Context context, String url, onWebServiceResult listener) {
        return executeSecureQuatenusWebService(context, url, ApplicationPreferences.getInstance(context), listener);
    }

    public synchronized String executeSecureQuatenusWebService(Context context, String url, onWebServiceResult listener, boolean failOnNullToken) {
        return executeSecureQuatenusWebService(context, url, ApplicationPreferences.getInstance(context), listener, failOnNullToken);
    }

    public synchronized String executeQuatenusWebService(Context context, String url, onWebServiceResult listener) {
        return executeQuatenusWebService(context, url, ApplicationPreferences.getInstance(context), listener);
    }

    public synchronized String executeQuatenusWebService(Context context, String url, onWebServiceResult listener, boolean failOnNullToken) {
        return executeQuatenusWebService(context, url, ApplicationPreferences.getInstance(context), listener, failOnNullToken);
    }

    public synchronized String executeQuatenusWebService(Context context, String url, onWebServiceResult listener, boolean useToken, boolean failOnNullToken) {
        return executeQuatenusWebService(context, url, ApplicationPreferences.getInstance(context), listener, useToken, failOnNullToken);
    }

    /**
     * Called only with useToken && hasBestToken(...), so when the token is appended it is known to
     * be non-null and non-empty.
     */
    private String generateOkHttpURL(String url, ApplicationPreferences prefs, boolean useToken) {
        if (!useToken) {
            return url;
        }
        return addTokenToUrl(url, prefs.getBestToken().getToken());
    }

    /**
     * Same emptiness test that the request methods write out inline before deciding whether to
     * read a token.
     */
    private static boolean hasBestToken(ApplicationPreferences prefs) {
        return prefs.getBestToken() != null && prefs.getBestToken().getToken() != null && !prefs.getBestToken().getToken().equals("");
    }

    /**
     * Returns null only when the stream is null; readStream already closes the stream in its
     * finally, so the close here is a second close.
     */
    private String getBodyFromResponse(InputStream response) {
        String body = null;
        try {
            if (response != null) {
                body = readStream(response);
                response.close();
            }
        } catch (IOException ioe) {
            LogUtils.d(this.getClass().toString(), ioe.toString());
        }
        return body;
    }

    /**
     * Builds the text line by line, so every line, including the last, ends in "\n" and "\r\n"
     * endings become "\n". For example, "a\r\nb" yields "a\nb\n". On an IOException, the text read
     * so far is returned.
     */
    private static String readStream(InputStream is) {
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        String line;
        StringBuilder response = new StringBuilder();
        try {
            while ((line = rd.readLine()) != null) {
                // InputStreamReader is built without a charset, so bytes decode with the platform
                // default.
                response.append(line + "\n");
            }
        } catch (IOException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LogUtils.d(LOG_TAG, e.toString());
            }
        }
        return response.toString();
    }

    public static String addTokenToUrl(String url, String token) {
        if (url.trim().substring(url.length() - 1).equals("?")) {
            return url.trim() + String.format(Locale.US, "token=%s", token);
        } else {
            return url.trim() + String.format(Locale.US, "&token=%s", token);
        }
    }

    /**
     * Null or empty input returns without calling the handler, so the handler's result list stays
     * empty; the request methods then see size 0 and skip the retry.
     */
    public static void parseXML(String input, DefaultHandler handler) throws ParserConfigurationException, SAXException, IOException {
        if ((input != null) && !input.equals("")) {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            final SAXParser parser = factory.newSAXParser();
            final InputSource source = new InputSource();

            source.setCharacterStream(new StringReader(input));
            parser.parse(source, handler);
        }
    }

    /**
     * Any failure while reading the body is swallowed and reported as null, as is a missing body.
     */
    public static String getResponseString(Response response) {
        try {
            if (response.body() == null) return null;
            // OkHttp's string() reads the whole body into memory and closes it, so this response
            // body cannot be read again.
            String responseAsString = response.body().string();
            response.body().close();
            return responseAsString;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Copies the body into memory 1024 bytes at a time; returns null when there is no body or any
     * read fails.
     */
    public static byte[] getResponseAsByteArray(Response response) {
        try {
            if (response.body() == null) return null;
            InputStream inputStream = response.body().byteStream();
            BufferedInputStream buf = new BufferedInputStream(inputStream);
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int nRead;
            byte[] data = new byte[1024];
            // The loop ends on -1, the end-of-stream signal, so a read of 0 bytes only passes
            // again.
            while ((nRead = buf.read(data, 0, data.length)) != -1) {
                byteBuffer.write(data, 0, nRead);
            }
            return byteBuffer.toByteArray();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Hands back the live body stream; the caller must read and close it.
     */
    public static InputStream getResponseAsInputStream(Response response) {
        try {
            if (response.body() == null) return null;
            return response.body().byteStream();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Forces a fresh token: a token holding only the user id is stored first, then read is called
     * on that same object with last argument true. Success is judged only by the error code left
     * on that object.
     */
    public static boolean renewToken(Context context, ApplicationPreferences prefs) {
        QuatenusToken newToken = new QuatenusToken();
        newToken.setUserId(prefs.getUserId());
        prefs.setUserToken(context, newToken);
        QuatenusTokenReader tokenReader = new QuatenusTokenReader();
        tokenReader.read(context, prefs, newToken, true);
        // Any error code other than "ok" counts as failure; no listener is involved, so the caller
        // decides what to report.
        return newToken.getErrorCode().equals("ok");
    }

    /**
     * Performs a blocking GET. First it makes sure a token exists. Then it sends the request, maps
     * a 403 or other non-2xx status to a listener issue, and sends at most one more request when
     * the body starts with an error element. The result is the response body, or "" when the call
     * stops early or an exception is caught.
     */
    public synchronized String executeQuatenusWebServiceOkHttp(
            Context context,
            String url,
            ApplicationPreferences appPreferences,
            boolean secure,
            onWebServiceResult listener,
            boolean useToken,
            boolean failOnNullToken) {
        long startTime, requestStart, timeServer, timeRead;
        startTime = System.currentTimeMillis();
        logi("executeQuatenusWebServiceAndroidHttp:start#" + url);
        // Stays "" on every exception path, because the body is assigned only after all checks
        // pass.
        String responseAsString = "";
        OkHttpClient client = NetworkUtils.getOKHttpClient(context, appPreferences.getUrl());
        timeServer = timeRead = 0;

        // First token pass: read a token only when the stored best token is absent or empty; the
        // last argument false here differs from the true used after an access-denied error.
        if (useToken && ((appPreferences.getBestToken() == null) ||
                (appPreferences.getBestToken().getToken() == null) ||
                (appPreferences.getBestToken().getToken().equals("")))) {
            log("executeQuatenusWebService: reading token");
            if (secure) {
                new QuatenusTokenReader().readSecure(context, appPreferences, false);
            } else {
                new QuatenusTokenReader().read(context, appPreferences, false);
            }
            log("executeQuatenusWebService: token readed");
        }
        // Second check after the read: when the token is still missing, pass on any error message
        // the reader left on the token, then either stop or go on without a token.
        if (useToken && ((appPreferences.getBestToken() == null) ||
                (appPreferences.getBestToken().getToken() == null) ||
                (appPreferences.getBestToken().getToken().equals("")))) {
            if (appPreferences.getBestToken() != null &&
                    appPreferences.getBestToken().getErrorMessage() != null &&
                    !appPreferences.getBestToken().getErrorMessage().equals("") &&
                    listener != null) {
                listener.informSecurityIssue(appPreferences.getBestToken().getErrorMessage());
            }
            // With failOnNullToken false, execution continues, and generateOkHttpURL gets false
            // from hasBestToken, so the URL goes out without a token.
            if (failOnNullToken) {
                return "";
            }
        }
        try {
            log("executeQuatenusWebService: Start Executing service:" + url);
            // Token presence is checked again here rather than reusing useToken, so a failed token
            // read never appends a null token.
            String requestUrl = generateOkHttpURL(url, appPreferences, useToken && hasBestToken(appPreferences));
            // Allows every operation on the calling thread, so the blocking execute() below does
            // not trip StrictMode even when called from the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            requestStart = System.currentTimeMillis();
            Request request = new Request.Builder().url(requestUrl).build();
            Response response = client.newCall(request).execute();
            QuatenusUrlChecker.check(context, response);
            timeServer = System.currentTimeMillis() - requestStart;
            // The body is read in full before the status is checked, so timeRead measures the body
            // download separately from the wait for response headers.
            String body = response.body().string();
            timeRead = System.currentTimeMillis() - requestStart - timeServer;
            // Both status branches need a listener; with a null listener, a 403 or other failing
            // response falls through and its body is handled like a normal one.
            if (response.code() == HttpURLConnection.HTTP_FORBIDDEN && listener != null) {
                listener.informSecurityIssue(context.getResources().getString(R.string.server_to_busy));
                return "";
            } else if (!response.isSuccessful() && listener != null) {
                listener.informSecurityIssue(context.getResources().getString(R.string.invalid_server_response));
                return "";
            }
            log("executeQuatenusWebService: Finish Executing service:" + url);
            // Bodies of 12 characters or fewer, including "", go to the invalid-response branch,
            // yet they are still returned as the result.
            if (body != null && body.length() > 12) {
                // Compares the first 13 characters, the length of "<error><code>", ignoring case,
                // so only bodies that open exactly with that element are parsed as errors.
                if (body.substring(0, 13).toLowerCase(Locale.US).equals("<error><code>")) {
                    final ArrayList<QuatenusGenericError> qgeList = new ArrayList<>();
                    qgeList.clear();
                    final GetGenericErrorXmlHandler handler = new GetGenericErrorXmlHandler(qgeList, new QuatenusEncryptedResult());
                    parseXML(body, handler);
                    if (qgeList.size() > 0) {
                        // Only this exact message triggers a token re-read; any other parsed error
                        // skips straight to the single resend below.
                        if (qgeList.get(0).getMessage().equals("Access is denied.")) {
                            log("executeQuatenusWebService: reading token");
                            if (useToken) {
                                if (secure) {
                                    new QuatenusTokenReader().readSecure(context, appPreferences, true);
                                } else {
                                    new QuatenusTokenReader().read(context, appPreferences, true);
                                }
                                log("executeQuatenusWebService: token readed");
                            }
                            // When the forced re-read still yields no token, the call stops with
                            // "" no matter what failOnNullToken says.
                            if (useToken && ((appPreferences.getBestToken() == null) ||
                                    (appPreferences.getBestToken().getToken() == null) ||
                                    (appPreferences.getBestToken().getToken().equals("")))) {
                                log("executeQuatenusWebService: token readed 2");
                                if (appPreferences.getBestToken() != null &&
                                        appPreferences.getBestToken().getErrorMessage() != null &&
                                        !appPreferences.getBestToken().getErrorMessage().equals("") &&
                                        listener != null) {
                                    listener.informSecurityIssue(appPreferences.getBestToken().getErrorMessage());
                                }
                                log("executeQuatenusWebService: token readed 3");
                                return "";
                            }
                            log("executeQuatenusWebService: token readed");
                        }
                        // the server answered with an error: run the request once more
                        requestUrl = generateOkHttpURL(url, appPreferences, useToken && hasBestToken(appPreferences));
                        log("executeQuatenusWebService: Start Executing service:" + url);
                        request = new Request.Builder().url(requestUrl).build();
                        response = client.newCall(request).execute();
                        // requestStart is not reset for the resend, so these timings count from
                        // the start of the first request and include both attempts.
                        timeServer = System.currentTimeMillis() - requestStart;
                        InputStream instr = response.body().byteStream();
                        // Unlike the first attempt, this body passes through readStream, so its
                        // lines come back joined with "\n". A non-403 failure status on the resend
                        // is not checked, and its body is returned as is.
                        body = getBodyFromResponse(instr);
                        timeRead = System.currentTimeMillis() - requestStart - timeServer;
                        if (response.code() == HttpURLConnection.HTTP_FORBIDDEN && listener != null) {
                            listener.informSecurityIssue(context.getResources().getString(R.string.server_to_busy));
                            return "";
                        }
                        log("executeQuatenusWebService: Finish Executing service:" + url);
                    }
                }
            } else {
                // The issue is reported, but responseAsString is still set to the short body
                // below.
                if (listener != null) {
                    listener.informSecurityIssue(context.getResources().getString(R.string.invalid_server_response));
                }
            }
            // Holds either the first body or the resent one.
            responseAsString = body;
        } catch (UnknownHostException ex) {
            // UnknownHostException, SocketTimeoutException and SocketException all extend
            // IOException, so their handlers must come before the IOException handler for their
            // specific messages to be chosen.
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.exception_unknown_host));
            }
        } catch (IllegalArgumentException ex) {
            // IllegalArgumentException is raised when OkHttp cannot build a request from the URL,
            // such as after a token is appended; it is reported with the invalid-token message.
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.invalid_quatenus_token));
            }
        } catch (SocketTimeoutException ex) {
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.networkerror_timeout));
            }
        } catch (SocketException ex) {
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.networkerror_generic));
            }
        } catch (IOException ex) {
            logw(ex.toString());
            log("executeQuatenusWebService: IOException");
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.networkerror_generic));
            }
        } catch (IllegalStateException ex) {
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.networkerror_unknown));
            }
        } catch (SAXException saxe) {
            // XML parse failures only reach the debug log; the listener hears nothing, and the
            // method returns "".
            LogUtils.d(this.getClass().toString(), saxe.toString());
        } catch (ParserConfigurationException pcfe) {
            LogUtils.d(this.getClass().toString(), pcfe.toString());
        }
        // Timing summary: the total time since entry, then the wait and read times of the last
        // attempt, each measured from the first request start.
        logi("executeQuatenusWebServiceOkHttp:status(" + url);
        logi("executeQuatenusWebServiceOkHttp:status(" + StringUtils.repeat("#", 80));
        logi("executeQuatenusWebServiceOkHttp:statusTimes(" + (System.currentTimeMillis() - startTime) + ":" + timeServer + ":" + timeRead + ")");
        logi("executeQuatenusWebServiceOkHttp:status(" + responseAsString.length());
        logi("executeQuatenusWebServiceOkHttp:status(" + StringUtils.repeat("#", 80));
        logi("executeQuatenusWebServiceOkHttp:finish(" + url);
        return responseAsString;
    }

    /**
     * SOAP POST with token defaults: useToken=true and failOnNullToken=true.
     */
    public synchronized String executeSoapRequest(
            Context context,
            ApplicationPreferences appPreferences,
            String urlToPost,
            String actionToPost,
            QuatenusSoapHelper helperToUse,
            boolean secure,
            onWebServiceResult listener) {
        return executeSoapRequest(context, appPreferences, urlToPost, actionToPost, helperToUse, secure, listener, true, true);
    }

    public synchronized String executeSoapRequest(
            Context context,
            ApplicationPreferences appPreferences,
            String urlToPost,
            String actionToPost,
            QuatenusSoapHelper helperToUse,
            boolean secure,
            onWebServiceResult listener,
            boolean failOnNullToken) {
        return executeSoapRequest(context, appPreferences, urlToPost, actionToPost, helperToUse, secure, listener, true, failOnNullToken);
    }

    /**
     * Posts the SOAP envelope with the given SOAPAction header. First it ensures a token exists,
     * just like the GET path. It can post up to three times: once, again after a SOAP fault, and
     * again if the current body reports ">Failure<". It returns the last body read, which can be
     * "" or null.
     */
    public synchronized String executeSoapRequest(
            Context context,
            ApplicationPreferences appPreferences,
            String urlToPost,
            String actionToPost,
            QuatenusSoapHelper helperToUse,
            boolean secure,
            onWebServiceResult listener,
            boolean useToken,
            boolean failOnNullToken) {
        // Stays "" when a token-less stop or an exception happens before any body is read.
        String rtnData = "";

        OkHttpClient client = NetworkUtils.getOKHttpClient(context, appPreferences.getUrl());
        // Same two-step token check as the GET path: a read with last argument false, then an
        // issue report and an optional early return.
        if (useToken && ((appPreferences.getBestToken() == null) ||
                (appPreferences.getBestToken().getToken() == null) ||
                (appPreferences.getBestToken().getToken().equals("")))) {
            log("executeQuatenusWebService: reading token");
            if (secure) {
                new QuatenusTokenReader().readSecure(context, appPreferences, false);
            } else {
                new QuatenusTokenReader().read(context, appPreferences, false);
            }
            log("executeQuatenusWebService: token readed");
        }
        if (useToken && ((appPreferences.getBestToken() == null) ||
                (appPreferences.getBestToken().getToken() == null) ||
                (appPreferences.getBestToken().getToken().equals("")))) {
            if (appPreferences.getBestToken() != null &&
                    appPreferences.getBestToken().getErrorMessage() != null &&
                    !appPreferences.getBestToken().getErrorMessage().equals("") &&
                    listener != null) {
                listener.informSecurityIssue(appPreferences.getBestToken().getErrorMessage());
            }
            if (failOnNullToken) {
                return "";
            }
        }
        try {
            // The request body is the XML envelope alone; this multipart builder is not attached
            // to the request.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            // The envelope is taken from the helper for each post, including the resends below.
            RequestBody body = RequestBody.create(Constants.MEDIATYPEXML, helperToUse.getSoapEnvelope());
            Request request = new Request.Builder().header("SOAPAction", actionToPost).url(urlToPost).post(body).build();
            Response response = client.newCall(request).execute();
            QuatenusUrlChecker.check(context, response);
            rtnData = getResponseString(response);
            // Unlike the GET path, a 403 returns whatever body the server sent instead of "".
            if (response.code() == HttpURLConnection.HTTP_FORBIDDEN && listener != null) {
                listener.informSecurityIssue(context.getResources().getString(R.string.server_to_busy));
                return rtnData;
            }
            // A null body or one of 12 characters or fewer is reported as an invalid response and
            // returned unchanged, with no retry.
            if (rtnData != null && rtnData.length() > 12) {
                // SOAP fault: renew the token if access was denied and post again
                if (rtnData.contains("faultcode")) {
                    final ArrayList<QuatenusGenericSoapError> qgeList = new ArrayList<>();
                    qgeList.clear();
                    final GetGenericSoapErrorXmlHandler handler = new GetGenericSoapErrorXmlHandler(qgeList, new QuatenusEncryptedResult());
                    parseXML(rtnData, handler);
                    // An empty list, for example when the parser found no fault element, skips the
                    // resend, though the failure check below still runs.
                    if (qgeList.size() > 0) {
                        // The token is renewed only on this exact fault string and only through
                        // read, even when secure is true; any other fault string still triggers
                        // the resend.
                        if (useToken && qgeList.get(0).getFaultString().equals("Access is denied.")) {
                            new QuatenusTokenReader().read(context, appPreferences, true);
                        }
                        // Resends the same action and URL with a newly fetched envelope; a non-403
                        // status is not checked here.
                        builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        body = RequestBody.create(Constants.MEDIATYPEXML, helperToUse.getSoapEnvelope());
                        request = new Request.Builder().header("SOAPAction", actionToPost).url(urlToPost).post(body).build();
                        response = client.newCall(request).execute();
                        rtnData = getResponseString(response);
                        if (response.code() == HttpURLConnection.HTTP_FORBIDDEN && listener != null) {
                            listener.informSecurityIssue(context.getResources().getString(R.string.server_to_busy));
                            return rtnData;
                        }
                    }
                }
                // failed post: renew the token if it was rejected and post again
                if (rtnData.contains(">Failure<")) {
                    // Only this exact text forces a token re-read; any other ">Failure<" body is
                    // simply posted again.
                    if (rtnData.contains(">Invalid UserName/Password/Token<")) {
                        new QuatenusTokenReader().read(context, appPreferences, true);
                    }
                    // Runs on whatever body is current, so a resent response after a fault can
                    // lead to a third post.
                    builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    body = RequestBody.create(Constants.MEDIATYPEXML, helperToUse.getSoapEnvelope());
                    request = new Request.Builder().header("SOAPAction", actionToPost).url(urlToPost).post(body).build();
                    response = client.newCall(request).execute();
                    rtnData = getResponseString(response);
                    if (response.code() == HttpURLConnection.HTTP_FORBIDDEN && listener != null) {
                        listener.informSecurityIssue(context.getResources().getString(R.string.server_to_busy));
                        return rtnData;
                    }
                }
            } else {
                // The short or null body is still returned after the issue is reported.
                if (listener != null) {
                    listener.informSecurityIssue(context.getResources().getString(R.string.invalid_server_response));
                }
            }
        } catch (UnknownHostException ex) {
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.exception_unknown_host));
            }
        } catch (IllegalArgumentException ex) {
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.invalid_quatenus_token));
            }
        } catch (SocketTimeoutException ex) {
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.networkerror_timeout));
            }
        } catch (SocketException ex) {
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.networkerror_generic));
            }
        } catch (IOException ex) {
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.networkerror_generic));
            }
        } catch (IllegalStateException ex) {
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.networkerror_unknown));
            }
        } catch (SAXException saxe) {
            LogUtils.d(this.getClass().toString(), saxe.toString());
        } catch (ParserConfigurationException pcfe) {
            LogUtils.d(this.getClass().toString(), pcfe.toString());
        }
        // Returns the body of the last post that was made, or "" or null when no body could be
        // read.
        return rtnData;
    }

    /**
     * Single SOAP POST with no token check and no body inspection. Only a 403 is reported as a
     * security issue, and network exceptions are mapped to listener errors just as in the
     * token-aware version.
     */
    public synchronized String executeSoapRequestWithoutToken(
            Context context,
            ApplicationPreferences appPreferences,
            String urlToPost,
            String actionToPost,
            QuatenusSoapHelper helperToUse,
            boolean secure,
            onWebServiceResult listener) {
        String rtnData = "";
        OkHttpClient client = NetworkUtils.getOKHttpClient(context, appPreferences.getUrl());
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            RequestBody body = RequestBody.create(Constants.MEDIATYPEXML, helperToUse.getSoapEnvelope());
            Request request = new Request.Builder().header("SOAPAction", actionToPost).url(urlToPost).post(body).build();
            Response response = client.newCall(request).execute();
            QuatenusUrlChecker.check(context, response);
            rtnData = getResponseString(response);
            if (response.code() == HttpURLConnection.HTTP_FORBIDDEN && listener != null) {
                listener.informSecurityIssue(context.getResources().getString(R.string.server_to_busy));
                return rtnData;
            }
        } catch (UnknownHostException ex) {
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.exception_unknown_host));
            }
        } catch (IllegalArgumentException ex) {
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.invalid_quatenus_token));
            }
        } catch (SocketTimeoutException ex) {
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.networkerror_timeout));
            }
        } catch (SocketException ex) {
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.networkerror_generic));
            }
        } catch (IOException ex) {
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.networkerror_generic));
            }
        } catch (IllegalStateException ex) {
            logw(ex.toString());
            if (listener != null) {
                listener.onError(context.getResources().getString(R.string.networkerror_unknown));
            }
        }
        return rtnData;
    }

    /**
     * Makes a single post with a ready-made envelope and passes exceptions to the caller instead
     * of to a listener; read failures of the body still become null through getResponseString.
     */
    @Deprecated
    private synchronized String executeSoapRequest(
            Context context,
            ApplicationPreferences appPreferences,
            String urlToPost,
            String actionToPost,
            String soapEnvelope) throws IOException, SAXException, ParserConfigurationException {

        OkHttpClient client = NetworkUtils.getOKHttpClient(context, appPreferences.getUrl());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(Constants.MEDIATYPEXML, soapEnvelope);
        Request request = new Request.Builder().header("SOAPAction", actionToPost).url(urlToPost).post(body).build();
        Response response = client.newCall(request).execute();
        return getResponseString(response);
    }
}
