/*
 * Maps a SOAP envelope into the non-sensitive details of a user's bank card and lets those details
 * travel between Android components as a Parcelable. Simple XML fills the nested object through
 * its annotations, and writeToParcel and the Parcel constructor copy the same seven fields in one
 * fixed order. The outer field stays null when the result element carries no card entry.
 */
package com.dornevan.web.retrofit.xml.dal;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetNonSensitiveUserBankCardInfoPostResult {

    /**
     * An explicit name is needed because the Java field name differs from the XML element name.
     */
    @Element(name = "QPayNonSensitiveUserBankCardInfo", required = false)
    @Path("Body/GetNonSensitiveUserBankCardInfoPostResponse/GetNonSensitiveUserBankCardInfoPostResult")
    private QPayNonSensitiveUserBankCardInfo nonSensitiveUserBankCardInfo;

    public QPayNonSensitiveUserBankCardInfo getNonSensitiveUserBankCardInfo() {
        return nonSensitiveUserBankCardInfo;
    }


    @Root(name = "QPayNonSensitiveUserBankCardInfo", strict = false)
    public static final class QPayNonSensitiveUserBankCardInfo implements Parcelable {

        /**
         * Boxed so that an absent auth method stays null instead of becoming 0.
         */
        @Element(required = false)
        private Integer CardAuthMethod;

        @Element(required = false)
        private boolean IsCardVirtual;
        @Element(required = false)
        private boolean IsEnabled;
        @Element(required = false)
        private boolean HasPin;

        @Element(required = false)
        private String CardNumberPrefix;
        @Element(required = false)
        private String CardNumberSuffix;

        @Element(required = false)
        private String CardName;

        /**
         * The XML parser creates the object through this no-argument constructor before it sets
         * any fields. The assignments only restate Java's defaults.
         */
        public QPayNonSensitiveUserBankCardInfo() {


            CardAuthMethod = null;
            CardNumberPrefix = null;
            CardNumberSuffix = null;
            CardName = null;

            IsCardVirtual = false;
            IsEnabled = false;
            HasPin = false;
        }

        public Integer getCardAuthMethod() {
            return CardAuthMethod;
        }

        public boolean isCardVirtual() {
            return IsCardVirtual;
        }

        public boolean isEnabled() {
            return IsEnabled;
        }

        public boolean hasPin() {
            return HasPin;
        }

        public String getCardNumberPrefix() {
            return CardNumberPrefix;
        }


        public String getCardNumberSuffix() {
            return CardNumberSuffix;
        }


        public String getCardName() {
            return CardName;
        }

        /**
         * Reads in exactly the order writeToParcel writes, so reordering one method without the
         * other shifts every later field. The first byte is a null flag for CardAuthMethod: 0
         * means null, and any other value means an int follows.
         */
        protected QPayNonSensitiveUserBankCardInfo(Parcel in) {

            CardAuthMethod = in.readByte() == 0 ? null : in.readInt();
            IsCardVirtual = in.readByte() != 0;
            IsEnabled = in.readByte() != 0;
            HasPin = in.readByte() != 0;

            CardNumberPrefix = in.readString();
            CardNumberSuffix = in.readString();

            CardName = in.readString();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so there are no special contents to report.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // For example, CardAuthMethod 3 writes byte 1 and then int 3, while null writes only
            // byte 0, so the reader must skip the int in that case.
            if (CardAuthMethod == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(CardAuthMethod);
            }

            // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any
            // nonzero byte as true.
            dest.writeByte((byte) (IsCardVirtual ? 1 : 0));
            dest.writeByte((byte) (IsEnabled ? 1 : 0));
            dest.writeByte((byte) (HasPin ? 1 : 0));

            // Parcel.writeString accepts null and readString returns it, so null prefix, suffix
            // and name survive the round trip.
            dest.writeString(CardNumberPrefix);
            dest.writeString(CardNumberSuffix);

            dest.writeString(CardName);
        }

        /**
         * Android uses CREATOR to rebuild instances from a Parcel; newArray supplies typed arrays
         * of the requested size.
         */
        public static final Creator<QPayNonSensitiveUserBankCardInfo> CREATOR = new Creator<QPayNonSensitiveUserBankCardInfo>() {
            @Override
            public QPayNonSensitiveUserBankCardInfo createFromParcel(Parcel in) {
                return new QPayNonSensitiveUserBankCardInfo(in);
            }

            @Override
            public QPayNonSensitiveUserBankCardInfo[] newArray(int size) {
                return new QPayNonSensitiveUserBankCardInfo[size];
            }
        };
    }
}
