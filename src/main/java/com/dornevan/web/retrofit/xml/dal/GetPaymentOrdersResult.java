/*
 * Maps the SOAP envelope of a payment-orders query into a status string, a details string and a
 * list of payment orders, all read from the result element under Body. isSuccess turns the status
 * into a boolean by exact comparison with "Success". Inside each order, elements left at Simple
 * XML's default of required=true make the parser reject the whole envelope when one is missing.
 * Optional elements keep their initial values instead.
 */
package com.dornevan.web.retrofit.xml.dal;

import androidx.core.util.ObjectsCompat;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetPaymentOrdersResult {

    @Element(name = "Details", required = false)
    @Path("Body/GetPaymentOrdersResponse/GetPaymentOrdersResult")
    private String Details = null;

    @Element(name = "GetStatus", required = false)
    @Path("Body/GetPaymentOrdersResponse/GetPaymentOrdersResult")
    private String GetStatus = null;

    /**
     * The list starts empty, so getPaymentOrders returns an empty list rather than null when no
     * PaymentOrders element is sent.
     */
    @ElementList(name = "PaymentOrders", required = false)
    @Path("Body/GetPaymentOrdersResponse/GetPaymentOrdersResult")
    private List<PaymentOrder> PaymentOrders = new ArrayList<>();

    @Root(name = "PaymentOrder", strict = false)
    public static final class PaymentOrder {

        /**
         * Boxed and optional, so a missing cancellation date stays null.
         */
        @Element(name = "CancellationDateEpochUTC", required = false)
        private Long CancellationDateEpochUTC = null;

        /**
         * Required: an order without CompanyId fails the parse of the entire response, not just
         * that order.
         */
        @Element(name = "CompanyId")
        private int CompanyId = 0;

        @Element(name = "CurrencyId")
        private int CurrencyId = 0;

        @Element(name = "CurrencyIso4217AlphabeticCode")
        private String CurrencyIso4217AlphabeticCode = null;

        /**
         * Boxed but initialised to false, so a missing IsEnabled element gives false rather than
         * null.
         */
        @Element(name = "IsEnabled", required = false)
        private Boolean IsEnabled = false;

        @Element(name = "IssueDateEpochUTC")
        private long IssueDateEpochUTC = 0L;

        @Element(name = "LastUpdatedDateEpochUTC")
        private long LastUpdatedDateEpochUTC = 0L;

        /**
         * Stays null when the element is absent, so callers of getPaymentDateEpochUTC must check
         * for null before unboxing.
         */
        @Element(name = "PaymentDateEpochUTC", required = false)
        private Long PaymentDateEpochUTC = null;

        @Element(name = "PaymentForUserId", required = false)
        private Integer PaymentForUserId = null;

        @Element(name = "Reference", required = false)
        private String Reference = null;

        @Element(name = "State")
        private int State = 0;

        /**
         * Required string, so the parse fails if the element is missing.
         */
        @Element(name = "UserPaymentOrderGuid")
        private String UserPaymentOrderGuid = null;

        @Element(name = "UserPaymentOrderId")
        private long UserPaymentOrderId = 0L;

        @Element(name = "UserPaymentOrderNumber", required = false)
        private String UserPaymentOrderNumber = null;

        @Element(name = "ValidDateEpochUTC")
        private long ValidDateEpochUTC = 0L;

        /**
         * A required double, so the parse fails if Value is missing.
         */
        @Element(name = "Value")
        private double Value = 0.0d;


        public Long getCancellationDateEpochUTC() {
            return CancellationDateEpochUTC;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public int getCurrencyId() {
            return CurrencyId;
        }

        public String getCurrencyIso4217AlphabeticCode() {
            return CurrencyIso4217AlphabeticCode;
        }

        public Boolean getEnabled() {
            return IsEnabled;
        }

        public long getIssueDateEpochUTC() {
            return IssueDateEpochUTC;
        }

        public long getLastUpdatedDateEpochUTC() {
            return LastUpdatedDateEpochUTC;
        }

        public Long getPaymentDateEpochUTC() {
            return PaymentDateEpochUTC;
        }

        public Integer getPaymentForUserId() {
            return PaymentForUserId;
        }

        public String getReference() {
            return Reference;
        }

        public int getState() {
            return State;
        }

        public String getUserPaymentOrderGuid() {
            return UserPaymentOrderGuid;
        }

        public long getUserPaymentOrderId() {
            return UserPaymentOrderId;
        }

        public String getUserPaymentOrderNumber() {
            return UserPaymentOrderNumber;
        }

        public long getValidDateEpochUTC() {
            return ValidDateEpochUTC;
        }

        public double getValue() {
            return Value;
        }
    }

    public String getDetails() {
        return Details;
    }

    public String getGetStatus() {
        return GetStatus;
    }

    /**
     * ObjectsCompat.equals handles a null GetStatus and returns false. The match is
     * case-sensitive, so "success" also gives false.
     */
    public boolean isSuccess() {
        return ObjectsCompat.equals("Success", GetStatus);
    }

    public List<PaymentOrder> getPaymentOrders() {
        return PaymentOrders;
    }


}
