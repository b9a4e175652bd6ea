package com.dornevan.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DalTest {

    @Test
    public void parcelledAngolaCitizenCardKeepsItsPinCheck() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new CardReadInfoAngolaCitizen("6090810012345678901", "ANA", "SILVA", "3012", "101", "123456", "", ""), 0);
        parcel.setDataPosition(0);
        CardReadInfo card = parcel.readParcelable(CardReadInfo.class.getClassLoader(), CardReadInfo.class);

        assertNull(card.isPinValid(RuntimeEnvironment.getApplication(), "123"));
        assertEquals("60908100 12345678901", card.getCardNumberDisplay());
    }
}
