/*
 * Builds the SOAP envelope for a non-sensitive bank-card lookup under
 * soapenv:Body/srv:GetNonSensitiveUserBankCardInfoPost. A card can be identified by number, by
 * card token, or by neither, and the full constructor ensures that at most one of the two goes out
 * when both hold text. The short constructor adds the culture from getCultureInfo(), a fixed "UTC"
 * time zone and the token from AppPrefs, then delegates.
 */
package com.dornevan.web.retrofit.xml.envelope;

import android.text.TextUtils;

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
    })
public class GetNonSensitiveUserBankCardInfoPost
{
    // Both card identifiers are optional: a null value makes Simple XML leave the element out of
    // the body, while an empty string is still written.
    @Element(name = "srv:cardNumber", required = false)
    @Path("soapenv:Body/srv:GetNonSensitiveUserBankCardInfoPost")
    private String e010cardNumber;
    @Element(name = "srv:cardToken", required = false)
    @Path("soapenv:Body/srv:GetNonSensitiveUserBankCardInfoPost")
    private String e020cardToken;

    @Element(name = "srv:isEnabled", required = true)
    @Path("soapenv:Body/srv:GetNonSensitiveUserBankCardInfoPost")
    private boolean e030isEnabled;
    @Element(name = "srv:appName", required = true)
    @Path("soapenv:Body/srv:GetNonSensitiveUserBankCardInfoPost")
    private String e040appName;
    @Element(name = "srv:cultureInfo", required = true)
    @Path("soapenv:Body/srv:GetNonSensitiveUserBankCardInfoPost")
    private String e050cultureInfo;
    @Element(name = "srv:timeZoneInfo", required = true)
    @Path("soapenv:Body/srv:GetNonSensitiveUserBankCardInfoPost")
    private String e060timeZoneInfo;
    @Element(name = "srv:token", required = true)
    @Path("soapenv:Body/srv:GetNonSensitiveUserBankCardInfoPost")
    private String e080token;

    public GetNonSensitiveUserBankCardInfoPost(String cardNumber, String cardToken, boolean isEnabled, String appName)
    {
        this(cardNumber, cardToken, isEnabled, appName, QuatenusSystem.getCultureInfo(), "UTC", AppPrefs.get().getBestToken().getToken());
    }

    public GetNonSensitiveUserBankCardInfoPost(String cardNumber, String cardToken, boolean isEnabled, String appName, String cultureInfo, String timeZoneInfo, String token)
    {
        this.e010cardNumber = cardNumber;
        this.e020cardToken = cardToken;
        this.e030isEnabled = isEnabled;
        this.e040appName = appName;
        this.e050cultureInfo = cultureInfo;
        this.e060timeZoneInfo = timeZoneInfo;
        this.e080token = token;

        // TextUtils.isEmpty treats null and "" as empty, so when both identifiers hold text the
        // card token is cleared and only the number is sent. For example, ("1234", "abc") sends
        // cardNumber 1234 with no cardToken, while ("", "abc") keeps the token.
        if (!TextUtils.isEmpty(cardNumber) && !TextUtils.isEmpty(cardToken))
            this.e020cardToken = null;
    }
}
