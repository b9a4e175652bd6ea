/*
 * Checks that InfoCarStatistics lists the current van's description, journal count and trip times
 * as served by the stub server.
 */
package com.jalnonix.ui;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.jalnonix.InfoSession;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class InfoCarStatisticsTest {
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
    public void showsTheVansStatisticsWithTheTimesOfItsTrips() {
        InfoCarStatistics screen = InfoSession.open(InfoCarStatistics.class);

        // rows waits for the list to fill, so the checks below run against loaded data.
        List<String> rows = InfoSession.rows(screen.findViewById(R.id.infocarview));

        // On this screen the value sits in the subtitle column and the text column prints as null.
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.info_car_statistics_devicedescription) + " | Van 01 | null"));
        // Passing rows.toString() as the message prints every row when a check fails.
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.info_car_statistics_totaljournals) + " | 714 | null"));
        // the times of the van's two trips of the seed: 29 and 31 minutes driving, 6 and 4 stopped
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.info_car_statistics_totaljournaldrivingtime) + " | 01h 00m 00s | null"));
        // The average stopped time is (6 + 4) / 2 = 5 minutes, shown as 05m 00s. The total driving
        // time above is 29 + 31 = 60 minutes, shown as 01h 00m 00s.
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.info_car_statistics_averagejournalstoppedtime) + " | 05m 00s | null"));
    }
}
