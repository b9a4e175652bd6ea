/*
 * Wraps an IMEI, a document-type id string and a token into a SOAP envelope whose body element is
 * GetDocumentTypePrintNumbersByImeiForMobile; the constructor stores all three exactly as given.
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
public class GetDocumentTypePrintNumbersByImeiForMobile
{
    @Element(name = "imei", required = true)
    @Path("soapenv:Body/GetDocumentTypePrintNumbersByImeiForMobile")
    private String e010_imei;
    // docTypeIds is sent as one string, so any list of ids must already be joined into a single
    // value by the caller.
    @Element(name = "docTypeIds", required = true)
    @Path("soapenv:Body/GetDocumentTypePrintNumbersByImeiForMobile")
    private String e020docTypeIds;
    @Element(name = "token", required = true)
    @Path("soapenv:Body/GetDocumentTypePrintNumbersByImeiForMobile")
    private String e030token;

    public GetDocumentTypePrintNumbersByImeiForMobile(String imei, String docTypeIds, String token)
    {
        this.e010_imei = imei;
        this.e020docTypeIds = docTypeIds;
        this.e030token = token;
    }
}
