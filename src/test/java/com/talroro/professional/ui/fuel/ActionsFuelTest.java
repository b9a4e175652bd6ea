/*
 * Sends a fuel supply through the fuel form and follows it to three places: the expense stored on
 * the stub server, the phone's fuel history with its details and map, and the tracker event sent
 * for the stop. Every test starts with a fresh server, camera permission, a signed-in session and
 * device 1001 selected. Each test then calls sendSupply(), which fills and confirms the form. The
 * checks wait on the server store or on the list adapters, because sending and loading run
 * asynchronously. The supply is recognised on the server by locationId 9001.
 */
package com.talroro.professional.ui.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.adapters.InformationListItem;
import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.utils.SerializationUtils;
import com.talroro.ActionsSession;
import com.dornevan.myfleet.AppDriver;
import com.google.gson.JsonObject;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import stubserver.FleetServer;

/** A fuel supply at the vehicle's last stop, sent as a fuel expense and kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class ActionsFuelTest {
    private FleetServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = FleetServer.start();
        app = RuntimeEnvironment.getApplication();
        // the form asks for the camera, for the photos of the receipt
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActionsSession.signIn(server);
        // Runs on its own thread and is joined, so device 1001 is selected before any form opens.
        Thread pick = new Thread(() -> MyCarApplicationPreferences.getInstance(app).setCurrentDeviceIdSync(1001));
        pick.start();
        pick.join();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fuelSupplyIsSentAsAFuelExpenseAndListedInTheHistory() {
        sendSupply();

        // Scans the stored expenses until the one at location 9001 appears.
        JsonObject sent = AppDriver.waitFor(() -> {
            for (JsonObject expense : server.store().list("expenses")) {
                if (expense.has("locationId") && expense.get("locationId").getAsString().equals("9001")) {
                    return expense;
                }
            }
            return null;
        });
        assertNotNull(sent);
        // Value is liters times price: 40 × 1.5 = 60.0.
        assertEquals(60.0, sent.get("Value").getAsDouble(), 0.001);
        assertEquals(1, sent.get("OperationalDocClassId").getAsInt());
        assertEquals("Diesel", sent.get("fuelDescription").getAsString());

        // kept on the phone as sent: the "all" tab, tapped in the tab strip, lists it
        ActionsFuelHistory history = Robolectric.buildActivity(ActionsFuelHistory.class).setup().get();
        history.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        ListView list = history.findViewById(R.id.actions_fuel_history_list);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Exactly one supply is listed, the one just sent.
        assertEquals(1, list.getAdapter().getCount());

        // its details, from the history's menu
        list.performItemClick(null, 0, 0);
        // After row 0 is clicked, the detail item is fired straight at onContextItemSelected
        // without showing the context menu.
        history.onContextItemSelected(new RoboMenuItem(ActionsFuelHistory.MENU_ITEM_DETAIL));
        // The details screen opened by the menu item is taken up and its list is read.
        ListView details = AppDriver.follow(history).findViewById(R.id.quatenuslistview);
        AppDriver.waitFor(() -> details.getAdapter() != null && details.getAdapter().getCount() > 0);
        assertEquals("Avenida de Roma, Lisboa", ((InformationListItem) details.getAdapter().getItem(1)).getText());
        // Row 1 shows the stop's address, and row 2 shows the 40 liters entered, as 40.0.
        assertEquals("40.0", ((InformationListItem) details.getAdapter().getItem(2)).getText());
    }

    @Test
    public void theLocationOfASupplysDetailsOpensTheMapAtTheStop() {
        sendSupply();
        // Waits for the supply to reach the server before the history is opened, so the supply is
        // there to list.
        AppDriver.waitFor(() -> server.store().list("expenses").stream().anyMatch(e -> e.has("locationId") && e.get("locationId").getAsString().equals("9001")));

        ActionsFuelHistory history = Robolectric.buildActivity(ActionsFuelHistory.class).setup().get();
        history.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        ListView list = history.findViewById(R.id.actions_fuel_history_list);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        history.onContextItemSelected(new RoboMenuItem(ActionsFuelHistory.MENU_ITEM_DETAIL));
        Activity detailsScreen = AppDriver.follow(history);
        ListView details = detailsScreen.findViewById(R.id.quatenuslistview);
        AppDriver.waitFor(() -> details.getAdapter() != null && details.getAdapter().getCount() > 0);

        // the location row opens the map where the van stopped to refuel
        details.performItemClick(null, 1, 0);
        // The map is started with the location serialized as a byte array under _QLOCATION.
        Intent map = shadowOf(detailsScreen).getNextStartedActivity();
        QuatenusLocation shown = SerializationUtils.deserializeQuatenusLocation(app, map.getByteArrayExtra("_QLOCATION"));
        // The stop's coordinates must match within 1e-4 degrees.
        assertEquals(38.7421, shown.getLatitude(), 1e-4);
        assertEquals(-9.1336, shown.getLongitude(), 1e-4);
    }

    @Test
    public void theFuelEventIsSentWithThePositionAndTimeOfTheStop() throws ParseException {
        sendSupply();

        // Scans the tracker events until the one whose re field is 6001 appears.
        JsonObject event = AppDriver.waitFor(() -> {
            for (JsonObject sent : server.store().list("trackerEvents")) {
                if (sent.get("re").getAsString().equals("6001")) {
                    return sent;
                }
            }
            return null;
        });
        // lat and lon arrive as strings and are parsed before comparing.
        assertEquals(38.7421, Double.parseDouble(event.get("lat").getAsString()), 1e-4);
        assertEquals(-9.1336, Double.parseDouble(event.get("lon").getAsString()), 1e-4);
        // The time is read as UTC in this pattern, with no zone suffix.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The age of the event's time in minutes: an event 300000 ms old gives 5.0.
        double minutesAgo = (System.currentTimeMillis() - utc.parse(event.get("time").getAsString()).getTime()) / 60_000.0;
        // The age must be within one minute of five, the stop's time rather than the moment of
        // sending.
        assertEquals(5, minutesAgo, 1);
    }

    /** Fills the form for a supply at the van's last stop, the fuel station, and sends it. */
    private void sendSupply() {
        Activity fuel = Robolectric.buildActivity(ActionsFuel.class).setup().get();
        Spinner stops = fuel.findViewById(R.id.actions_fuel_location_spinner);
        Spinner currency = fuel.findViewById(R.id.actions_fuel_currency_spinner);
        // Both spinners fill asynchronously, so the wait covers the stops and at least one
        // currency before anything is selected.
        AppDriver.waitFor(() -> stops.getAdapter() != null && currency.getAdapter() != null && currency.getAdapter().getCount() > 0);
        // the van stopped five minutes ago at the fuel station
        assertEquals("Fuel station Areeiro", ((TextView) stops.getAdapter().getView(0, null, stops).findViewById(R.id.locationspinnerrow_title)).getText().toString());

        ((Spinner) fuel.findViewById(R.id.actions_fuel_type_spinner)).setSelection(1);
        currency.setSelection(0);
        ((TextView) fuel.findViewById(R.id.actions_fuel_km_field)).setText("15234");
        ((TextView) fuel.findViewById(R.id.actions_fuel_liters_field)).setText("40");
        ((TextView) fuel.findViewById(R.id.actions_fuel_price_field)).setText("1.5");
        // Send opens the confirmation dialog that is clicked below.
        fuel.findViewById(R.id.btn_actions_send_fuel).performClick();
        // the confirmation's "yes" is its negative button
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }
}
