/*
 * Checks that sharing from the follow screen asks the stub server for a follow-me token for the
 * selected vehicle, then hands a link built on that token to the system share chooser. setUp signs
 * in against a fresh server and selects device 1001 on a separate thread that it joins. The test
 * then clicks share, waits for the chooser intent, unwraps the send intent inside it and compares
 * its text with the token the server stored.
 */
package com.talroro.professional.ui.follow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.myfleet.AppDriver;
import com.talroro.ActionsSession;
import com.google.gson.JsonObject;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FleetServer;

/** A follow-me link for the current vehicle, handed to the share chooser. */
@RunWith(RobolectricTestRunner.class)
public class ActionFollowTest {
    private FleetServer server;

    @Before
    public void setUp() throws Exception {
        server = FleetServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ActionsSession.signIn(server);
        // join() makes setUp wait until the device is stored, since the token must name device
        // 1001.
        Thread pick = new Thread(() -> MyCarApplicationPreferences.getInstance(app).setCurrentDeviceIdSync(1001));
        pick.start();
        pick.join();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shareSendsTheFollowMeLinkOfTheVehicle() {
        Activity follow = Robolectric.buildActivity(ActionFollow.class).setup().get();
        follow.findViewById(R.id.action_follow_share).performClick();

        // The chooser starts asynchronously after the token request returns, so it is awaited.
        Intent chooser = AppDriver.waitFor(() -> shadowOf(follow).getNextStartedActivity());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        JsonObject token = server.store().list("followMeTokens").get(0);
        // The shared text is the fixed follow address followed by the token the server issued,
        // read back from its first stored token.
        assertEquals("https://follow.northwind.example/f/" + token.get("FollowMeToken").getAsString(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("1001", token.get("DeviceIds").getAsString());
        // The token covers only device 1001 and lives 60 minutes.
        assertEquals(60, token.get("TimeToLiveInMinutes").getAsInt());
    }
}
