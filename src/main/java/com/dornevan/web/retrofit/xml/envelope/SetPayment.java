/*
 * Builds the SOAP envelope for the srv SetPayment call, nesting a card object and a payment object
 * beside application name, culture, time zone and token. The short constructor reads culture and
 * token from app state, uses a fixed "UTC" time zone and delegates to the full constructor, which
 * only assigns fields. The sin namespace is declared on the envelope, but no element in this class
 * uses it.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
                       @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
                       @Namespace(prefix = "srv",
                                  reference =
                                          "http://services.quatenus.com/qdats/srvqpayset"),
                       @Namespace(prefix = "sin",
                                  reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus" +
                                          ".QCommon" +
                                          ".CommonUtilities.DatabaseContext")
               })
public class SetPayment {
    // Optional element: a null cardObject is left out of the body, while paymentObject is
    // required.
    @Element(name = "srv:cardObject", required = false)
    @Path("soapenv:Body/srv:SetPayment")
    private CardObject e010cardObject;

    @Element(name = "srv:paymentObject")
    @Path("soapenv:Body/srv:SetPayment")
    private PaymentObject e020paymentObject;

    @Element(name = "srv:appName")
    @Path("soapenv:Body/srv:SetPayment")
    private String e030appName;

    @Element(name = "srv:cultureInfo")
    @Path("soapenv:Body/srv:SetPayment")
    private String e040cultureInfo;

    @Element(name = "srv:timeZoneInfo")
    @Path("soapenv:Body/srv:SetPayment")
    private String e050timeZoneInfo;

    @Element(name = "srv:token")
    @Path("soapenv:Body/srv:SetPayment")
    private String e080token;

    // Convenience path: culture and token are read now, and the time zone is always the literal
    // "UTC" rather than the device zone.
    public SetPayment(final CardObject cardObject,
                      final PaymentObject paymentObject,
                      final String appName) {

        this(cardObject,
             paymentObject,
             appName,
             QuatenusSystem.getCultureInfo(),
             "UTC",
             AppPrefs.get().getBestToken().getToken());
    }

    // Stores every argument as given, with no defaults or checks. Callers that supply their own
    // culture, zone or token bypass the shared preferences entirely.
    public SetPayment(final CardObject cardObject,
                      final PaymentObject paymentObject,
                      final String appName,
                      final String cultureInfo,
                      final String timeZone,
                      final String token) {

        e010cardObject = cardObject;
        e020paymentObject = paymentObject;
        e030appName = appName;
        e040cultureInfo = cultureInfo;
        e050timeZoneInfo = timeZone;
        e080token = token;
    }
}
