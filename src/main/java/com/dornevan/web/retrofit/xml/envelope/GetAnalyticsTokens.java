/*
 * Builds the SOAP envelope for GetAnalyticsTokens, with its five values as children of
 * soapenv:Body/GetAnalyticsTokens. Both constructors read culture, time zone id and token from app
 * state and set localView to true. They differ only in where the company id comes from.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict=false)
@NamespaceList({
        @Namespace(reference="http://schemas.xmlsoap.org/soap/envelope/", prefix="soapenv")
})
@SuppressWarnings({"unused"})
public class GetAnalyticsTokens {

    // request parameters
    @Element(name = "companyId") @Path(value = "soapenv:Body/GetAnalyticsTokens") private int e020companyId;
    // Primitive fields are always written: localView as true or false text, and companyId as a
    // decimal number.
    @Element(name = "localView") @Path(value = "soapenv:Body/GetAnalyticsTokens") private boolean e030localView;
    @Element(name = "cultureInfo") @Path(value = "soapenv:Body/GetAnalyticsTokens") private String e040cultureInfo;
    @Element(name = "timeZoneOffset") @Path(value = "soapenv:Body/GetAnalyticsTokens") private String e050timeZoneOffset;
    @Element(name = "token") @Path(value = "soapenv:Body/GetAnalyticsTokens") private String e070token;

    // Takes the company id stored in AppPrefs.
    public GetAnalyticsTokens() {
        this.e020companyId = AppPrefs.get().getCompanyId();
        this.e030localView = true;
        this.e040cultureInfo = QuatenusSystem.getCultureInfo();
        // The timeZoneOffset element gets the stored time zone id, not the fixed "UTC" several
        // other envelopes send.
        this.e050timeZoneOffset = AppPrefs.get().getTimeZoneId();
        // getBestToken() is dereferenced without a null check, so a token object must be stored.
        this.e070token = AppPrefs.get().getBestToken().getToken();
    }

    // Same as the no-argument form, except that the caller supplies the company id.
    public GetAnalyticsTokens(int companyId) {
        this.e020companyId = companyId;
        this.e030localView = true;
        this.e040cultureInfo = QuatenusSystem.getCultureInfo();
        this.e050timeZoneOffset = AppPrefs.get().getTimeZoneId();
        this.e070token = AppPrefs.get().getBestToken().getToken();
    }

}
