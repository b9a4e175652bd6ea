package com.dornevan.roles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dornevan.database.helper.LicensingHelper;
import com.dornevan.mycarbase.roles.FleetPermissionType;
import com.dornevan.myfleet.AppDriver;
import com.dornevan.roles.permissions.PermissionsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class RolesAndLicensingTest {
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

    private Activity home(String user, String password) {
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, user, password);
        return AppDriver.follow(login);
    }

    @Test
    public void managerGetsTheRolesAndLicencesOfTheServer() {
        Activity home = home(AppDriver.USER, AppDriver.PASSWORD);

        assertTrue(PermissionsManager.hasPermission(home, FleetPermissionType.MYFLEET_CAN_CHANGE_VIP));
        assertTrue(LicensingHelper.isEnabled(home, 800));
        assertFalse(LicensingHelper.isEnabled(home, 900));
    }

    @Test
    public void driverHasNoRoleToChangeVip() {
        Activity home = home("driver", "driver-pass");

        assertFalse(PermissionsManager.hasPermission(home, FleetPermissionType.MYFLEET_CAN_CHANGE_VIP));
    }
}
