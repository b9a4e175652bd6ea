/*
 * Holds two separate data-layer checks. A CardReadInfoAngolaCitizen must survive a Parcel round
 * trip with its PIN check and number display intact. LocationExtendedInfo must load a valid record
 * from a ticket inserted through TicketHelper.
 */
package com.dornevan.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.sql.helpers.TicketHelper;
import com.dornevan.ticket.QuatenusTicket;
import com.dornevan.ticket.TicketConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DalTest {

    @Test
    public void parcelledAngolaCitizenCardKeepsItsPinCheck() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new CardReadInfoAngolaCitizen("6090810012345678901", "ANA", "SILVA", "3012", "101", "123456", "", ""), 0);
        // Rewinds so that readParcelable starts at what was just written.
        parcel.setDataPosition(0);
        CardReadInfo card = parcel.readParcelable(CardReadInfo.class.getClassLoader(), CardReadInfo.class);

        assertNull(card.isPinValid(RuntimeEnvironment.getApplication(), "123"));
        // The 19-digit number is displayed with a space after its eighth digit.
        assertEquals("60908100 12345678901", card.getCardNumberDisplay());
    }

    @Test
    public void extendedInfoLoadedFromTheCacheIsValid() {
        Context context = RuntimeEnvironment.getApplication();
        QuatenusTicket ticket = new QuatenusTicket();
        ticket.setTicketId(TicketConstants.TIID_LOCATION_EXTENDED_INFO_DETAIL_SIMPLE);
        ticket.setParentId(7001);
        // A load date of now and an expiry 3,600,000 ms (one hour) later keep the ticket unexpired
        // when load reads it.
        ticket.setTicketLoadDate(new Date());
        ticket.setTicketExpireDate(new Date(System.currentTimeMillis() + 3600000));
        ticket.setTicketXML("<GetLocationDetailsExtendedInformationResult><LocationDetailsExtendedInfo><LocationId>7001</LocationId>"
                + "<FuelLevel>41.5</FuelLevel></LocationDetailsExtendedInfo></GetLocationDetailsExtendedInformationResult>");
        new TicketHelper(context).insert(ticket);

        LocationExtendedInfo info = new LocationExtendedInfo();
        // Id 7001 matches both the ticket's parent id and the LocationId in its XML.
        info.load(context, AppPrefs.get(context), 7001);

        assertTrue(info.isValid());
        assertEquals(41.5, info.getFuelLevel(), 0);
    }
}
