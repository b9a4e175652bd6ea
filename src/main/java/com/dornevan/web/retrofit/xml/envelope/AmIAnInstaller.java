/*
 * Builds the SOAP request for the srvwizard AmIAnInstaller call. The body carries nothing but the
 * session token, under soapenv:Body/srv:AmIAnInstaller.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.ApplicationPreferences;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "srv", reference = "http://services.quatenus.com/qdats/srvwizard")
})

public class AmIAnInstaller {

    // The initializer reads the stored best token when the object is created. A missing or invalid
    // token is sent as an empty string, and setToken can replace the value before serialization.
    @Path("soapenv:Body/srv:AmIAnInstaller")
    @Element(name = "srv:token")
    private String e38_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";

    public String getToken() {
        return e38_token;
    }

    public void setToken(String setToken) {
        e38_token = setToken;
    }

}
