/*
 * Builds the SOAP envelope for GetAllVehicleBrands, with the company list and token as
 * srv-prefixed children of soapenv:Body/srv:GetAllVehicleBrands. Every constructor ends in the
 * String form, which stores the list and reads the current token. The array forms first join their
 * ids with ",". Setters let a caller change the list or the token after construction.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict=false)
@NamespaceList({
        // Both the soapenv and srv prefixes are declared on the root, so the srv:-prefixed element
        // names resolve.
        @Namespace(reference="http://schemas.xmlsoap.org/soap/envelope/", prefix="soapenv"),
        @Namespace(reference="http://services.fleet.example/qdats/srvwizard", prefix="srv")
})
@SuppressWarnings({"unused"})
public class GetAllVehicleBrands {

    // request parameters
    @Element(name = "srv:companies") @Path(value = "soapenv:Body/srv:GetAllVehicleBrands") private String e01_companies;
    @Element(name = "srv:token") @Path(value = "soapenv:Body/srv:GetAllVehicleBrands") private String e38_token;

    public GetAllVehicleBrands(String companies) {
        this.e01_companies = companies;

        // Gives an empty string when there is no valid best token, so the token element is still
        // written.
        e38_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }

    // The int varargs and Integer[] overloads both reduce to the same comma-joined String before
    // delegating.
    public GetAllVehicleBrands(int ... companies) {
        this(ArrayUtils.join(",", companies));
    }

    public GetAllVehicleBrands(Integer[] companyIds) {
        this(ArrayUtils.join(",", companyIds));
    }

    public String getCompanies() {
        return e01_companies;
    }

    public String getToken() {
        return e38_token;
    }

    public void setCompanies(String companies) {
        this.e01_companies = companies;
    }

    // Replaces only the company list; the token is not re-read.
    public void setCompanies(int ... companies) {
        this.e01_companies = ArrayUtils.join(",", companies);
    }

    public void setToken(String token) {
        this.e38_token = token;
    }
}
