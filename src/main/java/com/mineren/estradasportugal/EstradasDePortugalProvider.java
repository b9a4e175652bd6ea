package com.mineren.estradasportugal;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dornevan.utils.NetworkUtils;

import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class EstradasDePortugalProvider implements IQuatenusCamera {

    /**
     * Cached suffix starting with "?token=", appended to camera URLs; null or empty means it must
     * be fetched again.
     */
    private static String token;

    /**
     * Set while a fetch is in progress; getToken returns "" instead of waiting while it is true.
     */
    private static volatile boolean readingToken;

    private static final Object tokenLock = new Object();

    /**
     * Epoch millis after which the cached token is dropped; 0 at start, so the first call always
     * fetches.
     */
    private static volatile long timeout;

    private static final String LOG_TAG = "ESTRADAS";

    private static final boolean DBG = false;

    /**
     * Consecutive fetches that found no token; reset to 0 on success.
     */
    private static int tokenErrors;

    /**
     * Setting (default shared preferences) holding the address of the roads' server, with no path;
     * SERVER and SERVER_2 are its paths.
     */
    public static final String SERVER_URL = "cameras_estradaspt_server_url";

    private static final String SERVER_URL_DEFAULT = "http://www.estradas.pt";

    private static final String SERVER = "/proxy.ashx?http://arcgis1.estradas.pt/arcgis/rest/services/Estradas/MapaEP/MapServer/1/query?f=json&where=dbtelematica.telematicadata.cctv_url.url%20is%20not%20null&spatialRel=esriSpatialRelIntersects&outFields=dbtelematica.telematicadata.cctv_url.url&callback=dojo.io.script.jsonp_dojoIoScript9._jsonpCallback";

    private static final String SERVER_2 = "/proxy.ashx?http://arcgis1.estradas.pt/arcgis/rest/services/Estradas/MapaEP/MapServer/1/query?f=json&where=dbtrafego.telematicadata.cctv_url.url%20is%20not%20null&returnGeometry=true&spatialRel=esriSpatialRelIntersects&outFields=dbtrafego.telematicadata.EQUIPAMENTOS_DATEX.id%2Cdbtrafego.telematicadata.EQUIPAMENTOS_DATEX.tipo%2Cdbtrafego.telematicadata.cctv_url.descricao%2Cdbtrafego.telematicadata.cctv_url.url&callback=dojo.io.script.jsonp_dojoIoScript9._jsonpCallback";

    /**
     * Returns the raw response body, or "" on any network or parse failure, so callers never see
     * an exception.
     */
    private static String getInputStreamFromServer(Context context) {
        String resposta="";
        try
        {
            String url = PreferenceManager.getDefaultSharedPreferences(context).getString(SERVER_URL, SERVER_URL_DEFAULT) + SERVER_2;
            OkHttpClient client = NetworkUtils.getOKHttpClient(context, url);
            Request request = new Request.Builder().url(url).build();
            Call call = client.newCall(request);
            resposta = call.execute().body().string();
        }
        catch (Exception ex)
        {
            return "";
        }
        return resposta;
    }

    // O token caduca ao fim de uns minutos.
    // Logo, aqui obtenho sempre o token para usar o mesmo para no URL da câmara até ao token expirar.
    public static String getToken(Context context) {
        // A second caller arriving during a fetch gets an empty suffix, so its camera URL goes out
        // without a token.
        // After 5 errors the flag stays set until the 10 minutes of the last failed read are over.
        if(readingToken && (tokenErrors < 5 || System.currentTimeMillis() <= timeout)) return "";

        Long now = System.currentTimeMillis();

        if(now > timeout) {
            token  = null;
        }

        // More than 5 errors forces this branch, but the fetch thread skips work once errors reach
        // 5, so each call then waits the full loop.
        if(token == null || token.equals("") || !token.startsWith("?token") || tokenErrors > 5) {
            log("token == null || token.equals(\"\") || !token.startsWith(\"?token\") || tokenErrors > 5");
            synchronized (tokenLock) {
                readingToken = true;
                lerTokenNumaThread(context);

                // Polls every 100 ms and gives up after 51 tries (about 5.1 s), returning whatever
                // token holds, possibly null or "".
                int waitCount = 0;
                while (token == null || token.equals("") || !token.startsWith("?token")) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // Ignorar
                    }
                    waitCount++;
                    if (waitCount > 50) {
                        return token;
                    }
                }
            }
        }

        return token;
    }


    private static void log(String message) {
    }

    private static void readToken(Context context) {
        log("readToken");
        String webServerString = getInputStreamFromServer(context);
        String token="";
        if ( (webServerString!=null) ) {
             // The token runs from "?token=" up to the next double quote; without a quote nothing
             // is taken.
             int idx1 = webServerString.indexOf("?token=");
             if(idx1 != -1) {
                 int idx2 = webServerString.indexOf("\"", idx1);
                 if(idx2 != -1) {
                     token = webServerString.substring(idx1, idx2);
                 }
             }
        }
        else
        {
            token = "";
        }

        if(token == null || token.isEmpty()) {
            incrementTokenErrors();
        } else {
            setTokenErrors(0);
        }

        // Clearing the flag and stamping the expiry happen even on failure, so a failed read is
        // cached for 10 minutes as an empty token.
        readingToken = false;
        // 1000 * 60 * 10 = 600000 ms, the 10 minute token lifetime.
        timeout = System.currentTimeMillis() + 1000l * 60 * 10;
        EstradasDePortugalProvider.token = token;
    }

    @Override
    public String createUrlForCamera(Context context, String inputUrl) {
        log("createUrlForCamera: " + inputUrl);
        // May block the caller for about 5 s while a token is fetched; the token, possibly "" or
        // null, is appended as-is.
        return String.format(Locale.US, "%s%s", inputUrl, getToken(context));
    }

    /**
     * Fetches on a new thread so getToken can poll with a time limit instead of blocking on the
     * network.
     */
    public static void lerTokenNumaThread(final Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // With 5 or more errors no request is made until the 10 minutes of the last failed
                // read are over; readingToken then stays true and getToken returns "" at once.
                if( tokenErrors < 5 || System.currentTimeMillis() > timeout)
                  readToken(context);

            }
        });
        thread.start();
    }


    public static int getTokenErrors() {
        return tokenErrors;
    }

    public static void incrementTokenErrors() {
        tokenErrors++;
    }

    public static void setTokenErrors(int tokenErrors) {
        EstradasDePortugalProvider.tokenErrors = tokenErrors;
    }
}
