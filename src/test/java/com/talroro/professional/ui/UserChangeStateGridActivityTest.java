/*
 * Robolectric tests of the user state screens, each run against a fresh stub fleet server. setUp
 * signs in and gives the phone network time, network time zone and a current last known GPS
 * position, so state changes can carry a time and a location. The tests cover four paths: choosing
 * a state in the grid, whose notes dialog leads to the confirmation screen and a last state kept
 * by the server; the confirmation screen working out the time worked from state rows written
 * straight to the repositories; a state with an empty colour; and cancelling a second sync on the
 * pending screen. The server and the signed-in session are shared by setUp and every test.
 */
package com.talroro.professional.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dornevan.myfleet.AppDriver;
import com.talroro.ActionsSession;
import com.talroro.professional.view.StateView;
import com.dornevan.userstate.dataobj.UserStateGrid;
import com.dornevan.userstate.dataobj.UserState;
import com.dornevan.userstate.room.entities.StateTypeEntity;
import com.dornevan.userstate.room.entities.UserStateEntity;
import com.dornevan.userstate.room.repository.StateTypeRepository;
import com.dornevan.userstate.room.repository.UserStatesRepository;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.Executors;

import stubserver.FleetServer;

/** The driver starts the work day from the state grid, with a note and the phone's position. */
@RunWith(RobolectricTestRunner.class)
public class UserChangeStateGridActivityTest {
    private FleetServer server;
    private Application app;

    @Before
    public void setUp() {
        // The server must be up before signIn, which is handed it.
        server = FleetServer.start();
        app = RuntimeEnvironment.getApplication();
        ActionsSession.signIn(server);
        // a phone on network time with a fresh position
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7223);
        here.setLongitude(-9.1393);
        // The fix is stamped with the current clock, so its age is close to zero when a state is
        // chosen.
        here.setTime(System.currentTimeMillis());
        // Set as the last known GPS location; the first test checks that its latitude reaches the
        // server to within 0.0001.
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
        // The grid's adapter is filled only after the states arrive, hence the wait before it is
        // read.
        GridView states = grid.findViewById(R.id.states_gridView);
        AppDriver.waitFor(() -> states.getAdapter() != null && states.getAdapter().getCount() > 0);
        // The loop keeps the last position whose configuration id is 11; workDay stays -1 if no
        // state has that id.
        int workDay = -1;
        for (int i = 0; i < states.getAdapter().getCount(); i++) {
            if (((UserStateGrid) states.getAdapter().getItem(i)).getUserStateConfigurationId() == 11) {
                workDay = i;
            }
        }
        // Clicks a freshly built view, passing workDay as both position and id, as a tap on that
        // cell would.
        states.performItemClick(states.getAdapter().getView(workDay, null, states), workDay, workDay);

