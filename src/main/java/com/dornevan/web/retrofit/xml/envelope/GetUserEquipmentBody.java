/*
 * Builds the SOAP envelope for fetching user equipment under soapenv:Body/GetUserEquipment, with a
 * getter and setter for each field. The one-argument constructor reads company id and token from
 * AppPrefs. The three-argument constructor stores them and substitutes 0 for a missing sync date.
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
public class GetUserEquipmentBody
{
    @Element(name = "companyId", required = true)
    @Path("soapenv:Body/GetUserEquipment")
    private int e010companyId;
    @Element(name = "lastSyncronizationDate", required = false)
    @Path("soapenv:Body/GetUserEquipment")
    private Long e020lastSyncronizationDate;
    @Element(name = "token", required = true)
    @Path("soapenv:Body/GetUserEquipment")
    private String e030token;

    // Yields company 0, sync date 0 through the substitution below, and a null token.
    public GetUserEquipmentBody()
    {
        this(0, null, null);
    }

    public GetUserEquipmentBody(Long lastSyncronizationDate)
    {
        this(AppPrefs.get().getCompanyId(), lastSyncronizationDate, AppPrefs.get().getBestToken().getToken());
    }

    public GetUserEquipmentBody(int companyId, Long lastSyncronizationDate, String token)
    {
        this.e010companyId = companyId;
        // A null date becomes 0, so the constructor always emits lastSyncronizationDate; for
        // example, null is sent as 0 while 5000 is sent unchanged.
        this.e020lastSyncronizationDate = (lastSyncronizationDate == null) ? 0 : lastSyncronizationDate;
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

    // Unlike the constructor, the setter keeps null, in which case the optional element is left
    // out of the body.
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
