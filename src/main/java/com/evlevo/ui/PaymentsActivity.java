/*
 * Shows the server's financial movements page in a WebView and signs in by adding either the
 * stored token or the URL-encoded user name and password to the query string. The WebViewClient
 * catches link clicks and loads them again in the same view behind a non-cancelable progress
 * dialog. That dialog closes when the page finishes loading or when a file download is handed to
 * the system DownloadManager. Downloads reuse the WebView's cookies and user agent and are saved
 * to the public Downloads folder. Storage write permission is asked for only below KitKat.
 */
package com.evlevo.ui;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.zenverio.R;

import java.util.LinkedHashSet;

public class PaymentsActivity extends QuatenusFlatActivity {

    private WebView webView;

    /**
     * Page path under the server base URL; it ends in '?' so the sign-in parameters are appended
     * directly after it.
     */
    private static final String FINANCIAL_MOVEMENTS = "/Quatenus10/QDats/FinancialMovements/FinancialMovementsGet.aspx?";

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.menu_payments);
    }

    @Override
    public String getWindowTitle() {
        return getResources().getString(R.string.menu_payments);
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {

        webView = (WebView) findViewById(R.id.webViewPayments);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Dialog of the latest intercepted link, kept across callbacks so the next link or the
            // end of the page load can close it.
            private ProgressDialog linkProgressDialog;

            @Override
            public void onPageFinished(WebView view, String url) {
                // A finished page closes the base-class progress dialog and any link dialog still
                // showing; a download never reaches this callback, so the download listener closes
                // its own dialog.
                dismissProgressDialog();
                if (linkProgressDialog != null && linkProgressDialog.isShowing())
                    linkProgressDialog.dismiss();
            }

            // Returning true stops the WebView from navigating on its own; the URL is loaded
            // explicitly below so a dialog can be shown first and a download listener attached.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, final WebResourceRequest request) {

                // A redirect comes here again, so the dialog of the link it follows is closed first.
                if (linkProgressDialog != null && linkProgressDialog.isShowing())
                    linkProgressDialog.dismiss();
                ProgressDialog progressDialog = new ProgressDialog(webView.getContext());
                progressDialog.setMessage(getResources().getString(R.string.msg_starting_download));
                // Not cancelable, so it stays up until onPageFinished or the download listener
                // dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                linkProgressDialog = progressDialog;

                // Registered again on every intercepted link, replacing the previous listener; the
                // lambda captures this link's dialog, so a download closes the dialog opened for
                // the link that started it.
                webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
                    //request download service here & show download progress (if required)
                    String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                    // The WebView's cookies and user agent are copied onto the request so
                    // DownloadManager fetches the file with the same session as the page.
                    String cookie = CookieManager.getInstance().getCookie(url);
                    DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(url));
                    downloadRequest.addRequestHeader("Cookie", cookie);
                    downloadRequest.addRequestHeader("User-Agent", userAgent);
                    downloadRequest.allowScanningByMediaScanner();
                    downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // The file name is guessed from the URL, Content-Disposition and MIME type,
                    // and the file lands in the public Downloads directory.
                    downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                    DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    downloadManager.enqueue(downloadRequest);
                    // Without this the dialog would stay on screen, since a download does not end
                    // in onPageFinished.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                });

                webView.loadUrl(request.getUrl().toString());

                return true;
            }
        });

        StringBuilder sb = new StringBuilder();

        String mainUrl = MyCarApplicationPreferences.getInstance(this).getAppPreferences().getUrl();
        String token = MyCarApplicationPreferences.getInstance(this).getAppPreferences().getBestToken().getToken();

        // A stored token is preferred; the user name and password are sent only when the token is
        // null.
        if (token != null) {

            // Token has been obtained, add it to the url
            sb.append(mainUrl).
                    append(FINANCIAL_MOVEMENTS).
                    append("token=").
                    append(token);

        } else {

            // No token, add user name and password
            String userName = MyCarApplicationPreferences.getInstance(this).getAppPreferences().getUserName();
            String password = MyCarApplicationPreferences.getInstance(this).getAppPreferences().getPassword();

            // Both values are URL-encoded so characters such as '&' or '=' cannot split the query;
            // for example 'a&b' is sent as 'a%26b'.
            sb.append(mainUrl).
                    append(FINANCIAL_MOVEMENTS).
                    append("userName=").
                    append(Uri.encode(userName)).
                    append("&").
                    append("password=").
                    append(Uri.encode(password));
        }

        // Logs only the base URL and page path, without the token or credential parameters.
        Log.d(PaymentsActivity.class.getSimpleName(), "URL: " + mainUrl + FINANCIAL_MOVEMENTS);

        // Launch url
        webView.loadUrl(sb.toString());
    }

    private void dismissProgressDialog() {
        super.finishProgressDialog();
    }

    @Override
    protected String getHeaderText(int position) {
        return getWindowTitle();
    }

    @Override
    public void updateResultsInUi() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.payments_activity;
    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.menu_payments);
    }

    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {

        // Before activating this activity we have to make sure
        // the app has the correct permission to write a file
        LinkedHashSet<QuatenusPermission> quatenusPermissionLinkedHashSet = new LinkedHashSet<>();
        // Storage write permission is requested only below KitKat (API 19); from KitKat on the
        // returned set is empty.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            quatenusPermissionLinkedHashSet.add(new QuatenusPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
        }
        return quatenusPermissionLinkedHashSet;
    }
}
