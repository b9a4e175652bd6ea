/*
 * Checks that InfoDevice lists the current van's code, IMEI and serial number as served by the
 * stub server, each in the text column with a null subtitle.
 */
package com.jalnonix.ui;

import static org.junit.Assert.assertTrue;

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
public class InfoDeviceTest {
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
    public void showsTheVansDetails() {
        InfoDevice screen = InfoSession.open(InfoDevice.class);

        // This screen uses the same infocarview list id as the other info screens, so
        // InfoSession.rows reads it the same way.
        List<String> rows = InfoSession.rows(screen.findViewById(R.id.infocarview));

        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.info_device_code) + " | null | VAN01"));
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.generic_imei) + " | null | 356000000000011"));
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.generic_serial_number) + " | null | SN-1001"));
    }
}
