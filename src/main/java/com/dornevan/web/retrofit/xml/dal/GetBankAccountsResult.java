/*
 * Reads a reply envelope listing a user's bank accounts into UserBankAccount objects, which can
 * also be passed between Android components as Parcelables. The Details, GetStatus and list fields
 * are all read from one result element under Body. An account is written out by writeToParcel and
 * rebuilt by the Parcel constructor, which reads the same fields in the same order. Nullable
 * numbers are written as a one-byte flag, followed by the value only when the flag is 1. Keep the
 * two methods in step when adding or reordering fields, or every later read takes bytes meant for
 * another field.
 */
package com.dornevan.web.retrofit.xml.dal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetBankAccountsResult {
    @Element(name = "Details", required = false)
    @Path("Body/GetBankAccountsResponse/GetBankAccountsResult")
    private String Details = null;

    @Element(name = "GetStatus", required = false)
    @Path("Body/GetBankAccountsResponse/GetBankAccountsResult")
    private String GetStatus = null;

    public String getDetails() {
        return Details;
    }

    public String getGetStatus() {
        return GetStatus;
    }

    public List<UserBankAccount> getUserBankAccounts() {
        return userBankAccounts;
    }

    /**
     * Starts empty, so callers get a non-null list when the reply has no UserBankAccounts element.
     */
    @ElementList(name = "UserBankAccounts", required = false)
    @Path("Body/GetBankAccountsResponse/GetBankAccountsResult")
    private List<UserBankAccount> userBankAccounts = new ArrayList<>();

    /**
     * Every element is optional. Missing numbers stay null and missing flags stay false, so any
     * boxed getter can return null.
     */
    @Root(name = "UserBankAccount", strict = false)
    public static final class UserBankAccount implements Parcelable{

        @Element(name="UserBankAccountId", required = false)
        private Long UserBankAccountId = null;

        @Element(name="UserBankAccountGuid", required = false)
        private String UserBankAccountGuid = null;

        @Element(name="CurrencyIso4217AlphabeticCode", required = false)
        private String CurrencyIso4217AlphabeticCode = null;

        @Element(name = "LastUpdatedDateEpoch", required = false)
        private Long LastUpdatedDateEpoch = null;

        @Element(name="AccountNumber", required = false)
        private String AccountNumber = null;

        @Element(name="Balance", required = false)
        private Double Balance = null;
        @Element(name="BankAccountName", required = false)
        private String BankAccountName = null;
        @Element(name="BankAccountType", required = false)
        private Integer BankAccountType = null;
        @Element(name="Iban", required = false)
        private String Iban = null;
        /**
         * Primitive booleans stay false when the element is absent, so false means either "no" or
         * "not sent".
         */
        @Element(name="IsBankAccountVirtual", required = false)
        private boolean IsBankAccountVirtual = false;
        @Element(name="IsDefaultBankAccount", required = false)
        private boolean IsDefaultBankAccount = false;
        @Element(name="IsPrivate", required = false)
        private boolean IsPrivate = false;
        @Element(name="State", required = false)
        private String State = null;
        @Element(name="SwiftCode", required = false)
        private String SwiftCode = null;
        @Element(name="BankName", required = false)
        private String BankName = null;
        @Element(name = "UserName", required = false)
        private String UserName = null;
        @Element(name = "UserId", required = false)
        private Integer UserId = null;


        public String getAccountNumber() {
            return AccountNumber;
        }

        /**
         * Unboxes with a zero fallback: a null Balance gives 0.0, and a Balance of 12.5 gives
         * 12.5. Use getBalance when an absent balance must be told apart from zero.
         */
        public double getBalanceOrZero() {
            return Balance == null ? 0 : Balance;
        }

        public Double getBalance() {
            return Balance;
        }

        public String getBankAccountName() {
            return BankAccountName;
        }

        public Integer getBankAccountType() {
            return BankAccountType;
        }

        public String getIban() {
            return Iban;
        }

        public boolean isBankAccountVirtual() {
            return IsBankAccountVirtual;
        }

        public boolean isDefaultBankAccount() {
            return IsDefaultBankAccount;
        }

        public boolean isPrivate() {
            return IsPrivate;
        }

        public String getState() {
            return State;
        }

        public String getSwiftCode() {
            return SwiftCode;
        }

        public Long getUserBankAccountId() {
            return UserBankAccountId;
        }

        public String getUserBankAccountGuid() {
            return UserBankAccountGuid;
        }

        public Long getLastUpdatedDateEpoch() {
            return LastUpdatedDateEpoch;
        }

        public String getCurrencyIso4217AlphabeticCode() {
            return CurrencyIso4217AlphabeticCode;
        }

        public String getBankName() {
            return BankName;
        }

        public Integer getUserId() {
            return UserId;
        }

        /**
         * Resets every field to the same values the initializers set, giving an empty account for
         * the parser to fill.
         */
        public UserBankAccount() {
            UserBankAccountId = null;
            UserBankAccountGuid = null;
            CurrencyIso4217AlphabeticCode = null;
            LastUpdatedDateEpoch = null;
            AccountNumber = null;
            Balance = null;
            BankAccountName = null;
            BankAccountType = null;
            Iban = null;
            IsBankAccountVirtual = false;
            IsDefaultBankAccount = false;
            IsPrivate = false;
            State = null;
            SwiftCode = null;
            BankName = null;
            UserName = null;
            UserId = null;
        }
        
        /**
         * Rebuilds an account from bytes written by writeToParcel, so the read order must match
         * the write order exactly. For nullable numbers, a flag byte of 0 means null and no value
         * is read. A null Balance therefore consumes one byte, while 99.0 consumes the flag plus
         * eight bytes.
         */
        protected UserBankAccount(Parcel in) {
            byte tmpUserBankAccountIdNull = in.readByte();
            UserBankAccountId = tmpUserBankAccountIdNull == 0 ? null : in.readLong();
            UserBankAccountGuid = in.readString();
            CurrencyIso4217AlphabeticCode = in.readString();
            AccountNumber = in.readString();
            byte tmpBalanceNull = in.readByte();
            Balance = tmpBalanceNull == 0 ? null : in.readDouble();
            BankName = in.readString();
            BankAccountName = in.readString();
            byte tmpBankAccountTypeNull = in.readByte();
            BankAccountType = tmpBankAccountTypeNull == 0 ? null : in.readInt();
            Iban = in.readString();
            // Each boolean comes back as one byte, where any non-zero value means true.
            IsBankAccountVirtual = in.readByte() != 0;
            IsDefaultBankAccount = in.readByte() != 0;
            IsPrivate = in.readByte() != 0;
            State = in.readString();
            SwiftCode = in.readString();
            // Here the flag is read inline, but the layout matches the earlier nullable fields: a
            // flag byte, then the long only when the flag is non-zero.
            LastUpdatedDateEpoch = in.readByte() == 0 ? null : in.readLong();
            UserName = in.readString();
            UserId = in.readByte() == 0 ? null : in.readInt();
        }

        /**
         * Android uses this static CREATOR to rebuild accounts, and arrays of them, when
         * unparceling. It must stay public static final and keep the name CREATOR.
         */
        public static final Creator<UserBankAccount> CREATOR = new Creator<UserBankAccount>() {
            @Override
            public UserBankAccount createFromParcel(Parcel in) {
                return new UserBankAccount(in);
            }

            @Override
            public UserBankAccount[] newArray(int size) {
                return new UserBankAccount[size];
            }
        };

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fields in a fixed order that the Parcel constructor mirrors. Strings go through
         * writeString, which accepts null. Boxed numbers need the explicit flag byte because the
         * primitive writers cannot carry null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (UserBankAccountId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(UserBankAccountId);
            }
            dest.writeString(UserBankAccountGuid);
            dest.writeString(CurrencyIso4217AlphabeticCode);
            dest.writeString(AccountNumber);
            if (Balance == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeDouble(Balance);
            }
            dest.writeString(BankName);
            dest.writeString(BankAccountName);
            if (BankAccountType == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(BankAccountType);
            }
            dest.writeString(Iban);
            // Each boolean becomes a single byte, 1 or 0.
            dest.writeByte((byte) (IsBankAccountVirtual ? 1 : 0));
            dest.writeByte((byte) (IsDefaultBankAccount ? 1 : 0));
            dest.writeByte((byte) (IsPrivate ? 1 : 0));
            dest.writeString(State);
            dest.writeString(SwiftCode);
            if (LastUpdatedDateEpoch == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(LastUpdatedDateEpoch);
            }
            dest.writeString(UserName);
            if (UserId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(UserId);
            }
        }
    }
}
