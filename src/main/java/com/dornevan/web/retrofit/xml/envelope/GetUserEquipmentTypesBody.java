/*
 * Builds the SOAP envelope for fetching user equipment types under
 * soapenv:Body/GetUserEquipmentTypes, with a getter and setter for each field. The one-argument
 * constructor reads company id and token from AppPrefs and delegates to the three-argument one,
 * which stores all values as given.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@SuppressWarnings("unused")
@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
    @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
})
public class GetUserEquipmentTypesBody
{
    // companyId is a primitive int, so it is always written, as 0 when nothing else was set.
    @Element(name = "companyId", required = true)
    @Path("soapenv:Body/GetUserEquipmentTypes")
    private int e010companyId;
    @Element(name = "lastSyncronizationDate", required = false)
    @Path("soapenv:Body/GetUserEquipmentTypes")
    private Long e020lastSyncronizationDate;
    @Element(name = "token", required = true)
    @Path("soapenv:Body/GetUserEquipmentTypes")
    private String e030token;

    // Yields company 0 with a null date and a null token; the null date is kept, so that element
    // is left out.
    public GetUserEquipmentTypesBody()
    {
        this(0, null, null);
    }

    public GetUserEquipmentTypesBody(Long lastSyncronizationDate)
    {
        this(AppPrefs.get().getCompanyId(), lastSyncronizationDate, AppPrefs.get().getBestToken().getToken());
    }

    public GetUserEquipmentTypesBody(int companyId, Long lastSyncronizationDate, String token)
    {
        this.e010companyId = companyId;
        // The date is stored as given with no default: null means the optional
        // lastSyncronizationDate element does not appear, whereas 0 is written as 0.
        this.e020lastSyncronizationDate = lastSyncronizationDate;
        this.e030token = token;
    }

    public int getE010companyId()
    {
        return e010companyId;
    }

    public void setE010companyId(int e010companyId)
    {
        this.e010companyId = e010companyId;
    }

    public Long getE020lastSyncronizationDate()
    {
        return e020lastSyncronizationDate;
    }

    public void setE020lastSyncronizationDate(Long e020lastSyncronizationDate)
    {
        this.e020lastSyncronizationDate = e020lastSyncronizationDate;
    }

    public String getE030token()
    {
        return e030token;
    }

    public void setE030token(String e030token)
    {
        this.e030token = e030token;
    }
}
