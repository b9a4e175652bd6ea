/*
 * Holds the values read from a card swipe as immutable fields and carries them between Android
 * components as a Parcelable. The token is computed once at construction by the overridable
 * buildToken, which returns null here, so subclasses supply their own token and card-specific
 * rules such as the check value, PIN test and type name. Parceling writes the identifier type
 * first so CREATOR can peek at it and rebuild the matching class.
 */
package com.dornevan.dal;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CardReadInfo implements Parcelable {
    /**
     * Zero marks a card of unknown kind (see isUnknown); 1000 makes CREATOR rebuild a
     * CardReadInfoAngolaCitizen.
     */
    private final int cardIdentifierType;
    private final String cardNumber;
    private final String name;
    private final String lastName;
    private final String expirationDate;
    private final String serviceCode;
    private final String extra1;
    private final String extra2;
    private final String extra3;
    /**
     * Not passed in: computed by buildToken in the main constructor, or read back from a Parcel.
     */
    private final String cardToken;


    public CardReadInfo(String cardNumber, String name, String lastName, String expirationDate, String serviceCode, String extra1, String extra2, String extra3) {
        this(0, cardNumber, name, lastName, expirationDate, serviceCode, extra1, extra2, extra3);
    }

    public CardReadInfo(int cardIdentifierType, String cardNumber, String name, String lastName, String expirationDate, String serviceCode, String extra1, String extra2, String extra3) {
        this.cardIdentifierType = cardIdentifierType;
        this.cardNumber = cardNumber;
        this.name = name;
        this.lastName = lastName;
        this.expirationDate = expirationDate;
        this.serviceCode = serviceCode;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        // Runs after every other field here is assigned, so an override of buildToken may use the
        // getters; fields declared in a subclass are not initialised yet at this point.
        this.cardToken = this.buildToken();
    }

    public CardReadInfo() {
        this(0, "", "", "", "", "", "", "", "");
    }

    public int getCardIdentifierType() {
        return cardIdentifierType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardNumberDisplay() {
        return getCardNumber();
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public String getCardToken() {return cardToken;}

    /**
     * Only a four-character value counts, matching the yyMM layout isExpired parses; the track
     * parsers store a single '^' or '=' when the card has no expiry, which fails this test.
     */
    public boolean hasExpirationDate() {
        return getExpirationDate() != null && getExpirationDate().length() == 4;
    }

    public boolean isExpired() {
        boolean isExpired = false;

        if(hasExpirationDate()) {
            SimpleDateFormat cardDateFormat = new SimpleDateFormat("yyMM", Locale.US);

            try {
                Date cardDate = cardDateFormat.parse(getExpirationDate());
                Calendar cardCal = Calendar.getInstance();
                cardCal.setTime(cardDate);

                Calendar dateNow = Calendar.getInstance();
                // The card stays valid while the current year is earlier than its year, or the
                // years match and the current month is at or before its month, so it is usable
                // through the whole expiry month; both sides use Calendar's zero-based months.
                if(!((dateNow.get(Calendar.YEAR) < cardCal.get(Calendar.YEAR)) || (dateNow.get(Calendar.YEAR) == cardCal.get(Calendar.YEAR) && dateNow.get(Calendar.MONTH) <= cardCal.get(Calendar.MONTH)))){
                    isExpired = true;
                }
            } catch (ParseException e) {
                // A four-character value that does not parse as yyMM counts as expired, not valid.
                isExpired = true;
            }
        }

        return isExpired;
    }

    protected String buildToken(){return null;}

    public boolean isUnknown() {
        return getCardIdentifierType() == 0;
    }

    public String getCardIdentifierName(Context context) {
        return context.getString(R.string.generic_unknown);
    }

    /**
     * Trims both parts and puts one space between them only when both are present, so first name "
     * X " and last name "Y" give "X Y", and an empty first name gives just "Y".
     */
    public String getFullName() {
        StringBuilder result = new StringBuilder();
        result.append(getName().trim());
        if (result.length() > 0 && getLastName() != null && getLastName().length() > 0)
            result.append(" ");
        if (getLastName() != null)
            result.append(getLastName().trim());
        return result.toString();
    }

    public String getCMV() {
        return null;
    }

    /**
     * Returns null when the PIN is accepted and the error message otherwise; the base type rejects
     * every PIN.
     */
    public String isPinValid(Context context, String pin) {
        return context.getString(R.string.msg_invalid_pin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, and the type must stay first
        // because CREATOR peeks at it.
        dest.writeInt(this.cardIdentifierType);
        dest.writeString(this.cardNumber);
        dest.writeString(this.cardToken);
        dest.writeString(this.name);
        dest.writeString(this.lastName);
        dest.writeString(this.expirationDate);
        dest.writeString(this.serviceCode);
        dest.writeString(this.extra1);
        dest.writeString(this.extra2);
        dest.writeString(this.extra3);
    }

    protected CardReadInfo(Parcel in) {
        this.cardIdentifierType = in.readInt();
        this.cardNumber = in.readString();
        this.cardToken = in.readString();
        this.name = in.readString();
        this.lastName = in.readString();
        this.expirationDate = in.readString();
        this.serviceCode = in.readString();
        this.extra1 = in.readString();
        this.extra2 = in.readString();
        this.extra3 = in.readString();
    }

    public static final Parcelable.Creator<CardReadInfo> CREATOR = new Parcelable.Creator<CardReadInfo>() {
        @Override
        public CardReadInfo createFromParcel(Parcel source) {
            // The identifier type, written first, tells which class to rebuild.
            int cardIdentifierType = source.readInt();
            // An int takes four bytes in a Parcel; stepping back lets the chosen constructor read
            // the type again as its first field.
            source.setDataPosition(source.dataPosition() - 4);
            return cardIdentifierType == 1000 ? new CardReadInfoAngolaCitizen(source) : new CardReadInfo(source);
        }

        @Override
        public CardReadInfo[] newArray(int size) {
            return new CardReadInfo[size];
        }
    };
}
