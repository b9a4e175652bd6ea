/*
 * Specialises a card read for type 1000: it derives its token from the third extra field, takes
 * the first three characters of the first extra field as the check value, accepts a PIN only when
 * it equals that value, and shows the number in two groups.
 */
package com.dornevan.dal;

import android.content.Context;
import android.os.Parcel;

import com.dornevan.R;
import com.dornevan.utils.StringUtils;

public class CardReadInfoAngolaCitizen extends CardReadInfo {
    private String cardNumberdisplay = null;


    public CardReadInfoAngolaCitizen(String cardNumber, String name, String lastName, String expirationDate, String serviceCode, String extra1, String extra2, String extra3) {
        super(1000, cardNumber, name, lastName, expirationDate, serviceCode, extra1, extra2, extra3);
    }

    protected CardReadInfoAngolaCitizen(Parcel in) {
        super(in);
    }

    protected String buildToken(){
        return StringUtils.decimalToGuid(getExtra3());
    }

    public String getCardIdentifierName(Context context) {
        return context.getString(R.string.card_type_citizen_angola);
    }

    public String getCMV() {
        String result = getExtra1();
        if (result != null && result.length() > 2)
            result = result.substring(0, 3);
        else
            result =  super.getCMV();

        return result;
    }

    /**
     * Needs a number of at least 19 characters: "1234567890123456789" shows as "12345678
     * 90123456789". The cached value is not parceled, so it is rebuilt after unparceling.
     */
    public String getCardNumberDisplay() {
        if(cardNumberdisplay == null)
            cardNumberdisplay = String.format("%s %s", getCardNumber().substring(0, 8), getCardNumber().substring(8, 19));
        return cardNumberdisplay;
    }

    public String isPinValid(Context context, String pin) {
        if(pin == null || !pin.equals(getCMV()))
            return super.isPinValid(context, pin);

        return null;
    }
}
