/*
 * Robolectric tests of WhereMenu's vehicle picker. Each test runs against a FleetServer that is
 * started fresh and logged into through WhereSession before any screen opens. Both tests go
 * through openVehiclePicker, which returns the picker dialog's RecyclerView. One test picks TRK02
 * and checks the stored current device and the toast. The other stops the server and then drives
 * the dialog's pull-to-refresh.
 */
package com.milaren.professional.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornevan.myfleet.AppDriver;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.milaren.WhereSession;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class WhereMenuTest {
    private FleetServer server;

    @Before
    public void setUp() {
        // The server must be running before login, because WhereSession.login is handed it to sign
        // in against.
        server = FleetServer.start();
        WhereSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the change-vehicle picker from the menu, once it lists the truck. */
    private static RecyclerView openVehiclePicker(WhereMenu menu) {
        GridView grid = menu.findViewById(R.id.menu_v2_grid);
        // Waits until the grid has built all six cells; without it, getChildAt(4) could be null
        // while the adapter is still filling.
        AppDriver.waitFor(() -> grid.getChildCount() == 6);
        grid.getChildAt(4).performClick();
        // The lambda yields null until a dialog exists, so waitFor keeps polling; once one is
        // shown it returns that dialog's picker RecyclerView.
        RecyclerView vehicles = AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() == null ? null
                : (RecyclerView) ShadowDialog.getLatestDialog().findViewById(com.dornevan.R.id.dialog_picker_recycler));
        // Returning only after TRK02 is listed means callers can search the rows straight away
        // without waiting again.
        AppDriver.waitFor(() -> WhereSession.texts(vehicles).stream().anyMatch(text -> text.contains("TRK02")));
        return vehicles;
    }

    @Test
    public void changesTheCurrentVehicle() {
        WhereMenu menu = WhereSession.open(WhereMenu.class);
        RecyclerView vehicles = openVehiclePicker(menu);
        // Clicks every attached row whose texts mention TRK02, not just the first; only rows
        // currently laid out are visited.
        for (int i = 0; i < vehicles.getChildCount(); i++) {
            if (WhereSession.texts(vehicles.getChildAt(i)).stream().anyMatch(text -> text.contains("TRK02"))) {
                vehicles.getChildAt(i).performClick();
            }
        }
        // Runs the work queued by the click, such as saving the device and posting the toast,
        // before the assertions read them.
        AppDriver.idle();

        assertEquals(WhereSession.TRUCK, MyCarApplicationPreferences.getInstance(menu).getCurrentDeviceId());
        assertEquals(menu.getString(R.string.message_car_changed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshWithNoConnectionStopsTheSpinner() throws Exception {
        openVehiclePicker(WhereSession.open(WhereMenu.class));

        // the user pulls the list down while the server cannot be reached
        server.stop();
        // The refresh layout lives in the picker dialog, which is still the latest dialog opened
        // by openVehiclePicker.
        SwipeRefreshLayout refresh = ShadowDialog.getLatestDialog().findViewById(com.dornevan.R.id.swipe_refresh_layout);
        // SwipeRefreshLayout keeps its listener in the private mListener field. Reflection reads
        // it so onRefresh can be called as a real swipe would. setRefreshing(true) comes first so
        // the spinner is on when the refresh starts.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        // The wait only succeeds once the spinner has been turned off after the refresh fails to
        // reach the stopped server.
        assertNotNull(AppDriver.waitFor(() -> !refresh.isRefreshing()));
    }
}
