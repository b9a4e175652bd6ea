/*
 * Opens the vehicle location screen after a WhereSession login, picks an hour count in the number
 * picker dialog and checks the trip map it opens. The expected span between the finish and start
 * extras is 13 × 3600 + 1 = 46801.
 */
package com.dornevan.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dornevan.myfleet.AppDriver;
import com.milaren.WhereSession;
import com.milaren.ui.DeviceLocationFast;
import com.milaren.ui.WasMyCarMap;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stubserver.FleetServer;

/** The vehicle's last hours: the number picker dialog gives the hours, the trip map opens on that period. */
@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        WhereSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void oneHourMoreThanOfferedOpensTheMapOnThirteenHours() {
        DeviceLocationFast screen = WhereSession.open(DeviceLocationFast.class);
        TextView title = screen.findViewById(R.id.map_title);
        // Waits until the screen has filled its title before its menu is used.
        AppDriver.waitFor(() -> title.getText().length() > 0);

        // Selects the context item with id 2 directly, with no menu shown; the dialog this opens
        // is then taken as the latest one.
        screen.onContextItemSelected(new RoboMenuItem(2));
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker hours = picker.findViewById(R.id.numberpickerdialog_numberpicker);
        // The picker's first child is clicked once before OK; the assertion below expects thirteen
        // hours to result from this.
        hours.getChildAt(0).performClick();
        picker.findViewById(R.id.btn_change_date_ok).performClick();

        Intent map = AppDriver.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(WasMyCarMap.class.getName(), map.getComponent().getClassName());
        // Thirteen hours is 46800 seconds, and the span between the extras must be one more,
        // 46801; 0 is the default for a missing extra.
        assertEquals(13 * 3600 + 1, map.getLongExtra("_FINISH_DATE", 0) - map.getLongExtra("_START_DATE", 0));
    }
}
