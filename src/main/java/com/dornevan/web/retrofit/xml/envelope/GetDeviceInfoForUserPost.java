/*
 * Builds the SOAP request envelope for a device-info call. Each field becomes a child of
 * soapenv:Body/srv:GetDeviceInfoForUserPost, and element names carry the srv prefix declared on
 * the root. Callers either pass all six values or use the short constructor, which fills in
 * culture and time zone defaults and then hands off to the full one. The object only holds values;
 * Simple XML reads the private fields through their annotations when the envelope is written.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * strict = false lets Simple XML skip unknown elements when reading an envelope back, instead of
 * failing.
 */
@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList(
    {
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "srv", reference = "http://services.vendor.example/qdats/srvqpayinformationget"),
    })
public class GetDeviceInfoForUserPost
{
    // All six fields share one @Path, so Simple XML nests them under a single
    // srv:GetDeviceInfoForUserPost element rather than creating one per field.
    @Element(name = "srv:deviceToken", required = true)
    @Path("soapenv:Body/srv:GetDeviceInfoForUserPost")
    private String e010deviceToken;

    @Element(name = "srv:isEnabled", required = true)
    @Path("soapenv:Body/srv:GetDeviceInfoForUserPost")
    private boolean e020isEnabled;

    @Element(name = "srv:appName", required = true)
    @Path("soapenv:Body/srv:GetDeviceInfoForUserPost")
    private String e030appName;

    @Element(name = "srv:cultureInfo", required = true)
    @Path("soapenv:Body/srv:GetDeviceInfoForUserPost")
    private String e040cultureInfo;

    @Element(name = "srv:timeZoneInfo", required = true)
    @Path("soapenv:Body/srv:GetDeviceInfoForUserPost")
    private String e040timeZoneInfo;

    @Element(name = "srv:token", required = true)
    @Path("soapenv:Body/srv:GetDeviceInfoForUserPost")
    private String e080token;

    // Culture comes from getCultureInfo() at construction time and the time zone is fixed to
    // "UTC"; the caller must still supply the token.
    public GetDeviceInfoForUserPost(String deviceToken, boolean isEnabled, String appName, String token)
    {
        this(deviceToken, isEnabled, appName, QuatenusSystem.getCultureInfo(), "UTC", token);
    }

    public GetDeviceInfoForUserPost(String deviceToken, boolean isEnabled, String appName, String cultureInfo, String timeZoneInfo, String token)
    {
        this.e010deviceToken = deviceToken;
        this.e020isEnabled = isEnabled;
        this.e030appName = appName;
        this.e040cultureInfo = cultureInfo;
        this.e040timeZoneInfo = timeZoneInfo;
        this.e080token = token;
    }
}
