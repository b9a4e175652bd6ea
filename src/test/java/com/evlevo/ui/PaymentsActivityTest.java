/*
 * Checks the payments screen's WebView after a login against a FleetServer. openPaymentsPage logs
 * in, builds PaymentsActivity and returns its WebView. One test checks that the loaded URL carries
 * a token and that the server serves the movements page at that URL. The other feeds the page's
 * WebViewClient a link and the page-finished call, then checks that no dialog stays shown.
 */
package com.evlevo.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornevan.myfleet.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentsActivityTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        // the login of an earlier test can still be in the preferences file: start logged out
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        // The default preferences file, named after the package with _preferences appended, is
        // cleared above with commit, which writes at once, before permissions are granted and the
        // app is launched.
        AppDriver.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The payments screen's page, opened after the user logs in. */
    private WebView openPaymentsPage() {
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        AppDriver.follow(login);
        // Built directly once the login flow has reached its next screen.
        PaymentsActivity payments = Robolectric.buildActivity(PaymentsActivity.class).setup().get();
        return payments.findViewById(com.zenverio.R.id.webViewPayments);
    }

    @Test
    public void paymentsShowTheCompanysFinancialMovements() throws Exception {
        WebView page = openPaymentsPage();
        // Robolectric's WebView renders nothing, so the last URL passed to it is what gets
        // checked.
        String url = shadowOf(page).getLastLoadedUrl();

        assertTrue(url, url.startsWith(server.url() + "/Quatenus10/QDats/FinancialMovements/FinancialMovementsGet.aspx?token="));
        // Fetching that URL from the server itself shows that the token is accepted and that the
        // page lists the movements.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Monthly service fee"));
        }
    }

    @Test
    public void aLinkToAnotherPageLeavesTheScreenFreeOnceItHasLoaded() {
        WebView page = openPaymentsPage();
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The loaded URL already has a query, so the extra parameter is appended with an
        // ampersand.
        Uri link = Uri.parse(shadowOf(page).getLastLoadedUrl() + "&page=2");

        // A minimal main-frame GET request with a gesture; only its URL comes from the test.
        client.shouldOverrideUrlLoading(page, new WebResourceRequest() {
            public Uri getUrl() { return link; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
        // what the WebView reports once the linked page is shown
        client.onPageFinished(page, link.toString());
        // Lets the work the two client calls queued run before the dialogs are checked.
        AppDriver.idle();

        // getShownDialogs also lists dismissed dialogs, so every dialog shown so far must now be
        // hidden.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }
}
