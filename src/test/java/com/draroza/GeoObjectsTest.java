/*
 * Drives the point-of-interest screens, GeoObjectManager and GeoObjectsSyncHelper under
 * Robolectric after a login against a FleetServer started for each test, then checks both what the
 * screens show and what the server store holds. Tests build activities, click their views and poll
 * with AppDriver.waitFor until lists, dialogs or background threads reach the expected state.
 * Shared helpers find and close a result dialog by its text, read row titles once a list has an
 * exact row count, and look up a sent point of interest by name.
 */
package com.draroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dornevan.geoobjects.adapters.GeoObjectContainerListAdapter;
import com.dornevan.geoobjects.adapters.GeoObjectContainerListItem;
import com.dornevan.myfleet.AppDriver;
import com.draroza.contract.GeoObjectManager;
import com.draroza.contract.dal.GeoObjectShort;
import com.draroza.dal.QuatenusGeoObject;
import com.draroza.services.GeoObjectsSyncHelper;
import com.draroza.ui.InfoGeoObjectCreate;
import com.draroza.ui.InfoGeoObjects;
import com.draroza.ui.InfoGeoObjectsWithErrors;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.FleetServer;

/** Points of interest against the server stand-in: sync into the list, create, the refused ones, and the pick other screens use. */
@RunWith(RobolectricTestRunner.class)
public class GeoObjectsTest {
    /**
     * New for each test: setUp starts it before logging in, and tearDown stops it.
     */
    private FleetServer server;
    /**
     * The activity reached after login, used as the Context for the manager and sync helper calls.
     */
    private Activity home;

    @Before
    public void setUp() {
        server = FleetServer.start();
        AppDriver.grantPermissions();
        // The camera permission is granted on top of the ones AppDriver grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        home = AppDriver.follow(login);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncFromTheEmptyListShowsThePointsOfInterest() {
        Activity list = syncFromTheList();

        // The expected titles are in alphabetical order, so the row order is checked as well as
        // the names.
        assertEquals("3 points of interest synced.", dialogMessage("synced"));
        assertEquals(List.of("Coimbra fuel station", "Lisbon depot", "Porto customer"),
                rowTitles(list.findViewById(R.id.geoobjects_listview), 3));
    }

    @Test
    public void theDistanceToAPointOfInterestIsShownInKilometres() {
        // A last known GPS fix is set before the list opens, so the rows can show a distance from
        // it.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7223);
        here.setLongitude(-9.1393);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity list = syncFromTheList();
        // Only closes the sync dialog; its text is checked in another test.
        dialogMessage("synced");

        ListView rows = list.findViewById(R.id.geoobjects_listview);
        // The row is found by title rather than by position, so this test does not depend on the
        // row order.
        int lisbon = rowTitles(rows, 3).indexOf("Lisbon depot");
        String distance = ((TextView) rows.getAdapter().getView(lisbon, null, rows).findViewById(R.id.subtitle)).getText().toString();
        // The pattern asks for one whole kilometre and some decimals, so the depot must lie at
        // least 1 and under 2 km from the fix.
        assertTrue(distance, distance.matches("Distance: 1\\.\\d+km"));
    }

    /**
     * Sets the list's static action type and company id before building it, waits until its sync
     * button shows so the click comes after loading, and clicks it; callers then wait for the
     * result dialog.
     */
    private Activity syncFromTheList() {
        InfoGeoObjects.setActionType(1);
        InfoGeoObjects.setCompanyId(10);
        Activity list = Robolectric.buildActivity(InfoGeoObjects.class).setup().get();
        View sync = list.findViewById(R.id.btn_title_perform_sync);
        AppDriver.waitFor(() -> sync.getVisibility() == View.VISIBLE);
        sync.performClick();
        return list;
    }

