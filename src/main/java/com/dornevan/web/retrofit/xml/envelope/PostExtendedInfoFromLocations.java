/*
 * Builds the SOAP envelope that asks for extended information about a set of locations, with each
 * value placed under Body/PostExtendedInfoFromLocations. The constructor sets only the location
 * ids and four session values: app name, culture, a fixed UTC time zone and the token. Every other
 * element (filters, dates, event lists, paging and sorting) has no setter and stays null. Because
 * those elements are optional, they are left out of the written XML.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.google.common.primitives.Longs;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict=false)
@NamespaceList({
        @Namespace(reference="http://schemas.xmlsoap.org/soap/envelope/", prefix="soapenv")
})
public class PostExtendedInfoFromLocations {

    public PostExtendedInfoFromLocations(long[] locationIds) {
        // Joins the ids with commas and no spaces: {3, 7, 12} becomes "3,7,12", and an empty array
        // becomes an empty string. A null array throws NullPointerException before the remaining
        // fields are set.
        e04_locationIds = Longs.join(",", locationIds);
        e49_applicationName = DeviceUtils.getAppName(QuatenusBaseApplication.get());
        e50_cultureInfo = QuatenusSystem.getCultureInfo();
        // The time zone is fixed to UTC here instead of being read from preferences.
        e51_timeZoneOffset = "UTC";
        // The token is sent only when one is stored and reports itself valid. Otherwise an empty
        // string is sent, which still produces a token element because that element is required.
        e99_token = (ApplicationPreferences.getInstance().getBestToken() != null && 
        			ApplicationPreferences.getInstance().getBestToken().isValid()) ?
                        ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }
    
    // The optional elements from here through paging are never assigned in this class, so each
    // stays null and is omitted on write.
    @Element(name="filter", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e01_filter;

    @Element(name="companyIds", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e02_companyIds;

    @Element(name="deviceIds", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e03_deviceIds;

    @Element(name="startDate", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e05_startDate;
    
    @Element(name="endDate", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e06_endDate;

    @Element(name="includingEvents", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e07_includingEvents;

    @Element(name="excludingEvents", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e08_excludingEvents;

    @Element(name="includingRawEvents", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e09_includingRawEvents;

    @Element(name="excludingRawEvents", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e10_excludingRawEvents;

    @Element(name="dirtyRead", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e11_dirtyRead;

    @Element(name="isVisible", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e12_isVisible;

    // Boxed Integer instead of int, so an unset page number or page size is null and omitted
    // rather than written as 0.
    @Element(name = "currentPage", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private Integer e52_currentPage;

    @Element(name = "pageSize", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private Integer e53_pageSize;

    @Element(name = "sortColumnName", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e54_sortColumnName;

    @Element(name = "sortDirection", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e55_sortDirection;

    @Element(name = "paging", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e56_paging;
    
    // Declared optional, yet the constructor always sets it, so a locationIds element is always
    // written, possibly empty.
    @Element(name = "locationIds", required = false)
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e04_locationIds;
    
    @Element(name = "applicationName")
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e49_applicationName;

    
    @Element(name = "cultureInfo")
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e50_cultureInfo;
    
    @Element(name = "timeZoneOffset")
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e51_timeZoneOffset;
    
    @Element(name = "token")
    @Path("soapenv:Body/PostExtendedInfoFromLocations")
    private String e99_token;
    
}
