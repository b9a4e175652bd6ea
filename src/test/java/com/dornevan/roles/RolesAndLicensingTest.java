/*
 * Tests menu licensing and roles against a FleetServer. After login, SecurityMenu items are found
 * by title in the grid's adapter. Their isLicensed flag shows what the licences allow, and whether
 * an item is present shows what the roles permit. One test puts a new role into the server store
 * and reruns RolesDownloadTask on an open menu. Another stores a startup role and checks which
 * activity the login starts.
 */
package com.dornevan.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusMenuActivityV2.QMenuItem;
import com.dornevan.myfleet.AppDriver;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.web.RolesDownloadTask;
import com.dornevan.servicefactory.ServiceFactory;
import com.google.gson.JsonParser;
import com.milaren.professional.ui.WhereMenu;
import com.quarotor.ui.SecurityMenu;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class RolesAndLicensingTest {
    private FleetServer server;

    @Before
    public void setUp() {
        // A new server is started for each test, and tearDown stops it.
        server = FleetServer.start();
        // the login of an earlier test can still be in the preferences file: start logged out
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        AppDriver.grantPermissions();
        // a login that an earlier test's work still kept is undone, as logging out would
        ApplicationPreferences.getInstance(RuntimeEnvironment.getApplication()).setLoginSuccessfully(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The security menu of a user, once the licences of the server are in. */
    private SecurityMenu securityMenu(String user, String password) {
        // Logs in and follows to the next screen first, so the menu is built for a logged-in user.
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, user, password);
        AppDriver.follow(login);
        SecurityMenu menu = Robolectric.buildActivity(SecurityMenu.class).setup().get();
        // The mosaic item turning unlicensed is the sign that the server's licences have been
        // applied, and the menu is returned only then.
        assertNotNull(AppDriver.waitFor(() -> !item(menu, R.string.mosaic).isLicensed));
        return menu;
    }

    private static QMenuItem item(SecurityMenu menu, int title) {
        // Items are matched by their shown title, the given resource's string, and the result is
        // null when none matches, which the tests read as the item being hidden.
        ListAdapter items = ((GridView) menu.findViewById(com.dornevan.R.id.menu_v2_grid)).getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            QMenuItem item = (QMenuItem) items.getItem(i);
            if (item.getTitle().equals(menu.getString(title))) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void menuGreysWhatTheLicencesLeaveOutAndShowsWhatTheRolesPermit() {
        SecurityMenu menu = securityMenu(AppDriver.USER, AppDriver.PASSWORD);

        // actionslock stays licensed while mosaic does not, and the seed user's roles show the
        // privacy item.
        assertTrue(item(menu, R.string.menu_actionslock).isLicensed);
        assertNotNull(item(menu, R.string.generic_privacy));
        // Clicking an unlicensed item must show a message and start no activity.
        item(menu, R.string.mosaic).onClick();

        IApplicationMetaProperties app = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        // The expected text comes from the same service for the current country, so the test holds
        // whatever that country is.
        assertEquals(app.getUnlicensedMessageByCountry(app.getCurrentCountryIso3166()), shadowOf(message).getMessage().toString());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void roleGivenLaterShowsInTheOpenMenu() {
        SecurityMenu menu = securityMenu("driver", "driver-pass");
        // Absent for the driver until the new role exists.
        assertNull(item(menu, R.string.generic_privacy));

        // The role is added only after the menu is open, so only the download task below can bring
        // it in.
        server.store().put("roles", JsonParser.parseString("{'RoleId': 2, 'services': [{'RoleServiceId': 22,"
                + " 'Code': 'MYFLEET_CAN_CHANGE_VIP', 'IsEnabled': true, 'RoleServiceContentType': 'P'}]}").getAsJsonObject(), "RoleId");
        // The download is run directly, and the already open menu must pick up the new role
        // without being rebuilt.
        new RolesDownloadTask(menu.getApplicationContext(), null).execute();

        assertNotNull(AppDriver.waitFor(() -> item(menu, R.string.generic_privacy)));
    }

    @Test
    public void startupScreenRoleIsWhereTheLoginLeads() {
        // Role 9 names user 102 and carries a startup-activity service whose RoleServiceArguments
        // is itself a JSON string, hence the escaped quotes around WhereMenu's class name.
        server.store().put("roles", JsonParser.parseString("{'RoleId': 9, 'Code': 'START_WHERE', 'IsEnabled': true,"
                + " 'RoleType': 'U', 'Action': 'I', 'users': [102], 'services': [{'RoleServiceId': 91, 'IsEnabled': true,"
                + " 'Code': 'MYFLEET_ROLE_STARTUP_ACTIVITY', 'RoleServiceContentType': 'P',"
                + " 'RoleServiceArguments': '{\\'key.startup.activity\\': \\'com.milaren.professional.ui.WhereMenu\\'}'}]}")
                .getAsJsonObject(), "RoleId");
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, "driver", "driver-pass");

        // Polls for the activity that the login starts next, which must be WhereMenu rather than
        // the default home screen.
        Intent home = AppDriver.waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(WhereMenu.class.getName(), home.getComponent().getClassName());
    }
}
