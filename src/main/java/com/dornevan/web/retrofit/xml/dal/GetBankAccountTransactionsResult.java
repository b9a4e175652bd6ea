/*
 * Maps a SOAP-style XML envelope that lists bank account transactions into plain Java objects
 * through the Simple XML framework. The three outer fields share one nested path under Body. The
 * parser walks down to a single result element and reads a status string, an optional details text
 * and a list of transaction entries from it. Callers check isSuccess before using the list. Each
 * entry is a read-only BankAccountTransaction whose getters return what the parser stored.
 */
package com.dornevan.web.retrofit.xml.dal;

import androidx.core.util.ObjectsCompat;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the parser skip any element that has no matching field, so extra items in
 * the envelope do not break the parse.
 */
@Root(name = "Envelope", strict = false)
public class GetBankAccountTransactionsResult {
    @Element(name = "Details", required = false)
    @Path("Body/GetBankAccountTransactionsResponse/GetBankAccountTransactionsResult")
    private String Details = null;

    public String getDetails() {
        return Details;
    }

    /**
     * Compares against "Success" with a null-safe, case-sensitive equals. A missing GetStatus
     * (null) yields false instead of an exception, and "SUCCESS" also yields false.
     */
    public boolean isSuccess() {
        return ObjectsCompat.equals("Success", GetStatus);
    }

    public String getGetStatus() {
        return GetStatus;
    }

    public List<BankAccountTransaction> getUserBankTransactions() {
        return userBankTransactions;
    }

    @Element(name = "GetStatus", required = false)
    @Path("Body/GetBankAccountTransactionsResponse/GetBankAccountTransactionsResult")
    private String GetStatus = null;

    /**
     * Starts as an empty list, so a reply without UserBankAccountTransactions still gives callers
     * a non-null list to iterate.
     */
    @ElementList(name = "UserBankAccountTransactions", required = false)
    @Path("Body/GetBankAccountTransactionsResponse/GetBankAccountTransactionsResult")
    private List<BankAccountTransaction> userBankTransactions = new ArrayList<>();

    /**
     * Each field marked required = true must appear in every entry, or the parser fails the whole
     * reply. Optional fields keep their initial value when absent.
     */
    @Root(name = "BankAccountTransactions", strict = false)
    public static final class BankAccountTransaction {

        @Element(name="CardNumber", required = false)
        private String CardNumber = null;
        @Element(name="CurrencyIso4217AlphabeticCode", required = true)
        private String CurrencyIso4217AlphabeticCode = null;
        @Element(name="Description", required = false)
        private String Description = null;
        /**
         * Boxed, but starts as false, so an absent element reads as false rather than null.
         */
        @Element(name="IsEnabled", required = false)
        private Boolean IsEnabled = false;
        @Element(name="ReasonCode", required = false)
        private String ReasonCode = null;
        @Element(name="State", required = true)
        private int State = 0;
        @Element(name="TPAName", required = false)
        private String TPAName = null;
        /**
         * Stored as a double; the float literal initializer widens to 0.0.
         */
        @Element(name="TransactionAmount", required = true)
        private double TransactionAmount = 0.00f;
        @Element(name="TransactionCurrencyId", required = true)
        private int TransactionCurrencyId = 0;
        /**
         * Holds the raw number from the reply; no conversion to a date happens here.
         */
        @Element(name="UserBankTransactionDateEpochUTC", required = true)
        private long UserBankTransactionDateEpochUTC = 0;
        @Element(name="UserBankTransactionId", required = true)
        private long UserBankTransactionId = 0;
        @Element(name="UserPaymentOrderNumber", required = false)
        private String UserPaymentOrderNumber = null;
        @Element(name="UserPaymentOrderReference", required = false)
        private String UserPaymentOrderReference = null;

        public String getCardNumber() {
            return CardNumber;
        }

        public String getCurrencyIso4217AlphabeticCode() {
            return CurrencyIso4217AlphabeticCode;
        }

        public String getDescription() {
            return Description;
        }

        public Boolean getEnabled() {
            return IsEnabled;
        }

        public String getReasonCode() {
            return ReasonCode;
        }

        public int getState() {
            return State;
        }

        public String getTPAName() {
            return TPAName;
        }

        public double getTransactionAmount() {
            return TransactionAmount;
        }

        public int getTransactionCurrencyId() {
            return TransactionCurrencyId;
        }

        public long getUserBankTransactionDateEpochUTC() {
            return UserBankTransactionDateEpochUTC;
        }

        public long getUserBankTransactionId() {
            return UserBankTransactionId;
        }

        public String getUserPaymentOrderNumber() {
            return UserPaymentOrderNumber;
        }

        public String getUserPaymentOrderReference() {
            return UserPaymentOrderReference;
        }
    }


}
