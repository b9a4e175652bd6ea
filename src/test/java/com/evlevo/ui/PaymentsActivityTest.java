package com.evlevo.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.dornevan.myfleet.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentsActivityTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        // the login of an earlier test can still be in the preferences file: start logged out
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0).edit().clear().commit();
        AppDriver.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void paymentsShowTheCompanysFinancialMovements() throws Exception {
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        AppDriver.follow(login);

        PaymentsActivity payments = Robolectric.buildActivity(PaymentsActivity.class).setup().get();
        WebView page = payments.findViewById(com.zenverio.R.id.webViewPayments);
        String url = shadowOf(page).getLastLoadedUrl();

        assertTrue(url, url.startsWith(server.url() + "/Quatenus10/QDats/FinancialMovements/FinancialMovementsGet.aspx?token="));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Monthly service fee"));
        }
    }
}
