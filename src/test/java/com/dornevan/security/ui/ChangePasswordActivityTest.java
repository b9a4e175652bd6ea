package com.dornevan.security.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.dornevan.myfleet.AppDriver;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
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
    public void emptyOldPasswordIsRefused() {
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        AppDriver.follow(login);

        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        AppDriver.idle();
        TextInputLayout oldPassword = activity.findViewById(com.dornevan.security.R.id.oldPasswordLayout);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) oldPassword.getParent()).getChildAt(3);
        buttons.getChildAt(1).performClick(); // the validate button, with every field left empty

        assertEquals(activity.getString(com.dornevan.security.R.string.password_empty), oldPassword.getError().toString());
    }
}
