/*
 * Holds the six values of a GetCompaniesManagementAreas SOAP call, written without a namespace
 * prefix under soapenv:Body/GetCompaniesManagementAreas. Unlike most envelopes here, it reads
 * nothing from app state: the caller passes culture, time zone offset and token to the single
 * constructor.
 */
package com.dornevan.web.retrofit.xml.envelope;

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
public class GetCompaniesManagementAreas {
    // Despite the plural element names, companyIds and managmentAreasIds each carry a single int,
    // so one value of each is sent per request.
    @Element(name = "companyIds") @Path(value = "soapenv:Body/GetCompaniesManagementAreas") private int e010_companyIds;
    // years is free text that is passed through unchanged.
    @Element(name = "years") @Path(value = "soapenv:Body/GetCompaniesManagementAreas") private String e020_years;
    @Element(name = "managmentAreasIds") @Path(value = "soapenv:Body/GetCompaniesManagementAreas") private int e030_managmentAreasIds;
    @Element(name = "cultureInfo") @Path(value = "soapenv:Body/GetCompaniesManagementAreas") private String e040_cultureInfo;
    @Element(name = "timeZoneOffset") @Path(value = "soapenv:Body/GetCompaniesManagementAreas") private String e050_timezoneOffset;
    @Element(name = "token") @Path(value = "soapenv:Body/GetCompaniesManagementAreas") private String e060_token;

    // Stores each argument as it is, with no validation or defaults.
    public GetCompaniesManagementAreas(int companyIds, String years, int managmentAreasIds, String cultureInfo, String
            timeZoneOffset, String token) {
        this.e010_companyIds = companyIds;
        this.e020_years = years;
        this.e030_managmentAreasIds = managmentAreasIds;
        this.e040_cultureInfo = cultureInfo;
        this.e050_timezoneOffset = timeZoneOffset;
        this.e060_token = token;
    }

}
