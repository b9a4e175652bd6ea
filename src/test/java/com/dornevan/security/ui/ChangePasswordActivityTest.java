/*
 * Tests ChangePasswordActivity after a seed-user login. The first test makes a full change: it
 * fills the three fields, confirms the dialog, enters the code the server stored, and checks the
 * new password on the server and in AppPrefs. The second checks that an empty old password is
 * refused. Views without ids are reached by child index from the old password layout's parent.
 */
package com.dornevan.security.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.dornevan.myfleet.AppDriver;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.security.R;
import com.google.android.material.textfield.TextInputLayout;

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
public class ChangePasswordActivityTest {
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

    private ChangePasswordActivity open() {
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        AppDriver.follow(login);
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // idle() lets the screen finish its setup before the tests type into it.
        AppDriver.idle();
        return activity;
    }

    /**
     * Text goes into the EditText inside the TextInputLayout with that id.
     */
    private static void type(ChangePasswordActivity activity, int layoutId, String text) {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    /** The message box that the screen shows, once it shows one with that text. */
    private static AlertDialog dialogShowing(String text) {
        // Yields the latest alert dialog only when it is showing and its message contains text;
        // String.valueOf turns a null message into "null" instead of throwing.
        return AppDriver.waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing()
                    && String.valueOf(shadowOf(dialog).getMessage()).contains(text) ? dialog : null;
        });
    }

    @Test
    public void passwordIsChangedWithTheCodeTheServerSends() {
        ChangePasswordActivity activity = open();
        type(activity, R.id.oldPasswordLayout, AppDriver.PASSWORD);
        type(activity, R.id.newPasswordLayout, "N3w-pass!");
        type(activity, R.id.repeatNewPasswordLayout, "N3w-pass!");
        // Child 3 of the form is the button row, and child 1 of that row is the validate button,
        // the same one clicked in emptyOldPasswordIsRefused.
        ViewGroup request = (ViewGroup) activity.findViewById(R.id.oldPasswordLayout).getParent();
        ((ViewGroup) request.getChildAt(3)).getChildAt(1).performClick();

        // The dialog that names the address the code went to is confirmed, which leads to the
        // fragment where the code is typed.
        dialogShowing("manager@fleet.example").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // In the first fragment's view, child 0 is the code field and child 1 is the button row,
        // whose child 1 submits.
        ViewGroup perform = (ViewGroup) activity.getSupportFragmentManager().getFragments().get(0).getView();
        // The code is read from the first password change that the server recorded.
        String code = server.store().list("passwordChanges").get(0).get("SecurityKey").getAsString();
        ((TextInputLayout) perform.getChildAt(0)).getEditText().setText(code);
        ((ViewGroup) perform.getChildAt(1)).getChildAt(1).performClick();

        assertNotNull(dialogShowing(activity.getString(R.string.password_change_success)));
        // Both the server's record and the password the app keeps must hold the new value.
        assertEquals("N3w-pass!", server.store().user(AppDriver.USER).get("password").getAsString());
        assertEquals("N3w-pass!", AppPrefs.get().getPassword());
    }

    @Test
    public void emptyOldPasswordIsRefused() {
        ChangePasswordActivity activity = open();
        TextInputLayout oldPassword = activity.findViewById(R.id.oldPasswordLayout);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) oldPassword.getParent()).getChildAt(3);
        buttons.getChildAt(1).performClick(); // the validate button, with every field left empty

        // getError is the old password field's own error text, the message the empty field raises.
        assertEquals(activity.getString(R.string.password_empty), oldPassword.getError().toString());
    }
}
