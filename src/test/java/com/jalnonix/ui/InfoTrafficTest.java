/*
 * Tests InfoTraffic in three ways. First, it lists the traffic events near the van, and clicking
 * one opens a detail screen. Second, an emptied radius field is filled with 10 again after a
 * refresh. Third, switching to the phone's tab without a phone location fix empties the list and
 * shows a toast. Every test waits for the first load before it acts.
 */
package com.jalnonix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dornevan.myfleet.AppDriver;
import com.jalnonix.InfoSession;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class InfoTrafficTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        InfoSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheTrafficNearTheVanAndOpensAnEvent() {
        InfoTraffic screen = InfoSession.open(InfoTraffic.class);
        ListView list = screen.findViewById(R.id.info_traffic_view);

        List<String> rows = InfoSession.rows(list);

        // There must be exactly two rows, so one more event from the stub would fail this check.
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("Avenida da Liberdade | Slow traffic towards Marques de Pombal"));

        // Clicking row 0 starts InfoTrafficBody. Its recorded intent is used to build that screen,
        // and its rows are read with the same helper.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        InfoTrafficBody body = Robolectric.buildActivity(InfoTrafficBody.class, detail).setup().get();
        List<String> details = InfoSession.rows(body.findViewById(R.id.infocarview));
        assertTrue(details.toString(), details.contains(body.getString(R.string.info_traffic_town) + " | Lisboa | null"));
    }

    @Test
    public void anEmptyRadiusSearchesTenKilometres() {
        InfoTraffic screen = InfoSession.open(InfoTraffic.class);
        ListView list = screen.findViewById(R.id.info_traffic_view);
        // Waiting for the first load makes its GetLocalTraffic request count as the first one,
        // before the refresh.
        InfoSession.rows(list);
        EditText km = screen.findViewById(R.id.info_traffic_km_field);

        km.setText("");
        screen.findViewById(R.id.btn_info_traffic_refresh).performClick();
        // A count of two GetLocalTraffic requests means the refresh sent its own request. Also
        // requiring the field to be non-empty stops the wait from ending before the field is
        // filled in again.
        AppDriver.waitFor(() -> server.requests().stream().filter(r -> r.contains("GetLocalTraffic")).count() >= 2
                && km.getText().length() > 0);

        assertEquals("10", km.getText().toString());
    }

    @Test
    public void nearMeWithoutAPhoneLocationNoLongerShowsTheVansTraffic() {
        InfoTraffic screen = InfoSession.open(InfoTraffic.class);
        ListView list = screen.findViewById(R.id.info_traffic_view);
        // This makes sure the van's traffic had loaded, so the zero count at the end shows the
        // list was cleared and not just never filled.
        assertEquals(2, InfoSession.rows(list).size());

        // the phone has no location fix
        screen.getTabHost().setCurrentTab(1);
        // The toast text is the sign that the tab switch has been handled.
        AppDriver.waitFor(() -> screen.getString(R.string.msg_no_gps_location).equals(ShadowToast.getTextOfLatestToast()));

        // This relies on the adapter still being set; only its item count has dropped to zero.
        assertEquals(0, list.getAdapter().getCount());
    }
}
