/*
 * Builds the SOAP envelope for a GetUsersEquipmentsUsageHistory request, with company, last
 * synchronization date, row cap and token as children of
 * soapenv:Body/GetUsersEquipmentsUsageHistory. The shorter constructors chain into the
 * four-argument one, filling missing values from AppPrefs.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/")
})
@Root(name = "soapenv:Envelope", strict = false)
public class GetUsersEquipmentsUsageHistoryBody {

    @Element(name = "companyId")
    @Path("soapenv:Body/GetUsersEquipmentsUsageHistory")
    private int companyId;

    @Element(name = "lastSyncronizationDate")
    @Path("soapenv:Body/GetUsersEquipmentsUsageHistory")
    private long lastSyncronizationDate;

    @Element(name = "maxRows")
    @Path("soapenv:Body/GetUsersEquipmentsUsageHistory")
    private int maxRows;

    @Element(name = "token")
    @Path("soapenv:Body/GetUsersEquipmentsUsageHistory")
    private String token;

    public GetUsersEquipmentsUsageHistoryBody() {
        // Chains with lastSyncronizationDate 0, and so uses the same AppPrefs defaults as the
        // one-argument form.
        this(0);
    }

    public GetUsersEquipmentsUsageHistoryBody(long lastSyncronizationDate) {
        // Sets maxRows to 1000 and reads companyId and token from AppPrefs. getBestToken() must
        // return non-null here, or this call throws NullPointerException.
        this(AppPrefs.get().getCompanyId(), lastSyncronizationDate, 1000, AppPrefs.get().getBestToken().getToken());
    }

    public GetUsersEquipmentsUsageHistoryBody(int companyId, long lastSyncronizationDate, int maxRows, String token) {
        this.companyId = companyId;
        this.lastSyncronizationDate = lastSyncronizationDate;
        this.maxRows = maxRows;
        this.token = token;
    }

    public int getmaxRows() {
        return maxRows;
    }

}
