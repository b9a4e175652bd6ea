/*
 * Drives the app's settings screens against FleetServer with a logged-in user. setUp starts the
 * server, clears the default shared preferences so no earlier login remains, and grants
 * permissions. The home helper logs in, and settings opens EditPreferences from the home's menu
 * button, so most tests reach settings through a real login. Tests act through preference
 * listeners, list clicks and dialogs. They check stored preferences, dialogs, toasts, started
 * activities and server requests, and logins counts the credential requests the server received.
 * advanced builds EditPreferencesAdvanced directly, with no login.
 */
package com.dornevan.mycarbase.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.myfleet.AppDriver;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.BaseEditXSettingsCategoryActivity;
import com.dornevan.preferences.BaseEditXSettingsCategoryFragment;
import com.dornevan.security.ui.ChangePasswordActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.milaren.professional.ui.WhereMenu;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class EditPreferencesTest {
    /**
     * Started in setUp and stopped in tearDown around every test.
     */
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

    private Activity home() {
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        // Returns the activity the login started, which the tests treat as the home screen.
        return AppDriver.follow(login);
    }

    /** The settings as the home's menu button opens them. */
    private EditPreferences settings() {
        Activity home = home();
        home.findViewById(R.id.btn_menu_bar_3).performClick();
        // follow returns the activity the button started, cast to EditPreferences.
        return (EditPreferences) AppDriver.follow(home);
    }

    /** Taps the entry of the preference in the settings' list. */
    private static void click(EditPreferences settings, Preference preference) {
        ListView list = settings.getListView();
        // Compares each adapter item by identity and clicks every match with a null view. A
        // preference that is not in the list is simply not clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, 0);
            }
        }
    }

    @Test
    public void settingsLoadTheListsAndStoreSyncOnlyOnWifi() {
        EditPreferences settings = settings();

        ListPreference fuelTypes = (ListPreference) settings.findPreference("fueltype");
        int fuelTypeCount = settings.getResources().getStringArray(R.array.fuel_type).length;
        // The list entries load asynchronously, so the test waits until their count equals the
        // fuel_type array's length.
        assertNotNull(AppDriver.waitFor(() -> fuelTypes.getEntries().length == fuelTypeCount));
        Preference company = settings.findPreference("companies");
        // The company, currency and time zone summaries each fill in later, so each one is polled.
        assertNotNull(AppDriver.waitFor(() -> "NWL - Northwind Logistics".equals(company.getSummary().toString())));
        Preference currency = settings.findPreference("currency");
        assertNotNull(AppDriver.waitFor(() -> currency.getSummary().toString().contains("Euro")));
        Preference timeZone = settings.findPreference("timezone");
        assertNotNull(AppDriver.waitFor(() -> timeZone.getSummary().toString().contains("Lisbon")));

        CheckBoxPreference syncWifi = (CheckBoxPreference) settings.findPreference("syncwifi");
        // Calls the change listener directly with true. The checks below expect this call alone to
        // tick the box, set the enabled summary and store sync-only-on-Wi-Fi.
        syncWifi.getOnPreferenceChangeListener().onPreferenceChange(syncWifi, Boolean.TRUE);

        assertTrue(syncWifi.isChecked());
        assertEquals(settings.getString(R.string.enabled), syncWifi.getSummary().toString());
        assertTrue(MyCarApplicationPreferences.getInstance(settings).isSyncServicesOnlyWifi());
    }

    @Test
    public void twoReloadsInARowLeaveNoLoadingDialogOnScreen() {
        EditPreferences settings = settings();
        ListPreference fuelTypes = (ListPreference) settings.findPreference("fueltype");
        int fuelTypeCount = settings.getResources().getStringArray(R.array.fuel_type).length;
        assertNotNull(AppDriver.waitFor(() -> fuelTypes.getEntries().length == fuelTypeCount));

        // each new user name reloads the lists; the second starts before the first has finished
        EditTextPreference user = (EditTextPreference) settings.findPreference("user");
        user.getOnPreferenceChangeListener().onPreferenceChange(user, "driver");
        // The second change starts another reload while the first is still running.
        user.getOnPreferenceChangeListener().onPreferenceChange(user, "manager2");
        Dialog last = ShadowDialog.getLatestDialog();
        // Waits for the newest dialog to close. After that, no ProgressDialog among all the
        // dialogs shown may still be visible.
        assertNotNull(AppDriver.waitFor(() -> !last.isShowing()));

        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof android.app.ProgressDialog && shown.isShowing());
        }
    }

    private long logins() {
        // Counts the requests whose path ends in the credentials endpoint, as the number of logins
        // so far.
        return server.requests().stream().filter(r -> r.endsWith("getmobileencryptedcredentials")).count();
    }

    @Test
    public void changedServerIsCheckedThenLoggedInAgain() {
        EditPreferences settings = settings();
        Preference advancedEntry = settings.findPreference("advanced");
        advancedEntry.getOnPreferenceClickListener().onPreferenceClick(advancedEntry);
        // Keeps the request so that receiveResult can later deliver the advanced screen's result
        // to it.
        Intent request = shadowOf(settings).peekNextStartedActivityForResult().intent;
        EditPreferencesAdvanced advanced = (EditPreferencesAdvanced) AppDriver.follow(settings);
        EditTextPreference url = (EditTextPreference) advanced.findPreference("url");

        // The new value is the same server URL. The advanced screen must end with RESULT_OK.
        url.getOnPreferenceChangeListener().onPreferenceChange(url, server.url());
        assertNotNull(AppDriver.waitFor(() -> shadowOf(advanced).getResultCode() == Activity.RESULT_OK));
        // Company id 0 here shows the change cleared the stored company before the new login.
        assertEquals(0, ApplicationPreferences.getInstance(advanced).getCompanyId());
        long loginsBefore = logins();
        // Handing RESULT_OK back to settings must lead to one more login and to company id 10
        // being stored.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);

        assertNotNull(AppDriver.waitFor(() -> logins() > loginsBefore));
        assertNotNull(AppDriver.waitFor(() -> ApplicationPreferences.getInstance(settings).getCompanyId() == 10));
        assertEquals(server.url(), ApplicationPreferences.getInstance(settings).getUrl());
    }

    @Test
    public void clearApplicationDataAsksFirst() {
        EditPreferences settings = settings();
        // Tapping the entry only shows a confirmation. The data is cleared only after the positive
        // button.
        click(settings, settings.findPreference("clear_application_data"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.remove_data_message), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main looper work so the clearing happens before the check.
        AppDriver.idle();

        assertTrue(shadowOf((ActivityManager) settings.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
    }

    @Test
    public void chosenStartupScreenOpensAtTheNextLaunch() {
        EditPreferences settings = settings();
        ((ListPreference) settings.findPreference("startup_activity")).setValue(WhereMenu.class.getName());

        // The next AppDriver.launch must open WhereMenu, the value just stored.
        assertEquals(WhereMenu.class, AppDriver.launch().getClass());
    }

    @Test
    public void passwordEntryOpensTheChangePasswordScreen() {
        EditPreferences settings = settings();
        click(settings, settings.findPreference("change_password"));

        ChangePasswordActivity screen = (ChangePasswordActivity) AppDriver.follow(settings);
        // Lets the new screen finish setting up before its hint is read.
        AppDriver.idle();
        TextInputLayout oldPassword = screen.findViewById(R.id.oldPasswordLayout);
        assertEquals(screen.getString(R.string.settings_password_old_hint), String.valueOf(oldPassword.getHint()));
    }

    @Test
    public void aVehiclePickedInTheVehiclePickerIsStored() {
        EditPreferences settings = settings();
        Preference vehicle = settings.findPreference("device");
        click(settings, vehicle);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(com.dornevan.R.id.recycler_view);
        // The picker's rows fill after it opens, so this polls until a row's text contains Truck
        // 02. Returning null keeps the wait going.
        View truck = AppDriver.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(com.dornevan.R.id.preference_searchlist_row_textView);
                if (text.getText().toString().contains("Truck 02")) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
        assertNotNull(truck);

        // The click goes to the row's wrapper view.
        truck.findViewById(com.dornevan.R.id.wrapper).performClick();
        // 300 ms of main looper time lets the picker close and the choice be stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertFalse(picker.isShowing());
        // Truck 02 is stored as device 1002.
        assertEquals(1002, MyCarApplicationPreferences.getInstance(settings).getDeviceId());
        assertTrue(vehicle.getSummary().toString().contains("Truck 02"));
    }

    private EditPreferencesAdvanced advanced() {
        // Built with no intent and no login.
        return Robolectric.buildActivity(EditPreferencesAdvanced.class).setup().get();
    }

    @Test
    public void advancedRefusesAnEmptyServer() {
        EditPreferencesAdvanced advanced = advanced();
        EditTextPreference url = (EditTextPreference) advanced.findPreference("url");
        String before = url.getText();

        // An empty URL is refused. The listener returns false, a toast reports that no server is
        // chosen, and the old text stays.
        boolean stored = url.getOnPreferenceChangeListener().onPreferenceChange(url, "");

        assertEquals(false, stored);
        assertEquals(advanced.getString(R.string.msg_no_server_selected), ShadowToast.getTextOfLatestToast());
        assertEquals(before, url.getText());
    }

    @Test
    public void aSettingsPageNamingOnlyATargetOpensTheTarget() {
        // The intent names only a TARGET_ACTIVITY class.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseEditXSettingsCategoryActivity.class)
                .putExtra(BaseEditXSettingsCategoryFragment.TARGET_ACTIVITY, ChangePasswordActivity.class.getName());
        Activity page = Robolectric.buildActivity(BaseEditXSettingsCategoryActivity.class, intent).setup().get();

        // The page starts the named class and finishes at once.
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
