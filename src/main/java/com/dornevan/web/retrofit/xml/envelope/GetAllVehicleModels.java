/*
 * Builds the SOAP envelope for GetAllVehicleModels, carrying company ids, brand ids and the token
 * as srv-prefixed children of soapenv:Body/srv:GetAllVehicleModels. The array constructors join
 * each array with "," and delegate to the String constructor. That constructor is the only place
 * the token is read from preferences. The setters replace single values later, and only setToken
 * changes the token.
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
        @Namespace(reference="http://schemas.xmlsoap.org/soap/envelope/", prefix="soapenv"),
        @Namespace(reference="http://services.fleet.example/qdats/srvwizard", prefix="srv")
})
@SuppressWarnings({"unused"})
public class GetAllVehicleModels {

    // Companies and brands are sent as single comma-separated strings, not as repeated elements.
    @Element(name = "srv:companies") @Path(value = "soapenv:Body/srv:GetAllVehicleModels") private String e10_companies;
    @Element(name = "srv:brands") @Path(value = "soapenv:Body/srv:GetAllVehicleModels") private String e05_brands;
    @Element(name = "srv:token") @Path(value = "soapenv:Body/srv:GetAllVehicleModels") private String e38_token;


    public GetAllVehicleModels(String companies, String brands) {
        e10_companies = companies;
        e05_brands = brands;

        // Uses the current best token when it is non-null and valid, otherwise an empty string.
        e38_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }

    public GetAllVehicleModels(int[] companies, int[] brands) {
        this(ArrayUtils.join(",", companies), ArrayUtils.join(",", brands));
    }

    // Accepts boxed company ids for callers holding an Integer[], while the brands stay an int[].
    public GetAllVehicleModels(Integer[] companies, int[] brands) {
        this(ArrayUtils.join(",", companies), ArrayUtils.join(",", brands));
    }

    public String getCompanies() {
        return e10_companies;
    }

    public String getToken() {
        return e38_token;
    }

    public void setCompanies(String companies) {
        this.e10_companies = companies;
    }

    public void setCompanies(int ... companies) {
        this.e10_companies = ArrayUtils.join(",",companies);
    }

    public void setBrandsIds(String brands) {
        this.e05_brands = brands;
    }

    // Replaces the brand list through the same "," join; no getter returns the brands.
    public void setBrandsIds(int ... brands) {
        this.e05_brands = ArrayUtils.join(",",brands);
    }

    public void setToken(String token) {
        this.e38_token = token;
    }
}
