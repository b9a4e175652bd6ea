/*
 * Holds one payment for XML exchange through the Simple XML framework: an amount, an ISO 4217
 * alphabetic currency code, optional payer and receiver identifiers (bank account ids, card number
 * or card token), a date string, a reference and a request id. Each field maps to a child element
 * with the sin prefix, whose namespace is declared on the class, and has a plain getter and setter
 * pair. The root is not strict, so elements in incoming XML that match no field are skipped
 * instead of causing a read failure.
 */
package com.dornevan.web.retrofit.xml.envelope;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "srv:paymentObject", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QCommon.CommonUtilities.DatabaseContext", prefix = "sin") })
public class PaymentObject {

    // Gives a zero amount and leaves every other field null, so the optional elements stay out of
    // the written XML until set. The currency code is declared required, so it also starts null
    // and has to be set before the object is written.
    public PaymentObject() {
        this(0.0, null, null, null, null, null, null, null, null, null);
    }

    // Copies each argument into its field as given. Nothing is checked, so a null currency or a
    // negative amount passes through unchanged.
    public PaymentObject(double e010Amount,
                         String e020CurrencyIso4217AlphabeticCode,
                         String e030Description,
                         Long e040PayFromUserBankAccountId,
                         String e050PaymentDate,
                         Long e060ReceiverUserBankAccountId,
                         String e070ReceiverUserBankCardNumber,
                         String e080ReceiverUserBankCardToken,
                         String e090Reference,
                         String e100RequestId) {
        this.e010Amount = e010Amount;
        this.e020CurrencyIso4217AlphabeticCode = e020CurrencyIso4217AlphabeticCode;
        this.e030Description = e030Description;
        this.e040PayFromUserBankAccountId = e040PayFromUserBankAccountId;
        this.e050PaymentDate = e050PaymentDate;
        this.e060ReceiverUserBankAccountId = e060ReceiverUserBankAccountId;
        this.e070ReceiverUserBankCardNumber = e070ReceiverUserBankCardNumber;
        this.e070ReceiverUserBankCardNumber = e070ReceiverUserBankCardNumber;
        this.e080ReceiverUserBankCardToken = e080ReceiverUserBankCardToken;
        this.e090Reference = e090Reference;
        this.e100RequestId = e100RequestId;
    }

    // Primitive and required, so an amount element is always present. A default-constructed object
    // writes 0.0.
    @Element(name = "sin:Amount")
    private double e010Amount;

    public double getAmount() {
        return e010Amount;
    }

    public void setAmount(double e010Amount) {
        this.e010Amount = e010Amount;
    }

    // Required element with no default value. The ISO 4217 alphabetic form is a three-letter code
    // such as EUR.
    @Element(name = "sin:CurrencyIso4217AlphabeticCode")
    private String e020CurrencyIso4217AlphabeticCode;

    public String getCurrencyIso4217AlphabeticCode() {
        return e020CurrencyIso4217AlphabeticCode;
    }

    public void setCurrencyIso4217AlphabeticCode(String e020CurrencyIso4217AlphabeticCode) {
        this.e020CurrencyIso4217AlphabeticCode = e020CurrencyIso4217AlphabeticCode;
    }

    // Boxed Long so that a missing payer account can be null, which leaves the element out.
    @Element(name = "sin:PayFromUserBankAccountId", required = false)
    private Long e040PayFromUserBankAccountId;

    public Long getPayFromUserBankAccountId() {
        return e040PayFromUserBankAccountId;
    }

    public void setPayFromUserBankAccountId(Long e040PayFromUserBankAccountId) {
        this.e040PayFromUserBankAccountId = e040PayFromUserBankAccountId;
    }

    // Kept as text exactly as passed in. No date format is parsed or checked here.
    @Element(name = "sin:PaymentDate", required = false)
    private String e050PaymentDate;

    public String getPaymentDate() {
        return e050PaymentDate;
    }

    public void setPaymentDate(String e050PaymentDate) {
        this.e050PaymentDate = e050PaymentDate;
    }

    @Element(name = "sin:ReceiverUserBankAccountId", required = false)
    private Long e060ReceiverUserBankAccountId;

    // Null when no receiver account id is set, which is the default state.
    public Long getReceiverUserBankAccountId() {
        return e060ReceiverUserBankAccountId;
    }

    // Takes a primitive long, so once a value is set here the field is never null again. Only a
    // new object starts without a receiver account.
    public void setReceiverUserBankAccountId(long receiverUserBankAccountId) {
        e060ReceiverUserBankAccountId = receiverUserBankAccountId;
    }

    @Element(name="sin:Reference", required = false)
    private String e090Reference;

    public String getReference() {
        return e090Reference;
    }

    public void setReference(String e090Reference) {
        this.e090Reference = e090Reference;
    }

    @Element(name = "sin:RequestId", required = false)
    private String e100RequestId;

    public String getRequestId() {
        return e100RequestId;
    }

    public void setRequestId(String e100RequestId) {
        this.e100RequestId = e100RequestId;
    }

    @Element(name = "sin:Description", required = false)
    private String e030Description;

    public String getDescription() {
        return e030Description;
    }

    public void setDescription(String e030Description) {
        this.e030Description = e030Description;
    }

    // Card number and card token are optional and independent of each other. Nothing here requires
    // one of them or stops both from being set.
    @Element(name = "sin:ReceiverUserBankCardNumber", required = false)
    private String e070ReceiverUserBankCardNumber;

    public String getReceiverUserBankCardNumber() {
        return e070ReceiverUserBankCardNumber;
    }

    public void setReceiverUserBankCardNumber(String e070ReceiverUserBankCardNumber) {
        this.e070ReceiverUserBankCardNumber = e070ReceiverUserBankCardNumber;
    }

    @Element(name = "sin:ReceiverUserBankCardToken", required = false)
    private String e080ReceiverUserBankCardToken;

    public String getReceiverUserBankCardToken() {
        return e080ReceiverUserBankCardToken;
    }

    public void setReceiverUserBankCardToken(String e080ReceiverUserBankCardToken) {
        this.e080ReceiverUserBankCardToken = e080ReceiverUserBankCardToken;
    }

}
