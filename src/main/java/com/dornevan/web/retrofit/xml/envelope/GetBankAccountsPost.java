/*
 * Builds the SOAP envelope for the GetBankAccounts operation, writing its fields under
 * soapenv:Body/srv:GetBankAccounts even though the class name ends in Post. The two-argument
 * constructor adds the current culture, a fixed "UTC" time zone and the stored token. It then
 * delegates to the full constructor, which just stores its arguments.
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
 * Represents a SOAP envelope for a GetBankAccounts request
 */
@Root(name = "soapenv:Envelope", strict=false)
@NamespaceList({
        @Namespace(reference="http://schemas.xmlsoap.org/soap/envelope/", prefix="soapenv"),
        @Namespace(reference="http://services.fleet.example/qdats/srvqpayinformationget", prefix="srv"),
        @Namespace(reference="http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QCommon.CommonUtilities.DatabaseContext", prefix="sin")
})
@SuppressWarnings({"unused"})
public class GetBankAccountsPost {

    // request parameters
    @Element(name = "srv:cardObject", required = false) @Path(value = "soapenv:Body/srv:GetBankAccounts") private CardObject e010cardObject;
    // appName, cultureInfo, timeZoneInfo and token are required elements; only cardObject is
    // optional and is omitted when null.
    @Element(name = "srv:appName") @Path(value = "soapenv:Body/srv:GetBankAccounts") private String e020appName;
    @Element(name = "srv:cultureInfo") @Path(value = "soapenv:Body/srv:GetBankAccounts") private String e030cultureInfo;
    @Element(name = "srv:timeZoneInfo") @Path(value = "soapenv:Body/srv:GetBankAccounts") private String e040timeZoneInfo;
    @Element(name = "srv:token") @Path(value = "soapenv:Body/srv:GetBankAccounts") private String e080token;

    public GetBankAccountsPost(CardObject cardObject, String appName) {
        // getBestToken() is used without a null or validity check, so a token must be stored
        // before this is called.
        this(cardObject, appName, QuatenusSystem.getCultureInfo(), "UTC", AppPrefs.get().getBestToken().getToken());
    }

    // Applies no defaults or conversions, so callers using this form decide the culture, time zone
    // and token.
    public GetBankAccountsPost(CardObject cardObject, String appName, String cultureInfo, String timeZoneInfo,
            String token) {
        this.e010cardObject = cardObject;
        this.e020appName = appName;
        this.e030cultureInfo = cultureInfo;
        this.e040timeZoneInfo = timeZoneInfo;
        this.e080token = token;
    }

}
