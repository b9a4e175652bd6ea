/*
 * Builds the GetDrivers SOAP request as nested objects. DriverEnvelope holds a Body, and the Body
 * holds the inner Envelope class, whose fields become the children of GetDrivers. The field
 * initializers build this chain eagerly, so creating a DriverEnvelope reads the company id,
 * culture and token right away.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
})
public class DriverEnvelope {

    @Element(name = "soapenv:Body")
    public Body body = new Body();

    @Root(name = "GetDrivers", strict = false)
    @Order(elements = {"filter", "companyIds", "isEnabled", "cultureInfo", "timezoneOffset", "token"})
    public static class Envelope {

        @Element
        public String filter;

        @Element
        public boolean isEnabled;

        @Element
        public String companyIds;

        @Element
        public String cultureInfo;

        @Element
        public String timezoneOffset;

        @Element
        public String token;

        // The request always uses an empty filter, isEnabled true, the single stored company id
        // and the "UTC" offset.
        public Envelope() {
            ApplicationPreferences instance = ApplicationPreferences.getInstance();
            filter = "";
            isEnabled = true;
            companyIds = String.valueOf(instance.getCompanyId());
            cultureInfo = QuatenusSystem.getCultureInfo();
            timezoneOffset = "UTC";

            // The token is fetched once and reused. A null or invalid token is sent as an empty
            // string.
            QuatenusToken bestToken = instance.getBestToken();
            token = (bestToken != null && bestToken.isValid()) ? bestToken.getToken() : "";
        }
    }

    @NamespaceList({
            @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
    })
    @Root(name = "soapenv:Body", strict = false)
    public static class Body {

        // The element name GetDrivers given here sets the tag written inside soapenv:Body for this
        // nested object.
        @Element(name = "GetDrivers")
        public Envelope envelope = new Envelope();

    }
}
