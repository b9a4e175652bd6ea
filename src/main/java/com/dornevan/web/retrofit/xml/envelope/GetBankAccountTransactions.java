/*
 * Builds the SOAP envelope for a GetBankAccountTransactions request, nesting a CardObject and five
 * text values under soapenv:Body/srv:GetBankAccountTransactions. The two-argument constructor
 * fills in defaults and delegates to the full constructor, which only stores its values. The
 * defaults are 15 movements, the current culture, "UTC" and the stored token. The root declares
 * three prefixes for elements written beneath it.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Represents a SOAP envelope for a GetBankAccountTransactions request
 */
@Root(name = "soapenv:Envelope", strict=false)
@NamespaceList({
        @Namespace(reference="http://schemas.xmlsoap.org/soap/envelope/", prefix="soapenv"),
        @Namespace(reference="http://services.fleet.example/qdats/srvqpayinformationget", prefix="srv"),
        @Namespace(reference="http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QCommon.CommonUtilities.DatabaseContext", prefix="sin")
})
@SuppressWarnings({"unused"})
public class GetBankAccountTransactions {

    // request parameters
    @Element(name = "srv:cardObject", required = false) @Path(value = "soapenv:Body/srv:GetBankAccountTransactions") private CardObject e010cardObject;
    // The movement count is held as text and is converted once, in the constructor.
    @Element(name = "srv:numberOfMovements") @Path(value = "soapenv:Body/srv:GetBankAccountTransactions") private String e020numberOfMovements;
    @Element(name = "srv:appName") @Path(value = "soapenv:Body/srv:GetBankAccountTransactions") private String e030appName;
    @Element(name = "srv:cultureInfo") @Path(value = "soapenv:Body/srv:GetBankAccountTransactions") private String e040cultureInfo;
    @Element(name = "srv:timeZoneInfo") @Path(value = "soapenv:Body/srv:GetBankAccountTransactions") private String e050timeZoneInfo;
    @Element(name = "srv:token") @Path(value = "soapenv:Body/srv:GetBankAccountTransactions") private String e080token;


    public GetBankAccountTransactions(CardObject cardObject,  String appName) {
        // The stored token is read through getBestToken().getToken() with no null check, so a
        // token must exist. For example, new GetBankAccountTransactions(card, name) yields
        // numberOfMovements "15" and timeZoneInfo "UTC".
        this(cardObject, 15 /*FIXME: hardcoded*/, appName, QuatenusSystem.getCultureInfo(), "UTC", AppPrefs.get().getBestToken().getToken());
    }

    public GetBankAccountTransactions(CardObject cardObject, int numberOfMovements, String appName, String cultureInfo,
            String timeZoneInfo, String token) {
        // cardObject may be null, and as an optional element it is then omitted from the body.
        this.e010cardObject = cardObject;
        // String.valueOf passes the count through unchecked, so 0 becomes "0" and a negative
        // number stays negative.
        this.e020numberOfMovements = String.valueOf(numberOfMovements);
        this.e030appName = appName;
        this.e040cultureInfo = cultureInfo;
        this.e050timeZoneInfo = timeZoneInfo;
        this.e080token = token;
    }

}
