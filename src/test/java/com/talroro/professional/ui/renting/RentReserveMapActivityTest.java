/*
 * Drives the seven-page reservation wizard (pages tagged 0 to 6) and checks what is stored.
 * toTheDatesPage picks a place, then a driver, group and reason on pages 0 to 2, and each choice
 * advances the pager after a short delay. book continues from page 3: it moves the delivery date
 * twenty days ahead, passes pages 3 and 4, comments on page 5 and sends from the summary on page
 * 6. The new reservation is expected under id 7004. The evening-pickup test stops on page 3 and
 * reads the activity's in-memory reserve instead of the server.
 */
package com.talroro.professional.ui.renting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.view.QViewPager;
import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.dornevan.myfleet.AppDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talroro.professional.ui.renting.reserve.RentReserveMapActivity;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.FleetServer;

/** Booking a vehicle: place, driver, group, reason, dates (the delivery date changed), needs, comments, then the summary sends it. */
@RunWith(RobolectricTestRunner.class)
public class RentReserveMapActivityTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        RentingSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aBookedVehicleWaitsForAuthorization() {
        JsonObject reserve = book("Lisbon depot");
        assertNotNull(reserve);
        // A fresh booking is stored in state W, not yet authorized.
        assertEquals("W", reserve.get("VehicleAssignmentState").getAsString());
        // These ids are what the wizard's choices map to in the server's data: driver 201, group
        // 3, reason 1 and place 3001.
        assertEquals(201, reserve.get("DriverId").getAsInt());
        assertEquals(3, reserve.get("VehicleAssignmentVehicleTypeId").getAsInt());
        assertEquals(1, reserve.get("VehicleAssignmentRequestReasonId").getAsInt());
        assertEquals(3001, reserve.get("GeoObjectId").getAsInt());
        assertEquals("Customer in Sintra", reserve.get("VehicleAssignmentNotes").getAsString());
        Calendar booked = Calendar.getInstance();
        // The server keeps the end date in epoch seconds, hence the multiplication by 1000 before
        // setTimeInMillis.
        booked.setTimeInMillis(reserve.get("VehicleAssignmentEndDateAsEpochUTC").getAsLong() * 1000);
        // Comparing only day of year and year lets the time of day be whatever the picker kept.
        assertEquals(inTwentyDays().get(Calendar.DAY_OF_YEAR), booked.get(Calendar.DAY_OF_YEAR));
        assertEquals(inTwentyDays().get(Calendar.YEAR), booked.get(Calendar.YEAR));
    }

    @Test
    public void deliveryStaysAfterAPickupMovedToTheEvening() {
        RentReserveMapActivity activity = toTheDatesPage("Lisbon depot");
        QViewPager pager = activity.findViewById(R.id.activity_rent_reserve_pager);
        // "Change" on the pickup date: tomorrow at 19:30, after the delivery proposed at 19:00
        page(pager, 3).findViewById(R.id.fragment_rent_reserve_date_pickup_button).performClick();
        // The latest dialog is taken to be the date-time picker; the cast fails if the click
        // opened something else.
        QuatenusDateTimePickerDialog picker = (QuatenusDateTimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.getDatePicker().updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // The neutral button opens a separate time picker, which then becomes the latest dialog.
        picker.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(19, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time dialog is confirmed first, then the date picker, so the date and the 19:30 time
        // are applied together.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the activity apply the new pickup and adjust the delivery before the reserve
        // is read.
        AppDriver.idle();

        Calendar delivery = Calendar.getInstance();
        // Passed unscaled to setTimeInMillis, so the activity's reserve holds milliseconds, unlike
        // the server's seconds.
        delivery.setTimeInMillis(activity.getReserve().getVehicleAssignmentEndDateAsEpochUTC());
        // The delivery keeps 19:00 yet ends after the 19:30 pickup of tomorrow, so it must fall on
        // a later day.
        assertEquals(19, delivery.get(Calendar.HOUR_OF_DAY));
        assertTrue(activity.getReserve().getVehicleAssignmentEndDateAsEpochUTC() > activity.getReserve().getVehicleAssignmentStartDateAsEpochUTC());
    }

    /**
     * Uses the default time zone and the current time, the same as the Calendar that reads the
     * booking back.
     */
    private static Calendar inTwentyDays() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 20);
        return day;
    }

    @Test
    public void theVehicleIsBookedAtThePlaceChosenByItsName() {
        JsonObject porto = new JsonObject();
        porto.addProperty("GeoObjectId", 3002);
        porto.addProperty("Name", "Porto depot");
        porto.addProperty("StreetAddress", "Rua de Santa Catarina 10, Porto");
        porto.addProperty("Latitude", 41.1579);
        porto.addProperty("Longitude", -8.6291);
        // The second place is added before the wizard opens, so it is in the place list.
        server.store().put("rentPlaces", porto, "GeoObjectId");
        // the car is picked up at either place, the new one first
        JsonObject car = new JsonObject();
        car.addProperty("VehicleId", 503);
        // Vehicle 503 lists place 3002 before 3001.
        car.add("places", JsonParser.parseString("[3002, 3001]"));
        server.store().put("rentVehicles", car, "VehicleId");

        // Choosing the place by its name must book 3002, not the vehicle's other place 3001.
        assertEquals(3002, book("Porto depot").get("GeoObjectId").getAsInt());
    }

    /** Opens the wizard and picks the place, Marta Silva, a passenger car and a customer visit: the dates page shows. */
    private static RentReserveMapActivity toTheDatesPage(String place) {
        RentReserveMapActivity activity = RentingSession.open(RentReserveMapActivity.class);
        QViewPager pager = activity.findViewById(R.id.activity_rent_reserve_pager);
        RecyclerView places = activity.findViewById(R.id.activity_rent_reserve_places_recycler);
        // Place rows show their name in the standard android text1 view.
        RentingSession.row(places, android.R.id.text1, place).performClick();
        RentingSession.row(list(pager, 0), R.id.fragment_rent_reserve_driver_row_text, "Marta Silva")
                .findViewById(R.id.fragment_rent_reserve_driver_row_wrapper).performClick();
        // 300 ms of looper time lets the delayed page change happen; the assertion confirms the
        // pager reached page 1.
        RentingSession.wait(300);
        assertEquals(1, pager.getCurrentItem());
        RentingSession.row(list(pager, 1), R.id.fragment_rent_reserve_group_row_text, "Passenger car")
                .findViewById(R.id.fragment_rent_reserve_group_row_wrapper).performClick();
        RentingSession.wait(300);
        RentingSession.row(list(pager, 2), R.id.fragment_rent_reserve_reason_row_radio_text, "Customer visit")
                .findViewById(R.id.fragment_rent_reserve_reason_row_wrapper).performClick();
        RentingSession.wait(300);
        // After the group and reason pages, the pager must be on the dates page, 3.
        assertEquals(3, pager.getCurrentItem());
        return activity;
    }

    /** Books a passenger car at the place through each page of the wizard; the reservation the server keeps. */
    private JsonObject book(String place) {
        RentReserveMapActivity activity = toTheDatesPage(place);
        QViewPager pager = activity.findViewById(R.id.activity_rent_reserve_pager);
        // "Change" on the delivery date: the date picked in its dialog (20 days ahead) is the one booked
        page(pager, 3).findViewById(R.id.fragment_rent_reserve_date_delivery_button).performClick();
        QuatenusDateTimePickerDialog picker = (QuatenusDateTimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar delivery = inTwentyDays();
        picker.getDatePicker().updateDate(delivery.get(Calendar.YEAR), delivery.get(Calendar.MONTH), delivery.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle so that the chosen delivery date is applied before the wizard moves on.
        AppDriver.idle();

        // The dates and needs pages are passed with whatever they hold.
        page(pager, 3).findViewById(R.id.next_button).performClick();
        page(pager, 4).findViewById(R.id.next_button).performClick();
        ((EditText) page(pager, 5).findViewById(R.id.fragment_rent_reserve_comments_text)).setText("Customer in Sintra");
        page(pager, 5).findViewById(R.id.next_button).performClick();

        View summary = page(pager, 6);
        TextView send = summary.findViewById(R.id.fragment_rent_reserve_finish_button);
        // The send label is polled because the summary fills it only once it is ready. The
        // conditions box is ticked before send is pressed.
        AppDriver.waitFor(() -> activity.getString(R.string.rent_reserve_finish).contentEquals(send.getText()));
        summary.findViewById(R.id.fragment_rent_reserve_finish_conditions_check).performClick();
        send.performClick();

        // assignment returns null until 7004 exists, which keeps waitFor polling.
        return AppDriver.waitFor(() -> RentingSession.assignment(server, 7004));
    }

    /** The root of a wizard page (each page's root is tagged with its position). */
    private static View page(QViewPager pager, int position) {
        // Android's findViewWithTag compares with equals, so the autoboxed Integer position
        // matches an Integer tag.
        View page = AppDriver.waitFor(() -> pager.findViewWithTag(position));
        // If waitFor hands back null, no page with that tag appeared, and the test fails naming
        // the position.
        if (page == null) {
            throw new AssertionError("no page " + position);
        }
        return page;
    }

    private static ViewGroup list(QViewPager pager, int position) {
        // The recycler_view id is looked up inside one page, so pages that share the id do not
        // clash.
        return page(pager, position).findViewById(R.id.recycler_view);
    }
}