        // The lambda returns null until the latest dialog is showing and holds the comment field,
        // so an earlier or closed dialog is not taken as the notes dialog.
        Dialog notes = AppDriver.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && latest.findViewById(R.id.comment_text) != null ? latest : null;
        });
        ((TextView) notes.findViewById(R.id.comment_text)).setText("Depot A");
        notes.findViewById(R.id.ok_button).performClick();

        // Confirming the notes must start UserChangeStateConfirmNotifyActivity from the grid.
        assertEquals(UserChangeStateConfirmNotifyActivity.class.getName(),
                AppDriver.waitFor(() -> shadowOf(grid).getNextStartedActivity()).getComponent().getClassName());
        // Polls until the server has a last state for user 101, then checks its state id, notes
        // and latitude.
        JsonObject last = AppDriver.waitFor(() -> lastStateOf(101));
        assertEquals(11, last.get("UserStateConfigurationId").getAsInt());
        assertEquals("Depot A", last.get("Notes").getAsString());
        assertEquals(38.7223, last.get("latitude").getAsDouble(), 0.0001);
    }

    @Test
    public void confirmationShowsTheTimeWorkedWhenTheDayEndIsSentTwice() throws Exception {
        // The rows below are written for the signed-in user, read from the preferences that
        // sign-in filled.
        int user = com.dornevan.preferences.AppPrefs.get().getUserId();
        // 911 is a top-level super state (parent -1) with the AVAILABLE macro state; 912 is its
        // child with NOT_AVAILABLE.
        StateTypeEntity start = new StateTypeEntity();
        start.setCompanyId(10);
        start.setUserStateConfigurationId(911);
        start.setParentUserStateConfigurationId(-1);
        start.setSuperState(true);
        start.setUserMacroStateId(UserState.MacroState.AVAILABLE);
        StateTypeEntity end = new StateTypeEntity();
        end.setCompanyId(10);
        end.setUserStateConfigurationId(912);
        end.setParentUserStateConfigurationId(911);
        end.setSuperState(true);
        end.setUserMacroStateId(UserState.MacroState.NOT_AVAILABLE);
        // today's work day: started, ended two hours later, and that end sent once more
        long dayStart = System.currentTimeMillis() - 3 * 60 * 60 * 1000L;
        long[][] day = {{911, dayStart}, {912, dayStart + 2 * 60 * 60 * 1000L}, {912, dayStart + 2 * 60 * 60 * 1000L + 60 * 1000L}};
        // The inserts run on another thread, and get() blocks until they finish, rethrowing any
        // failure wrapped in an ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> {
            StateTypeRepository.get().insert(Arrays.asList(start, end));
            for (long[] record : day) {
                UserStateEntity state = new UserStateEntity();
                state.setCompanyId(10);
                state.setUserId(user);
                state.setUserStateConfigurationId((int) record[0]);
                state.setUserStateUTCDateEpoch(record[1]);
                UserStatesRepository.get().insert(state);
            }
        }).get();

        // Built with no intent, after the rows exist, so it reads the day just written.
        Activity confirm = Robolectric.buildActivity(UserChangeStateConfirmNotifyActivity.class).setup().get();
        TextView worked = confirm.findViewById(com.dornevan.userstate.R.id.user_time_info_worked);
        AppDriver.waitFor(() -> worked.getVisibility() == View.VISIBLE);
        // The expected text is the string resource formatted with "02h".
        assertEquals(app.getString(com.dornevan.userstate.R.string.state_resume_worked, "02h"), worked.getText().toString());
    }

    @Test
    public void aStateWithoutAColourIsShownOnTheDefaultGrey() {
        // A state with id 21 and an empty colour is put in the server's configurations, keyed by
        // UserStateConfigurationId.
        JsonObject breakState = new JsonObject();
        breakState.addProperty("UserStateConfigurationId", 21);
        breakState.addProperty("StateColor", "");
        server.store().put("userStateConfigurations", breakState, "UserStateConfigurationId");

        Activity grid = Robolectric.buildActivity(UserChangeStateGridActivity.class,
                UserChangeStateGridActivity.getInstanceIntent(app, 1)).setup().get();
        GridView states = grid.findViewById(R.id.states_gridView);
        AppDriver.waitFor(() -> states.getAdapter() != null && states.getAdapter().getCount() > 0);
        for (int i = 0; i < states.getAdapter().getCount(); i++) {
            if (((UserStateGrid) states.getAdapter().getItem(i)).getUserStateConfigurationId() == 21) {
                View breakView = states.getAdapter().getView(i, null, states);
                // The cast requires the cell's background to be a ColorDrawable, whose colour must
                // be the view's default.
                assertEquals(StateView.DEFAULT_BACKGROUND_COLOR, ((ColorDrawable) breakView.getBackground()).getColor());
                return;
            }
        }
        // Reached only if no grid item has id 21.
        throw new AssertionError("no break state in the grid");
    }

    @Test
    public void cancellingTheSecondSyncCancelsThatSync() {
        // Clicking sync shows a dialog; the wait for it to close lets the first sync finish before
        // the second starts.
        Activity pending = Robolectric.buildActivity(UserChangeStatePendingActivity.class).setup().get();
        View sync = pending.findViewById(R.id.activity_userstate_pending_menu_sync);
        sync.performClick();
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        sync.performClick();
        // The second click's dialog is cancelled, and idle lets the main looper handle the cancel.
        ShadowDialog.getLatestDialog().cancel();
        AppDriver.idle();
        // Reads the activity's private mSendPendingStatesTask by reflection; it must be the second
        // sync, and cancelled.
        assertTrue(ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(pending, "mSendPendingStatesTask").isCancelled());
    }

    /**
     * Returns the first stored last state with the given UserId, or null when none has it yet.
     */
    private JsonObject lastStateOf(int userId) {
        for (JsonObject state : server.store().list("lastUserStates")) {
            if (state.get("UserId").getAsInt() == userId) {
                return state;
            }
        }
        return null;
    }
}
