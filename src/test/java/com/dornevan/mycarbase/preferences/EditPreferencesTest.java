package com.dornevan.mycarbase.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.dornevan.myfleet.AppDriver;
import com.dornevan.mycarbase.utils.QuatenusConfigurator;
import com.dornevan.preferences.ApplicationPreferences;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class EditPreferencesTest {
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

    private Activity home() {
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        return AppDriver.follow(login);
    }

    @Test
    public void settingsLoadTheListsAndStoreSyncOnlyOnWifi() {
        Activity home = home();
        QuatenusConfigurator.configurateMyCar(home, ApplicationPreferences.getInstance(home));
        EditPreferences settings = (EditPreferences) AppDriver.follow(home);

        ListPreference fuelTypes = (ListPreference) settings.findPreference("fueltype");
        int fuelTypeCount = settings.getResources().getStringArray(R.array.fuel_type).length;
        assertNotNull(AppDriver.waitFor(() -> fuelTypes.getEntries().length == fuelTypeCount));
        Preference company = settings.findPreference("companies");
        assertNotNull(AppDriver.waitFor(() -> "NWL - Northwind Logistics".equals(company.getSummary().toString())));

        CheckBoxPreference syncWifi = (CheckBoxPreference) settings.findPreference("syncwifi");
        syncWifi.getOnPreferenceChangeListener().onPreferenceChange(syncWifi, Boolean.TRUE);

        assertTrue(syncWifi.isChecked());
        assertEquals(settings.getString(R.string.enabled), syncWifi.getSummary().toString());
        assertTrue(MyCarApplicationPreferences.getInstance(settings).isSyncServicesOnlyWifi());
    }

    private EditPreferencesAdvanced advanced() {
        return Robolectric.buildActivity(EditPreferencesAdvanced.class).setup().get();
    }

    @Test
    public void advancedAcceptsTheServerThatAnswersTheHeartbeat() {
        EditPreferencesAdvanced advanced = advanced();
        EditTextPreference url = (EditTextPreference) advanced.findPreference("url");
        ApplicationPreferences.getInstance(advanced).setCompanyId(7);

        url.getOnPreferenceChangeListener().onPreferenceChange(url, server.url());

        assertNotNull(AppDriver.waitFor(() -> shadowOf(advanced).getResultCode() == Activity.RESULT_OK));
        assertEquals(server.url(), ApplicationPreferences.getInstance(advanced).getUrl());
        assertEquals(0, ApplicationPreferences.getInstance(advanced).getCompanyId());
    }

    @Test
    public void advancedRefusesAnEmptyServer() {
        EditPreferencesAdvanced advanced = advanced();
        EditTextPreference url = (EditTextPreference) advanced.findPreference("url");
        String before = url.getText();

        boolean stored = url.getOnPreferenceChangeListener().onPreferenceChange(url, "");

        assertEquals(false, stored);
        assertEquals(advanced.getString(R.string.msg_no_server_selected), ShadowToast.getTextOfLatestToast());
        assertEquals(before, url.getText());
    }
}