    @Test
    public void aNewPointOfInterestReachesTheServer() {
        Activity create = openCreate();
        ((EditText) create.findViewById(R.id.ge_name_value)).setText("Faro customer");
        ((EditText) create.findViewById(R.id.ge_code_value)).setText("CUS-FAO");

        create.findViewById(R.id.ge_save_button).performClick();

        assertEquals("The point of interest was saved and sent.", dialogMessage("saved"));
        JsonObject sent = pointOfInterest("Faro customer");
        assertEquals("CUS-FAO", sent.get("EntityNumber").getAsString());
        // No type is picked, so this is the type the spinner held once it had loaded.
        assertEquals("Depot", sent.get("GeoObjectType").getAsString());
    }

    @Test
    public void aTakenNameIsListedWithTheServerReason() {
        Activity create = openCreate();
        ((EditText) create.findViewById(R.id.ge_name_value)).setText("Lisbon depot");
        // The server already has a point with this name: the save stays on the device and the
        // server's refusal comes back as the row's reason.
        create.findViewById(R.id.ge_save_button).performClick();
        assertEquals("The point of interest was saved; it will be sent on the next sync.", dialogMessage("saved"));

        Activity errors = Robolectric.buildActivity(InfoGeoObjectsWithErrors.class).setup().get();
        ListView list = errors.findViewById(R.id.geoobjects_listview);

        assertEquals(List.of("Lisbon depot"), rowTitles(list, 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("A point of interest named Lisbon depot already exists.", ((TextView) row.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void pickingFromTheListGivesThePointOfInterestToTheCaller() {
        GeoObjectManager manager = new GeoObjectManager();
        // The sync runs on its own thread and the test waits until that thread ends, so the picker
        // opens with the synced rows stored.
        Thread sync = new Thread(() -> manager.syncGeoObjects(home));
        sync.start();
        AppDriver.waitFor(() -> !sync.isAlive());
        AtomicReference<GeoObjectShort> picked = new AtomicReference<>();

        // picked::set is the callback that receives the point chosen in the picker.
        manager.pickGeoObject(home, picked::set);
        Activity picker = AppDriver.follow(home);
        ListView list = picker.findViewById(R.id.geoobjects_listview);
        // Waits for all three rows; in alphabetical order position 1 is Lisbon depot, whose id is
        // 3001.
        rowTitles(list, 3);
        list.getAdapter().getView(1, null, list).performClick();

        assertEquals("Lisbon depot", picked.get().getName());
        assertEquals(3001, picked.get().getGeoObjectId());
        // The picker must also close itself once a row is chosen.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aSyncPausedHalfWayBringsTheRestNextTime() {
        // The flag is cleared in finally, so a failed wait never leaves later syncs paused.
        GeoObjectsSyncHelper.pauseSync(true);
        try {
            Thread paused = new Thread(() -> GeoObjectsSyncHelper.sync(home, 10, false));
            paused.start();
            AppDriver.waitFor(() -> !paused.isAlive());
        } finally {
            GeoObjectsSyncHelper.pauseSync(false);
        }
        // The second sync runs unpaused and must bring whatever the first one left out.
        Thread resumed = new Thread(() -> GeoObjectsSyncHelper.sync(home, 10, false));
        resumed.start();
        AppDriver.waitFor(() -> !resumed.isAlive());

        InfoGeoObjects.setActionType(1);
        InfoGeoObjects.setCompanyId(10);
        Activity list = Robolectric.buildActivity(InfoGeoObjects.class).setup().get();
        assertEquals(List.of("Coimbra fuel station", "Lisbon depot", "Porto customer"),
                rowTitles(list.findViewById(R.id.geoobjects_listview), 3));
    }

    @Test
    public void theMapOfAPointOfInterestNotYetSentShowsIt() {
        Activity create = openCreate();
        ((EditText) create.findViewById(R.id.ge_name_value)).setText("Lisbon depot");
        // The taken name keeps this point on the device unsent; no sync runs in this test, so the
        // list holds only this row.
        create.findViewById(R.id.ge_save_button).performClick();
        dialogMessage("saved");
        InfoGeoObjects.setActionType(1);
        InfoGeoObjects.setCompanyId(10);
        Activity list = Robolectric.buildActivity(InfoGeoObjects.class).setup().get();
        ListView rows = list.findViewById(R.id.geoobjects_listview);
        rowTitles(rows, 1);
        // Its coordinates are read from the list item before the details open; they are what the
        // map must receive.
        QuatenusGeoObject saved = (QuatenusGeoObject) rows.getAdapter().getItem(0);
        rows.getAdapter().getView(0, null, rows).performClick();
        Activity details = AppDriver.follow(list);
        ListView detailList = details.findViewById(R.id.geoobjectdetailview);
        // The map button is clicked only once the details list has rows, that is after the details
        // have loaded.
        AppDriver.waitFor(() -> detailList.getAdapter() != null && detailList.getAdapter().getCount() > 0);

        details.findViewById(R.id.btn_map_view).performClick();

        // The map screen itself is not run: the intent it would start is read and its extras
        // compared, to 1e-6 degrees.
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals("Lisbon depot", map.getStringExtra("GEOOBJECTTITLE"));
        LatLng point = map.getParcelableExtra("CURRENTLOCATION");
        assertEquals(saved.getLatitude(), point.latitude, 1e-6);
        assertEquals(saved.getLongitude(), point.longitude, 1e-6);
    }

    @Test
    public void aFolderListGivenFewerRowsCountsOnlyThose() {
        // Built with two rows, then given a one-row model; the count must follow the new model,
        // not the list it was built with.
        ArrayList<GeoObjectContainerListItem> rows = new ArrayList<>(List.of(
                new GeoObjectContainerListItem("No folder", 0, -2, -2, false), new GeoObjectContainerListItem("Depots", 0, 1, 1, true)));
        GeoObjectContainerListAdapter adapter = new GeoObjectContainerListAdapter(home, null, null, rows);

        // subList is a view of rows, so it is copied into a list of its own before being handed
        // over.
        adapter.setModel(new ArrayList<>(rows.subList(0, 1)));

        assertEquals(1, adapter.getCount());
    }

    /** Opens the create screen of a new point of interest once the types and company have loaded. */
    private static Activity openCreate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoGeoObjectCreate.class);
        Activity create = Robolectric.buildActivity(InfoGeoObjectCreate.class, intent).setup().get();
        Spinner types = create.findViewById(R.id.ge_type_value_spinner);
        // Exactly three types are expected before the screen is used, then AppDriver.idle runs
        // before returning.
        AppDriver.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        AppDriver.idle();
        return create;
    }

    /**
     * Polls until a showing AlertDialog that is not a ProgressDialog has a message containing the
     * text; ProgressDialog extends AlertDialog, so it is ruled out by name. Returns the whole
     * message after closing the dialog with its positive button.
     */
    private static String dialogMessage(String containing) {
        AlertDialog dialog = AppDriver.waitFor(() -> {
            for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof AlertDialog && !(shown instanceof android.app.ProgressDialog) && shown.isShowing()
                        && String.valueOf(shadowOf((AlertDialog) shown).getMessage()).contains(containing)) {
                    return (AlertDialog) shown;
                }
            }
            return null;
        });
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        return message;
    }

    /**
     * Waits until the adapter holds exactly the given number of rows, then builds each row view
     * afresh with nothing to reuse and reads its title; a count of 0 gives an empty list.
     */
    private static List<String> rowTitles(ListView list, int rows) {
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Returns the first geoObjects entry in the server store with that Name; the AssertionError
     * names the missing point instead of failing later on a null.
     */
    private JsonObject pointOfInterest(String name) {
        for (JsonObject o : server.store().list("geoObjects")) {
            if (o.get("Name").getAsString().equals(name)) {
                return o;
            }
        }
        throw new AssertionError("the server has no point of interest named " + name);
    }
}
