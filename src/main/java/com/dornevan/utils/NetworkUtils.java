/*
 * Answers questions about the device's network and the servers it talks to. The connectivity
 * checks all read the active network through getActiveNetworkInfo, which turns a null context or a
 * missing service into null, so each check falls back to false or "-". Reachability takes two
 * paths: isQuatenusServer asks a server's heartbeat through the shared OkHttp client, while the
 * ping methods time a plain HttpURLConnection request or a TCP connect. The shared client is built
 * lazily under the class lock and can be dropped by resetHttpClient, after which the next
 * getOkHttpClient call builds a fresh one.
 */
package com.dornevan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.dornevan.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Connectivity checks, reachability of servers and the shared HTTP client.
 */
public class NetworkUtils {

    private static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * Path of the server's heartbeat, after the server address; a server answers it with OK.
     */
    private static final String HEARTBEAT_PATH = "/Quatenus10/QDats/SrvHeartbeatGet.svc/GetStatus";

    /**
     * Used by both ping overloads that take no timeout.
     */
    private static final long DEFAULT_PING_TIMEOUT_MILLIS = 5000;

    /**
     * volatile so that a thread reading it outside the lock in getOkHttpClient sees a fully built
     * client; null until first use and again after resetHttpClient.
     */
    private static volatile OkHttpClient sHttpClient;

    // ---- connectivity ----

