/*
 * Carries the five parameters of a document data-field request into a SOAP envelope under
 * soapenv:Body/GetDocumentsDataFieldForMobile, storing each constructor argument unchanged.
 */
package com.dornevan.web.retrofit.xml.envelope;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
})
public class GetDocumentsDataFieldForMobile {
    // Primitive int and long fields can never be null, so companyId and lastSynchronization are
    // always written; a value of 0 is sent as 0, not left out.
    @Element(name = "companyId", required = true)
    @Path("soapenv:Body/GetDocumentsDataFieldForMobile")
    private int e010_companyId;
    @Element(name = "lastSynchronization", required = true)
    @Path("soapenv:Body/GetDocumentsDataFieldForMobile")
    private long e020_lastSynchronization;
    @Element(name = "cultureInfo", required = true)
    @Path("soapenv:Body/GetDocumentsDataFieldForMobile")
    private String e030_cultureInfo;
    // The offset travels as a plain string, so its format is whatever the caller passes; nothing
    // here checks or converts it.
    @Element(name = "timezoneOffset", required = true)
    @Path("soapenv:Body/GetDocumentsDataFieldForMobile")
    private String e040_timezoneOffset;
    @Element(name = "token", required = true)
    @Path("soapenv:Body/GetDocumentsDataFieldForMobile")
    private String e060_token;

    public GetDocumentsDataFieldForMobile(int companyId, long lastSynchronization, String cultureInfo, String timezoneOffset, String token) {
        this.e010_companyId = companyId;
        this.e020_lastSynchronization = lastSynchronization;
        this.e030_cultureInfo = cultureInfo;
        this.e040_timezoneOffset = timezoneOffset;
        this.e060_token = token;
    }
}
