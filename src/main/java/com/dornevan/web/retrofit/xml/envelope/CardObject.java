/*
 * Holds card and credential values that are written as optional sin-prefixed children of an
 * srv:cardObject element. Any field left null is omitted from the XML. The full constructor copies
 * all seven values and then drops the token when a card number is also given. The setters assign
 * directly and skip that rule, so setting both a number and a token afterwards sends both.
 */
package com.dornevan.web.retrofit.xml.envelope;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * This declares the sin prefix that every element name in this class uses.
 */
@NamespaceList({
        @Namespace(prefix = "sin", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QCommon.CommonUtilities.DatabaseContext"),
})
@Root(name = "srv:cardObject", strict = false)
public class CardObject {
    // Every element here has required = false. Any subset of fields may therefore be null, and
    // Simple XML writes only the ones that are set.
    @Element(name = "sin:CardExpirationDate", required = false)
    private String e010CardExpirationDate;

    @Element(name = "sin:CardNumber", required = false)
    private String e020CardNumber;

    @Element(name = "sin:CardRfidTag", required = false)
    private String e030CardRfidTag;

    @Element(name = "sin:CardToken", required = false)
    private String e040CardToken;

    @Element(name = "sin:SecureCode", required = false)
    private String e050SecureCode;

    @Element(name = "sin:SecureFacialRecognitionData", required = false)
    private String e060SecureFacialRecognitionData;

    @Element(name = "sin:SecureFingerPrintData", required = false)
    private String e070SecureFingerPrintData;

    public CardObject() {
        // The parser needs this constructor. It leaves all seven fields null, so an unfilled
        // object serializes as an empty cardObject element.
        this(null, null, null, null, null, null, null);
    }

    public CardObject(String e010CardExpirationDate, String e020CardNumber, String e030CardRfidTag, String e040CardToken, String e050SecureCode, String e060SecureFacialRecognitionData, String e070SecureFingerPrintData) {
        this.e010CardExpirationDate = e010CardExpirationDate;
        this.e020CardNumber = e020CardNumber;
        this.e030CardRfidTag = e030CardRfidTag;
        this.e040CardToken = e040CardToken;
        this.e050SecureCode = e050SecureCode;
        this.e060SecureFacialRecognitionData = e060SecureFacialRecognitionData;
        this.e070SecureFingerPrintData = e070SecureFingerPrintData;

        // A card number takes precedence over a card token
        if (!TextUtils.isEmpty(e020CardNumber) && !TextUtils.isEmpty(e040CardToken)) {
            this.e040CardToken = null;
        }
    }

    public void setCardExpirationDate(String e010CardExpirationDate) {
        this.e010CardExpirationDate = e010CardExpirationDate;
    }

    public void setCardNumber(String e020CardNumber) {
        this.e020CardNumber = e020CardNumber;
    }

    public void setCardRfidTag(String e030CardRfidTag) {
        this.e030CardRfidTag = e030CardRfidTag;
    }

    public void setCardToken(String e040CardToken) {
        this.e040CardToken = e040CardToken;
    }

    public void setSecureCode(String e050SecureCode) {
        this.e050SecureCode = e050SecureCode;
    }

    public void setSecureFacialRecognitionData(String e060SecureFacialRecognitionData) {
        this.e060SecureFacialRecognitionData = e060SecureFacialRecognitionData;
    }

    public void setSecureFingerPrintData(String e070SecureFingerPrintData) {
        this.e070SecureFingerPrintData = e070SecureFingerPrintData;
    }

    public String getCardExpirationDate() {
        return e010CardExpirationDate;
    }

    public String getCardNumber() {
        return e020CardNumber;
    }

    public String getCardRfidTag() {

        return e030CardRfidTag;
    }

    public String getCardToken() {

        return e040CardToken;
    }

    public String getSecureCode() {
        return e050SecureCode;
    }

    public String getSecureFacialRecognitionData() {

        return e060SecureFacialRecognitionData;
    }

    public String getSecureFingerPrintData() {
        return e070SecureFingerPrintData;
    }

}