    /**
     * True when the device has a connected network.
     */
    public static boolean isOnline(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context, Context.CONNECTIVITY_SERVICE);
        return info != null && info.isConnected();
    }

    /**
     * True when the connected network is a mobile (cellular) one.
     */
    public static boolean isConnectedMobile(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context, Context.CONNECTIVITY_SERVICE);
        // Any connected network other than TYPE_MOBILE, including Wi-Fi and ethernet, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * True when the connected network suits long downloads: Wi-Fi or ethernet.
     *
     * @param connectivityService the name of the connectivity service (Context.CONNECTIVITY_SERVICE)
     */
    public static boolean readyForLongDownloads(Context context, String connectivityService) {
        NetworkInfo info = getActiveNetworkInfo(context, connectivityService);
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context, String connectivityService) {
        if (context == null) {
            return null;
        }
        // The result is cast to ConnectivityManager, so connectivityService must name the
        // connectivity service; a name the context has no service for gives null and so no
        // network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(connectivityService);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    /**
     * The generation of the mobile network in use ("2G", "3G", "4G", "5G"), "WIFI" on Wi-Fi, "-"
     * with no network.
     */
    public static String getNetworkClass(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context, Context.CONNECTIVITY_SERVICE);
        if (info == null || !info.isConnected()) {
            return "-";
        }
        // Ethernet and other non-mobile types are not checked here; their subtype matches no case
        // below, so they end as "?".
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // The subtype of a mobile network is a TelephonyManager.NETWORK_TYPE_* value; IWLAN is
        // grouped with LTE, and unknown or unlisted types fall to "?".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "?";
        }
    }

    /**
     * The hardware address of the Wi-Fi interface (wlan0) as "AA:BB:CC:DD:EE:FF", or
     * "02:00:00:00:00:00" (what Android reports when the address is not available).
     */
    public static String getDeviceWifiPhysicalMacAddress() {
        try {
            // Only the interface named wlan0 is looked at; a SocketException from
            // getNetworkInterfaces is caught below and gives the default.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                // A wlan0 without an address ends the search at once, since no other interface can
                // have that name, and the default is returned.
                if (mac == null || mac.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two upper-case hex digits; Formatter treats a negative
                    // byte as unsigned, so -1 gives "FF", and Locale.US keeps the digits ASCII in
                    // any device locale.
                    sb.append(String.format(Locale.US, "%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
        }
        return "02:00:00:00:00:00";
    }

    // ---- reachability ----

    /**
     * Whether the address is a fleet server: its heartbeat must answer with the OK marker. The
     * second value is the message to show when it is not.
     */
    public static android.support.v4.util.Pair<Boolean, String> isQuatenusServer(Context context, String server) {
        // A null server becomes empty, which leaves a URL with no scheme; OkHttp refuses it and
        // the catch-all branch below reports it.
        String serverUrl = server == null ? "" : server.trim();
        String message = null;
        boolean ok = true;
        String body = null;
        try {
            Request request = new Request.Builder().url(serverUrl + HEARTBEAT_PATH).build();
            Response response = getOkHttpClient(context).newCall(request).execute();
            ResponseBody responseBody = response.body();
            // The body is read fully into memory before the response is closed; a missing body
            // leaves body null, which the marker check below treats as not a server.
            body = responseBody != null ? responseBody.string() : null;
            response.close();
        } catch (UnknownHostException e) {
            message = context.getString(R.string.exception_resolve_dns);
            ok = false;
        } catch (SocketTimeoutException e) {
            message = context.getString(R.string.networkerror_timeout);
            ok = false;
        } catch (SocketException e) {
            message = context.getString(R.string.networkerror_generic);
            ok = false;
        } catch (IOException e) {
            message = context.getString(R.string.networkerror_generic);
            ok = false;
        } catch (IllegalStateException e) {
            message = context.getString(R.string.networkerror_unknown);
            ok = false;
        } catch (Exception e) {
            // e.g. an address that is not a URL
            message = context.getString(R.string.exception_unknown_host);
            ok = false;
        }
        // Only reached with ok still true, so a network failure keeps its own message; an answer
        // without the >OK< marker, such as an HTML error page, gets the not-a-server message
        // prefixed with the quoted address.
        if (ok && (body == null || !body.contains(">OK<"))) {
            ok = false;
            message = "\"" + serverUrl + "\" " + context.getString(R.string.msg_no_quatenus_server);
        }
        // On success first is true and the message null; otherwise first is false and the message
        // is ready to show.
        return new android.support.v4.util.Pair<>(ok, message);
    }

    /**
     * Time for the server to answer, in milliseconds; -1 when it does not answer within the
     * timeout. An http(s) address is asked with a GET (any HTTP answer counts), an address without
     * scheme ("host:port") with a TCP connection.
     */
    public static long pingWithTimeout(String url, long timeoutMillis) {
        long nanos = pingNanos(url, timeoutMillis);
        // A failure stays -1; otherwise, for example, 12,345,678 ns becomes 12 ms, as toMillis
        // truncates.
        return nanos < 0 ? -1 : TimeUnit.NANOSECONDS.toMillis(nanos);
    }

    /**
     * As pingWithTimeout, with a 5 second timeout.
     */
    public static long ping(String url) {
        return pingWithTimeout(url, DEFAULT_PING_TIMEOUT_MILLIS);
    }

    /**
     * Time for the server to answer, in nanoseconds; -1 when it does not answer within 5 seconds.
     */
    public static Long ping(Context context, String server) {
        // Returns nanoseconds boxed in a Long, not milliseconds as the other ping overloads do; a
        // failure is still -1.
        return pingNanos(server, DEFAULT_PING_TIMEOUT_MILLIS);
    }

    private static long pingNanos(String address, long timeoutMillis) {
        // An empty or null address counts as no answer without trying the network.
        if (TextUtils.isEmpty(address)) {
            return -1;
        }
        String target = address.trim();
        // Clamped to at least 1 because a timeout of 0 means wait forever to both URLConnection
        // and Socket.connect.
        int timeout = (int) Math.max(1, timeoutMillis);
        // The clock starts before the connection is opened, so the time includes the name lookup
        // and connection setup.
        long start = System.nanoTime();
        try {
            String lower = target.toLowerCase(Locale.US);
            if (lower.startsWith("http://") || lower.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.setUseCaches(false);
                try {
                    // Reading the response code sends the request and waits for the status line;
                    // any status, even 404 or 500, counts as an answer, while no answer within the
                    // timeout throws.
                    connection.getResponseCode();
                } finally {
                    connection.disconnect();
                }
            } else {
                // Without a scheme the address is split at its last colon: "myhost:8080/" gives
                // host myhost and port 8080 (slashes removed), "myhost" gives port 80, and a colon
                // at position 0 keeps the whole text as host with port 80. A port that is not a
                // number throws NumberFormatException, caught below as -1.
                int colon = target.lastIndexOf(':');
                String host = colon > 0 ? target.substring(0, colon) : target;
                int port = colon > 0 ? Integer.parseInt(target.substring(colon + 1).replace("/", "")) : 80;
                Socket socket = new Socket();
                try {
                    // Only the TCP handshake is timed; the socket is closed straight after,
                    // whether or not it connected.
                    socket.connect(new InetSocketAddress(host, port), timeout);
                } finally {
                    socket.close();
                }
            }
            return System.nanoTime() - start;
        } catch (Exception e) {
            LogUtils.d(TAG, "ping " + target + ": " + e);
            return -1;
        }
    }

    // ---- HTTP client ----

    /**
     * The client shared by the app's web calls, made on first use.
     */
    public static OkHttpClient getOkHttpClient(Context context) {
        // The volatile field is read once, so when a client exists the common path takes no lock.
        OkHttpClient client = sHttpClient;
        if (client == null) {
            synchronized (NetworkUtils.class) {
                // Checked again under the lock because another thread may have built the client
                // between the first check and entering the block.
                if (sHttpClient == null) {
                    // Connect 30 s, read and write 60 s each; these limits apply to every caller
                    // of the shared client.
                    sHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .build();
                }
                client = sHttpClient;
            }
        }
        return client;
    }

    /**
     * The shared client, for a call to the given address.
     */
    public static OkHttpClient getOKHttpClient(Context context, String url) {
        // Returns the same shared client whatever the address.
        return getOkHttpClient(context);
    }

    /**
     * Drops the shared client and its pooled connections, which may belong to a network that is
     * gone; the next call makes a new one.
     */
    public static void resetHttpClient() {
        synchronized (NetworkUtils.class) {
            if (sHttpClient != null) {
                // Closes the idle pooled connections before the reference is dropped; calls
                // already running on the old client keep using it.
                sHttpClient.connectionPool().evictAll();
                sHttpClient = null;
            }
        }
    }

    /**
     * A copy of the request where the query parameter name has newValue instead of oldValue. The
     * first value tells whether oldValue was found (and so replaced).
     */
    public static Pair<Boolean, Request> changeRequestNamedValue(Request request, String name, String oldValue, String newValue) {
        HttpUrl url = request.url();
        List<String> values = url.queryParameterValues(name);
        // A null oldValue, or one not among the values, returns the original request unchanged
        // with false.
        if (oldValue == null || !values.contains(oldValue)) {
            return Pair.create(false, request);
        }
        // All values of the name are removed and added back at the end of the query in their old
        // order, so "?a=1&b=x&a=2" with 1 changed to 3 gives "?b=x&a=3&a=2"; every occurrence
        // equal to oldValue is replaced.
        HttpUrl.Builder builder = url.newBuilder().removeAllQueryParameters(name);
        for (String value : values) {
            builder.addQueryParameter(name, oldValue.equals(value) ? newValue : value);
        }
        // Request is immutable, so the change needs a new request built from the old one with only
        // the URL replaced.
        return Pair.create(true, request.newBuilder().url(builder.build()).build());
    }
}
