/*
 * Builds the SOAP envelope that queries payment orders under soapenv:Body/srv:GetPaymentOrders.
 * Two short constructors cover two ways of searching: by state, or by order number and reference.
 * Each passes null for the other criteria before filling in the culture, a fixed "UTC" time zone
 * and the token from AppPrefs. The eight-argument constructor stores everything as given. Optional
 * fields left null are dropped from the body, so the request carries only the chosen criteria.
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
@NamespaceList(
    {
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "srv", reference = "http://services.vendor.example/qdats/srvqpayinformationget"),
        @Namespace(prefix = "sin", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QCommon.CommonUtilities.DatabaseContext"),
    })
public class GetPaymentOrders
{
    // cardObject is written as a nested element through CardObject's own annotations; a null value
    // leaves it out.
    @Element(name = "srv:cardObject", required = false)
    @Path("soapenv:Body/srv:GetPaymentOrders")
    private CardObject e010cardObject;

    @Element(name = "srv:userPaymentOrderNumber", required = false)
    @Path("soapenv:Body/srv:GetPaymentOrders")
    private String e020userPaymentOrderNumber;

    @Element(name = "srv:userPaymentOrderReference", required = false)
    @Path("soapenv:Body/srv:GetPaymentOrders")
    private String e030userPaymentOrderReference;

    @Element(name = "srv:state", required = false)
    @Path("soapenv:Body/srv:GetPaymentOrders")
    private String e040state;

    @Element(name = "srv:appName", required = true)
    @Path("soapenv:Body/srv:GetPaymentOrders")
    private String e050appName;

    @Element(name = "srv:cultureInfo", required = true)
    @Path("soapenv:Body/srv:GetPaymentOrders")
    private String e060cultureInfo;
    @Element(name = "srv:timeZoneInfo", required = true)
    @Path("soapenv:Body/srv:GetPaymentOrders")
    private String e070timeZoneInfo;
    @Element(name = "srv:token", required = true)
    @Path("soapenv:Body/srv:GetPaymentOrders")
    private String e080token;

    // Three arguments mean a search by state. Java picks this overload or the four-argument one
    // below by argument count, so the two never clash even though both take strings.
    public GetPaymentOrders(CardObject cardObject, String state, String appName)
    {
        this(cardObject, null, null, state, appName, QuatenusSystem.getCultureInfo(), "UTC", AppPrefs.get().getBestToken().getToken());
    }

    // Order number and reference may each be null on their own; state is forced to null so it is
    // not sent alongside them.
    public GetPaymentOrders(CardObject cardObject, String userPaymentOrderNumber, String userPaymentOrderReference, String appName)
    {
        this(cardObject, userPaymentOrderNumber, userPaymentOrderReference, null, appName, QuatenusSystem.getCultureInfo(), "UTC", AppPrefs.get().getBestToken().getToken());
    }

    public GetPaymentOrders(CardObject cardObject, String userPaymentOrderNumber, String userPaymentOrderReference, String state, String appName, String cultureInfo, String timeZoneInfo, String token)
    {
        this.e010cardObject = cardObject;

        this.e020userPaymentOrderNumber = userPaymentOrderNumber;
        this.e030userPaymentOrderReference = userPaymentOrderReference;
        this.e040state = state;

        this.e050appName = appName;
        this.e060cultureInfo = cultureInfo;
        this.e070timeZoneInfo = timeZoneInfo;
        this.e080token = token;
    }
}
