/*
 * Drives a WebView through a DVR's web login and then keeps reloading its live view, reporting
 * progress on a bar and a spinner. onPageFinished routes by URL: login.html gets the credentials
 * injected and submitted, liveview.html yields the thread id and the live URL, and ivop.get
 * reveals the view and schedules RunnableDvrWebView to reload it every three seconds. When nothing
 * is being shown, a finished page carrying a thread id triggers a Forcekick logout instead. Almost
 * all state is static and shared by the callback and the three runnables, so a new instance
 * replaces the views, host and callback they use. RunnableTimeoutWebView counts errorCounter up to
 * TIMEOUT and reports an error unless a loaded stream has set showErrorDialog false.
 */
package com.mineren.utils;

import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dornevan.utils.LogUtils;
import com.mineren.listeners.OnVideoError;

public class WebViewDvrCallBack extends WebViewClient {

    public static final String LOG_TAG = "WebViewDvrCallBack";
    /**
     * Set by shouldOverrideUrlLoading on a login.html?key= request and cleared when liveview.html
     * finishes; while set, finished pages follow the login path even if isShowing is false.
     */
    public static boolean isInAuthentication = false;
    private String username = null;
    private String password = null;
    public static boolean isLoggedIn = false;
    private String originalUrl = null;
    public static String protocol = null;
    public static String threadId = null;
    public static String hostname = null;

    public static WebView webView;
    private ProgressBar progressCircle;
    static ProgressBar progressBar;
    /**
     * Percent shared by all runnables: login steps set 34, 67 and 100, the waiting runnable adds 5
     * per run and the timeout loop adds 1 per tick.
     */
    static volatile int progressBarStatus = 0;

    public static final int INTERVAL_BETWEEN_REFRESH = 3000;
    public static final int TIMEOUT = 30;
    public static boolean showErrorDialog = true;
    private static OnVideoError onVideoError;


    public static Runnable mRunnable = null;
    public static Runnable mTimeoutRunnable = null;
    public static Handler mHandler = null;
    public static Handler mWaitHandler = null;
    public static Runnable mWaitRunnable = null;
    public static boolean isShowing = false;

    /**
     * Ticks counted by RunnableTimeoutWebView; every finished page resets it to 0, and setting it
     * to TIMEOUT ends that loop early.
     */
    public static volatile int errorCounter = 0;

    public WebViewDvrCallBack(WebView webView, ProgressBar progressBar, ProgressBar progressCircle, String originalUrl, String protocol, String hostname, String username, String password, OnVideoError onVideoError) {
        this.originalUrl = originalUrl;
        this.progressCircle = progressCircle;
        this.username = username;
        this.password = password;
        this.onVideoError = onVideoError;
        this.progressBar = progressBar;
        // These writes go to static fields, so they replace what every runnable reads; threadId is
        // not reset, so a later instance reuses a stored thread id.
        WebViewDvrCallBack.progressBarStatus = 0;
        this.webView = webView;
        this.protocol = protocol;
        this.hostname = hostname;
        this.mRunnable = new RunnableDvrWebView();
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        logI("onPageFinished (" + url + ")");
        errorCounter = 0;

        if (isInAuthentication || isShowing) {

            if (url.contains("login.html")) {

                if (progressBar != null) {
                    progressBarStatus = 34;
                    progressBar.setProgress(progressBarStatus);
                }

                // Fills the account field, stores an hmac_digest of the password keyed by the
                // form's key field in passwd, and submits form1; toJsString embeds each value as
                // one quoted JavaScript literal.
                view.loadUrl("javascript: {document.getElementById('account').value = " + toJsString(username) +
                    ";document.getElementById('passwd').value = hmac_digest(document.form1.key.value," + toJsString(password) +
                    ");var frms = document.getElementsByName('form1');frms[0].submit(); };");

                log("Sending Login");

            } else if (url.contains("liveview.html")) {

                if (progressBar != null && isInAuthentication) {
                    progressBarStatus = 67;
                    progressBar.setProgress(progressBarStatus);
                }

                log("Receiveing LiveView, setting isInAuthentication = false && isLoggedIn = true");
                isInAuthentication = false;
                isLoggedIn = true;

                String localUrl = "";

                if(threadId == null){
                    // Takes the text between "id=" and the character before "all=", e.g.
                    // liveview.html?id=7&all=1 gives 7.
                    threadId = url.substring(url.indexOf("id=") + 3, url.indexOf("all=") - 1);
                    localUrl = originalUrl + "&THREAD_ID=" + threadId;
                }else{
                    // With a thread id already known, the live URL is rebuilt from protocol and
                    // hostname instead of originalUrl.
                    localUrl = protocol + hostname + "/ivop.get?action=live&THREAD_ID=" + threadId;
                }


                view.loadUrl(localUrl);
                log("Sending " + localUrl);

            } else if (url.contains("ivop.get")) {

                WebViewDvrCallBack.showErrorDialog = false;
                // errorCounter at TIMEOUT stops the timeout loop, and with showErrorDialog false
                // it ends without reporting an error.
                WebViewDvrCallBack.errorCounter = TIMEOUT;

                if (progressBarStatus != 100 && progressBar != null && progressCircle != null) {
                    progressBarStatus = 100;
                    progressBar.setProgress(progressBarStatus);

                    progressBar.setVisibility(View.GONE);
                    progressCircle.setVisibility(View.GONE);
                }

                if(webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }

                if(threadId != null) {
                    // Each ivop.get finish posts one more refresh, so reload and post form a cycle
                    // every INTERVAL_BETWEEN_REFRESH ms while RunnableDvrWebView sees isShowing.
                    mHandler = new Handler();

                    mHandler.postDelayed(mRunnable, INTERVAL_BETWEEN_REFRESH);
                }

            }
        } else {

            if (url.contains("Forcekick")){

                log("!isShowing: url.contains(Forcekick): "+ url +", setting isLoggedIn = false");
                threadId = null;
                isLoggedIn = false;

            } else if (url.contains("id=") || url.contains("THREAD_ID=")) {

                log("!isShowing: url.contains(id=) || url.contains(THREAD_ID=): " + url);

                if(threadId == null)
                    threadId = url.contains("id=") ? url.substring(url.indexOf("id=") + 3, url.indexOf("all=") - 1) : threadIdParam(url);

                // Logs this session out on the DVR; if that page finishes while nothing is shown,
                // the Forcekick branch clears threadId and isLoggedIn.
                String localUrl = protocol + hostname + "/Forcekick.set?ITSELF=1&THREAD_ID=" + threadId + "&Logout=Logout";

                if(webView != null)
                    webView.loadUrl(localUrl);

            } else if (isLoggedIn) {

                isLoggedIn = false;
                logE("!isShowing: setting isLoggedIn to " + isLoggedIn + " " +url);


            } else {

                logE("error condition: "+ url);

            }
        }
    }

