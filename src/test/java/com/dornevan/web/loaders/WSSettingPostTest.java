/*
 * Runs against a FleetServer started for each test. One test logs in, saves a user setting, a
 * per-user company setting and a company setting through their setSettingWS calls, checks what the
 * server store holds and reads the company setting back. The other builds the SOAP envelope of an
 * event filter upload under a Persian default locale and checks the two dates in it.
 */
package com.dornevan.web.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dornevan.dal.CompanyQCloudSettings;
import com.dornevan.dal.QCloudSettings;
import com.dornevan.dal.UserCompanyQCloudSettings;
import com.dornevan.myfleet.AppDriver;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class WSSettingPostTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        // the login of an earlier test can still be in the preferences file: start logged out
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        AppDriver.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the SettingData of the first entry in the section whose SettingCode matches, or null
     * when none does, which then fails the equality check.
     */
    private String stored(String section, String code) {
        for (JsonObject setting : server.store().list(section)) {
            if (setting.get("SettingCode").getAsString().equals(code)) {
                return setting.get("SettingData").getAsString();
            }
        }
        return null;
    }

    @Test
    public void userAndCompanySettingsAreKeptByTheServer() {
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        Activity home = AppDriver.follow(login);
        ApplicationPreferences prefs = AppPrefs.get();
        long now = System.currentTimeMillis();

        QCloudSettings user = new QCloudSettings(new WSSettingPost.UserSettingAccessInterface(), "startscreen", "where", now);
        assertTrue(user.setSettingWS(home, prefs, user, null));
        // The store is expected to key it by section, id and code joined by underscores: fleet,
        // 101 and mapstyle give fleet_101_mapstyle.
        UserCompanyQCloudSettings mine = new UserCompanyQCloudSettings("fleet", 101, "mapstyle", "satellite", now);
        assertTrue(mine.setSettingWS(home, prefs, mine, null));
        CompanyQCloudSettings company = new CompanyQCloudSettings("fleet", 10, "speedlimit", "120", now);
        assertTrue(company.setSettingWS(home, prefs, company, null));

        assertEquals("where", server.store().userSetting(101, "startscreen"));
        assertEquals("satellite", stored("userCompanySettings", "fleet_101_mapstyle"));
        assertEquals("120", stored("companySettings", "fleet_10_speedlimit"));
        List<QCloudSettings> read = new ArrayList<>();
        // The first entry read back must carry the saved data 120 and company id 10.
        assertTrue(company.getSettingWS(home, prefs, "fleet_10", null, true, new int[]{10}, read, null));
        assertEquals("120", read.get(0).getData());
        assertEquals(10, read.get(0).getCompanyId());
    }

    @Test
    public void eventFilterDatesAreSentWithAsciiDigitsUnderAPersianLocale() {
        Locale locale = Locale.getDefault();
        // Under fa-IR a formatter that follows the default locale can write Persian digits, while
        // the expected tags hold only ASCII digits.
        Locale.setDefault(new Locale("fa", "IR"));
        try {
            // The range is 0 to 86,400,000 ms, one day, so with day-first dates the start reads
            // 01/01/1970 and the finish 02/01/1970, both at midnight.
            String envelope = new PostEventsFromLocationsApplyFilter2PostUploader(null, new int[]{1001}, null, 0L, 86_400_000L)
                    .getSoap(AppPrefs.get(RuntimeEnvironment.getApplication())).getSoapEnvelope();
            assertTrue(envelope.contains("<startLocationDate>01/01/1970 00:00:00</startLocationDate>"));
            assertTrue(envelope.contains("<finishLocationDate>02/01/1970 00:00:00</finishLocationDate>"));
        } finally {
            // Restoring the locale keeps the Persian default out of later tests in the same JVM.
            Locale.setDefault(locale);
        }
    }
}
