package com.talroro.professional.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.TextView;

import com.dornevan.myfleet.AppDriver;
import com.talroro.ActionsSession;
import com.dornevan.userstate.dataobj.UserStateGrid;
import com.dornevan.userstate.ui.UserChangeStateConfirmNotifyActivity;
import com.google.gson.JsonObject;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.FleetServer;

/** The driver starts the work day from the state grid, with a note and the phone's position. */
@RunWith(RobolectricTestRunner.class)
public class UserChangeStateGridActivityTest {
    private FleetServer server;
    private Application app;

    @Before
    public void setUp() {
        server = FleetServer.start();
        app = RuntimeEnvironment.getApplication();
        ActionsSession.signIn(server);
        // a phone on network time with a fresh position
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7223);
        here.setLongitude(-9.1393);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startingTheWorkDayIsSentWithNotesAndPosition() {
        Activity grid = Robolectric.buildActivity(UserChangeStateGridActivity.class,
                UserChangeStateGridActivity.getInstanceIntent(app, 1)).setup().get();
        GridView states = grid.findViewById(R.id.states_gridView);
        AppDriver.waitFor(() -> states.getAdapter() != null && states.getAdapter().getCount() > 0);
        int workDay = -1;
        for (int i = 0; i < states.getAdapter().getCount(); i++) {
            if (((UserStateGrid) states.getAdapter().getItem(i)).getUserStateConfigurationId() == 11) {
                workDay = i;
            }
        }
        states.performItemClick(states.getAdapter().getView(workDay, null, states), workDay, workDay);

        Dialog notes = AppDriver.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && latest.findViewById(R.id.comment_text) != null ? latest : null;
        });
        ((TextView) notes.findViewById(R.id.comment_text)).setText("Depot A");
        notes.findViewById(R.id.ok_button).performClick();

        assertEquals(UserChangeStateConfirmNotifyActivity.class.getName(),
                AppDriver.waitFor(() -> shadowOf(grid).getNextStartedActivity()).getComponent().getClassName());
        JsonObject last = AppDriver.waitFor(() -> lastStateOf(101));
        assertEquals(11, last.get("UserStateConfigurationId").getAsInt());
        assertEquals("Depot A", last.get("Notes").getAsString());
        assertEquals(38.7223, last.get("latitude").getAsDouble(), 0.0001);
    }

    private JsonObject lastStateOf(int userId) {
        for (JsonObject state : server.store().list("lastUserStates")) {
            if (state.get("UserId").getAsInt() == userId) {
                return state;
            }
        }
        return null;
    }
}