    public static class RunnableWaitingDvrWebView implements Runnable {
        @Override
        public void run() {
            // At one run per second, the value passes 100 after about 20 runs and the wait gives
            // up.
            progressBarStatus+=5;
            progressBar.setProgress(progressBarStatus);

            if(progressBarStatus > 100) {
                isInAuthentication = false;
                // errorCounter at TIMEOUT ends the timeout loop, which then reports an error if
                // showErrorDialog is still true.
                errorCounter = TIMEOUT;
                isLoggedIn = false;
            }else{

                // A fresh login starts only when no authentication or session is active; otherwise
                // it polls again after 1000 ms.
                if(!isInAuthentication && !isLoggedIn) {
                    isInAuthentication = false;
                    // isShowing is set before loading so shouldOverrideUrlLoading lets the DVR's
                    // navigations through and onPageFinished takes the login path.
                    isShowing = true;
                    webView.loadUrl(protocol + hostname);
                    log("WaitingDvrWebView: webView.loadUrl(protocol + hostname) && setting isInAuthentication to false");
                }else {

                    logE("WaitingDvrWebView: isInAuthentication = "+ isInAuthentication + " || isLoggedIn = "+ isLoggedIn);

                    if (mWaitHandler == null) {
                        mWaitHandler = new Handler();
                    }

                    mWaitRunnable = new RunnableWaitingDvrWebView();
                    mWaitHandler.postDelayed(mWaitRunnable, 1000);
                }
            }
        }
    }

    public class RunnableDvrWebView implements Runnable {
        @Override
        public void run() {

            if(isShowing) {
                String url = protocol + hostname + "/ivop.get?action=live&THREAD_ID=" + threadId;
                webView.loadUrl(url);

                log("RunnableDvrWebView Sending " + url);
            }
        }
    }

    public static class RunnableTimeoutWebView implements Runnable {
            @Override
            public void run() {

                // Blocks its thread for 1020 ms per tick, so from 0 it runs 30 ticks (about 30.6
                // s) unless a page finish resets the counter or a loaded stream sets it to
                // TIMEOUT.
                while(errorCounter < TIMEOUT){
                    logI("errorCounter: "+ errorCounter +", progressBarStatus: "+ progressBarStatus);

                    try {
                        // Sleep for 1.02 sec
                        Thread.sleep(1020);            // 1.02 Seconds
                    } catch (InterruptedException ex) {
                        LogUtils.d(LOG_TAG, ex.toString());
                    }

                    errorCounter++;
                    progressBar.setProgress(++progressBarStatus);
                }

                if(WebViewDvrCallBack.showErrorDialog)
                  WebViewDvrCallBack.onVideoError.onError();
            }
        }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url.contains("login.html?key=")){
            log("shouldOverrideUrlLoading: setting isInAuthentication = true;");
            isInAuthentication = true;
        }

        // Returning true cancels the navigation, so while isShowing is false page-initiated loads
        // are dropped, after the login.html?key= check has run.
        return !isShowing;
    }

    private static String threadIdParam(String url) {
        // Expects url to contain THREAD_ID=; e.g. a?THREAD_ID=42&x=1 gives 42, and with no
        // following & the rest of the url is returned.
        int start = url.indexOf("THREAD_ID=") + "THREAD_ID=".length();
        int end = url.indexOf('&', start);
        return end < 0 ? url.substring(start) : url.substring(start, end);
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    // Logging is disabled; these are no-ops.
    public static void logE(String message) {
    }


    public static void logI(String message) {
    }

    public static void logD(String message) {
    }

    public static void log(String message) {
    }
}
