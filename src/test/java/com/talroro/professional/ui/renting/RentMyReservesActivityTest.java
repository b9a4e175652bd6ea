/*
 * Lists the signed-in user's reservations and opens the QR screen of authorized reservation 7002.
 * The test waits for both reservations to load, clicks the row labelled #7002, and checks that the
 * started intent carries the encoded QRData. It then builds the QR screen from that intent and
 * checks its text, its rendered bitmap, and that decoding the code gives back assignment 7002.
 */
package com.talroro.professional.ui.renting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.myfleet.AppDriver;
import com.talroro.professional.ui.renting.reserve.RentMyReservesActivity;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.FleetServer;

/** The user's reservations, and the QR code of an authorized one. */
@RunWith(RobolectricTestRunner.class)
public class RentMyReservesActivityTest {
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
    public void anAuthorizedReservationShowsItsQrCode() {
        RentMyReservesActivity activity = RentingSession.open(RentMyReservesActivity.class);
        RecyclerView list = activity.findViewById(R.id.activity_rent_my_reserves_recycler);
        // The adapter is polled because it is set only once the data arrives. Exactly two items
        // are expected from the server's data.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        RentingSession.row(list, R.id.activity_rent_my_reserves_row_number, "#7002")
                .findViewById(R.id.activity_rent_my_reserves_row_wrapper).performClick();

        // getNextStartedActivity removes the intent from Robolectric's queue, so it is read once
        // here and reused to build the QR screen.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(RentingQRCodeActivity.class.getName(), shown.getComponent().getClassName());
        String code = new QRData(7002, RentingSession.COMPANY).toEnc();
        assertEquals(code, shown.getStringExtra(RentingQRCodeActivity.BUNDLE_QRCODE_TEXT));

        RentingQRCodeActivity qrCode = RentingSession.open(RentingQRCodeActivity.class, shown);
        assertEquals(code, ((TextView) qrCode.findViewById(R.id.activity_renting_qrcode_text)).getText().toString());
        // The image must hold a BitmapDrawable with a bitmap; any other drawable type fails the
        // cast.
        assertNotNull(((BitmapDrawable) ((ImageView) qrCode.findViewById(R.id.activity_renting_qrcode_image)).getDrawable()).getBitmap());
        // Round trip: fromEnc of the string produced by toEnc returns the assignment id that toEnc
        // was given.
        assertEquals(7002, QRData.fromEnc(code).getAssignmentId());
    }
}
