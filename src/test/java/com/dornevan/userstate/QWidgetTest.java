/*
 * Exercises the driver-state parts of the app against a FleetServer that is started before each
 * test and stopped after it. WidgetHost replaces AppWidgetManager's component-wide update so that
 * the widget created in the test actually receives the views QWidget pushes. One test logs in,
 * places the widget and polls until it shows the driver's name and macro state. Another writes a
 * UserStateInfo with null notes to preferences and reads it back by user id. The last stores a
 * pending NewUserState, presses sync on the pending screen and checks the server's last state for
 * that user.
 */
package com.dornevan.userstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dornevan.eventsqueuer.preferences.EQPreferences;
import com.dornevan.myfleet.AppDriver;
import com.dornevan.mycarbase.database.helper.NewUserStatesHelper;
import com.dornevan.userstate.dataobj.NewUserState;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.google.gson.JsonObject;
import com.talroro.professional.ui.UserChangeStatePendingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import stubserver.FleetServer;

/** The driver's state: the home screen widget shows the last one the server has; states kept pending are sent from their list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QWidgetTest.WidgetHost.class)
public class QWidgetTest {
    /** The launcher's part: the views a provider pushes for its component reach each of its widgets (Robolectric's host drops them). */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // getAppWidgetIds yields the ids of the widgets created for this provider, so every
            // widget placed in the test gets each component-wide update.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private FleetServer server;

    @Before
    public void setUp() {
        // Started here and stopped in tearDown, so every start is paired with a stop even when a
        // test fails.
        server = FleetServer.start();
        AppDriver.grantPermissions();
        // as the application's start makes it, on the preferences that the login fills
        new EQPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void placedWidgetShowsTheDriversState() {
        Activity login = AppDriver.launch();
        // The login flow runs, and follows to its next screen, before the widget is placed, so the
        // widget shows the logged-in driver's data.
        AppDriver.login(login, server, "driver", "driver-pass");
        AppDriver.follow(login);

        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        // Placing the widget makes QWidget update it, but the update comes later, so the text is
        // polled instead of read once.
        int widgetId = shadowOf(widgets).createWidget(QWidget.class, R.layout.quserstate_widget4x1_layout);
        // The lambda returns the view only once it shows the expected name and null until then, so
        // waitFor keeps polling and finally hands back that TextView.
        TextView name = AppDriver.waitFor(() -> {
            TextView shown = shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.edit_text_name);
            return "Rui Costa".contentEquals(shown.getText()) ? shown : null;
        });
        // Fetched after the wait, so this is the view holding the update just seen.
        View widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals("Rui Costa", name.getText().toString());
        assertEquals("End work", ((TextView) widget.findViewById(R.id.edit_text_macro_state)).getText().toString());
    }

    @Test
    public void stateWithoutNotesIsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        UserStateInfo workDay = new UserStateInfo();
        workDay.setUserId(102);
        workDay.setCompanyId(10);
        workDay.setUserStateConfigurationId(11);
        workDay.setUserStateAction("Start work");
        // Null notes is the case under test: writing and reading must both go through with it.
        workDay.setNotes(null);
        UserStateInfo.writeToSharedPreferences(context, workDay);

        // Read back by user id 102, the id it was written with; the company id is not checked.
        UserStateInfo read = UserStateInfo.readFromSharedPreferences(context, 102);
        assertEquals(102, read.getUserId());
        assertEquals(11, read.getUserStateConfigurationId());
        assertEquals("Start work", read.getUserStateAction());
    }

    @Test
    public void pendingStateIsSentFromItsList() {
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, "driver", "driver-pass");
        AppDriver.follow(login);
        // a change to "Work day" that the state grid kept while the server could not be reached
        NewUserState workDay = new NewUserState();
        workDay.setUserId(102);
        workDay.setUserStateConfigurationId(11);
        // The start is in seconds since the epoch, hence the division by 1000; the finish of -1 is
        // passed as it stands.
        workDay.setUserStateStartDateEpoch(System.currentTimeMillis() / 1000);
        workDay.setUserStateFinishDateEpoch(-1);
        // Stored straight into the pending table, so the pending screen has exactly this entry to
        // send.
        NewUserStatesHelper.add(workDay, 0);

        Activity pending = Robolectric.buildActivity(UserChangeStatePendingActivity.class).setup().get();
        // The menu id belongs to com.zenverio.R, not this package's R, hence the qualified name.
        pending.findViewById(com.zenverio.R.id.activity_userstate_pending_menu_sync).performClick();

        // Sending runs asynchronously; the pending table becoming empty is the sign that it
        // finished.
        assertTrue(AppDriver.waitFor(() -> NewUserStatesHelper.getAllCount() == 0));
        JsonObject last = null;
        // Walks the whole list and keeps the last entry for user 102, so when there are several,
        // the latest one stored wins.
        for (JsonObject state : server.store().list("lastUserStates")) {
            last = state.get("UserId").getAsInt() == 102 ? state : last;
        }
        assertEquals(11, last.get("UserStateConfigurationId").getAsInt());
    }
}
