/*
 * Builds the CreateNewSms SOAP request from a phone number and message text. The company id comes
 * from a field initializer that runs before the constructor body. The constructor then sets the
 * remaining flags and reads the token. Every element is required and every value is a String,
 * including the boolean flags written as "false". The get/set pairs let callers change any field
 * before serialization.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
})
public class CreateNewSms {

    @Element(name = "companyId")
    @Path("soapenv:Body/CreateNewSms")
    private String e10_companyId = String.valueOf(AppPrefs.get().getCompanyId());

    @Element(name = "phoneNumber")
    @Path("soapenv:Body/CreateNewSms")
    private String e20_phoneNumber;

    @Element(name = "messageText")
    @Path("soapenv:Body/CreateNewSms")
    private String e30_messageText;

    @Element(name = "mobileNetworkId")
    @Path("soapenv:Body/CreateNewSms")
    private String e40_mobileNetworkId;

    @Element(name = "isSecure")
    @Path("soapenv:Body/CreateNewSms")
    private String e50_isSecure;

    @Element(name = "messageTextToMask")
    @Path("soapenv:Body/CreateNewSms")
    private String e60_messageTextToMask;

    @Element(name = "isSystemSms")
    @Path("soapenv:Body/CreateNewSms")
    private String e70_isSystemSms;

    @Element(name = "token")
    @Path("soapenv:Body/CreateNewSms")
    private String e80_token;

    public CreateNewSms(String phoneNumber, String messageText) {
        e20_phoneNumber =phoneNumber;
        e30_messageText = messageText;
        // Empty strings are used here instead of null. Because these elements are required, they
        // are then written as empty elements rather than making serialization fail.
        e40_mobileNetworkId="";
        // Both flags are sent as the text "false", not as XML booleans, because the fields are
        // Strings.
        e50_isSecure="false";
        e60_messageTextToMask="";
        e70_isSystemSms = "false";

        // A stored best token is required here. If getBestToken returns null, this line throws
        // NullPointerException. The token's validity is not checked, unlike in the other
        // envelopes.
        e80_token = AppPrefs.get().getBestToken().getToken();

    }

    // The accessors keep the prefixed field names, such as getE10_companyId. Setting a field to
    // null before serialization would break a required element.
    public String getE10_companyId() {
        return e10_companyId;
    }

    public void setE10_companyId(String e10_companyId) {
        this.e10_companyId = e10_companyId;
    }

    public String getE20_phoneNumber() {
        return e20_phoneNumber;
    }

    public void setE20_phoneNumber(String e20_phoneNumber) {
        this.e20_phoneNumber = e20_phoneNumber;
    }

    public String getE30_messageText() {
        return e30_messageText;
    }

    public void setE30_messageText(String e30_messageText) {
        this.e30_messageText = e30_messageText;
    }

    public String getE40_mobileNetworkId() {
        return e40_mobileNetworkId;
    }

    public void setE40_mobileNetworkId(String e40_mobileNetworkId) {
        this.e40_mobileNetworkId = e40_mobileNetworkId;
    }

    public String getE50_isSecure() {
        return e50_isSecure;
    }

    public void setE50_isSecure(String e50_isSecure) {
        this.e50_isSecure = e50_isSecure;
    }

    public String getE60_messageTextToMask() {
        return e60_messageTextToMask;
    }

    public void setE60_messageTextToMask(String e60_messageTextToMask) {
        this.e60_messageTextToMask = e60_messageTextToMask;
    }

    public String getE70_isSystemSms() {
        return e70_isSystemSms;
    }

    public void setE70_isSystemSms(String e70_isSystemSms) {
        this.e70_isSystemSms = e70_isSystemSms;
    }

    public String getE80_token() {
        return e80_token;
    }

    public void setE80_token(String e80_token) {
        this.e80_token = e80_token;
    }
}
