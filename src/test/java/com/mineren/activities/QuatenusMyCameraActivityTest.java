/*
 * Robolectric tests of QuatenusMyCameraActivity against a fresh FleetServer logged into through
 * InfoSession. setUp also writes the country id and points EstradasDePortugalProvider's server URL
 * at the test server, so syncing reads that server's cameras. The tests sync three cameras, mark a
 * favourite and play a camera in MjpegActivity. They also sync a stored camera whose country name
 * has two spaces in a row, follow a camera dialog's street-view button, and check location updates
 * resume after a pause-stop-restart cycle.
 */
package com.mineren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.dornevan.myfleet.AppDriver;
import com.dornevan.preferences.ApplicationPreferences;
import com.google.gson.JsonObject;
import com.jalnonix.InfoSession;
import com.mineren.dal.QuatenusMyCamera;
import com.mineren.estradasportugal.EstradasDePortugalProvider;
import com.mineren.mjpeg.MjpegActivity;
import com.mineren.utils.CameraPreferenceUtils;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class QuatenusMyCameraActivityTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        // Logs in before the preferences are written, because both writes go through
        // InfoSession.context().
        InfoSession.login(server);
        // all countries (no look-up of the phone's country) and the roads' server at the stand-in
        CameraPreferenceUtils.writeCountryIdToSharedPreferences(InfoSession.context(), 0);
        // commit() writes the URL synchronously, so it is in place before any sync reads it.
        PreferenceManager.getDefaultSharedPreferences(InfoSession.context()).edit()
                .putString(EstradasDePortugalProvider.SERVER_URL, server.url()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncsTheCamerasMarksAFavouriteAndPlaysAVideoCamera() {
        QuatenusMyCameraActivity screen = InfoSession.open(QuatenusMyCameraActivity.class);
        ListView list = screen.findViewById(R.id.my_cameras_listview);

        // The sync button starts loading cameras from the server URL written in setUp.
        screen.findViewById(R.id.menu_syncbutton).performClick();
        // Visibility, a non-null adapter and a count of three must all hold at once, so a list
        // that is only partly set up does not pass.
        assertTrue(AppDriver.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getCount() == 3));
        assertEquals("A5 Monsanto", ((QuatenusMyCamera) list.getAdapter().getItem(0)).getName());

        // getView with a null convertView builds a fresh row for item 0. Clicking its star must
        // store that camera's id, expected to be 1, among the favourites.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_my_camera_favorite).performClick();
        assertTrue(CameraPreferenceUtils.getCameraFavoritesToPref(screen).contains(1));

        // The view is null, the position is 2 (the third camera) and the id is 3; the click should
        // start the video player.
        list.performItemClick(null, 2, 3);
        // Waits until the click has started another activity and takes its intent.
        Intent video = AppDriver.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(MjpegActivity.class.getName(), video.getComponent().getClassName());
        // Robolectric does not launch started activities itself, so the player is built from the
        // intent and set up here.
        MjpegActivity player = Robolectric.buildActivity(MjpegActivity.class, video).setup().get();
        // The first child of the content frame is cast to ImageView below, so the player's layout
        // is expected to be just that image.
        View view = ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // A non-null drawable means the player has shown an image from the camera's stream.
        assertTrue(AppDriver.waitFor(() -> ((android.widget.ImageView) view).getDrawable() != null));
    }

    @Test
    public void syncsACameraWhoseCountryNameHasTwoSpacesInARow() {
        // Builds a camera record with id 3 and country 2, whose name has a doubled space, and
        // stores it under its CameraId key. The sync must still finish with three cameras listed.
        JsonObject camera = new JsonObject();
        camera.addProperty("CameraId", 3);
        camera.addProperty("CountryId", 2);
        camera.addProperty("CountryName", "CABO  VERDE");
        server.store().put("cameras", camera, "CameraId");
        QuatenusMyCameraActivity screen = InfoSession.open(QuatenusMyCameraActivity.class);
        ListView list = screen.findViewById(R.id.my_cameras_listview);

        screen.findViewById(R.id.menu_syncbutton).performClick();
        assertTrue(AppDriver.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getCount() == 3));
    }

    @Test
    public void opensTheStreetViewOfACameraAtThePlaceOfTheCamera() {
        QuatenusMyCameraActivity screen = InfoSession.open(QuatenusMyCameraActivity.class);
        ListView list = screen.findViewById(R.id.my_cameras_listview);
        screen.findViewById(R.id.menu_syncbutton).performClick();
        // The sync must be complete before item 0 can be read as the first camera.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        QuatenusMyCamera camera = (QuatenusMyCamera) list.getAdapter().getItem(0);

        // what the camera's dialog on the radar's map does
        camera.showDialog(screen, ApplicationPreferences.getInstance(), screen);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog's positive button to start an activity and takes that intent.
        Intent streetView = AppDriver.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        // The data string is a google.streetview URI. Removing the cbll= prefix and splitting on
        // the comma leaves the latitude and the longitude.
        String[] place = streetView.getDataString().replace("google.streetview:cbll=", "").split(",");
        // Coordinates are compared with a 0.00001 tolerance, because the values are parsed from
        // text.
        assertEquals(38.727, Double.parseDouble(place[0]), 0.00001);
        assertEquals(-9.186, Double.parseDouble(place[1]), 0.00001);
    }

    @Test
    public void followsThePositionAgainWhenTheUserComesBackToTheCameras() {
        // currentLocation is static, so it is cleared first; otherwise a value left by an earlier
        // test could satisfy the wait below.
        QuatenusMyCameraActivity.currentLocation = null;
        // An ActivityController is used instead of InfoSession.open so the test can step through
        // the lifecycle.
        ActivityController<QuatenusMyCameraActivity> screen = Robolectric.buildActivity(QuatenusMyCameraActivity.class,
                new Intent(InfoSession.context(), QuatenusMyCameraActivity.class)).setup();
        // Leaves and returns to the screen. A fix can only arrive afterwards if location updates
        // are requested again on the way back.
        screen.pause().stop().restart().resume();

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.147);
        here.setLongitude(-8.64);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) InfoSession.context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Matching the exact latitude 41.147 ties the stored location to this fix, not to any
        // earlier one.
        assertTrue(AppDriver.waitFor(() -> QuatenusMyCameraActivity.currentLocation != null
                && QuatenusMyCameraActivity.currentLocation.getLatitude() == 41.147));
    }
}
