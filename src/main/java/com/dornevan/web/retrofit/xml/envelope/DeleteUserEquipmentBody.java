/*
 * Builds the DeleteUserEquipment SOAP request under the tem namespace. It carries the user
 * equipment id, the assignor user id, the assigned date and a token. The constructors chain down
 * to the four-argument one. Only the three-argument path reads the token from AppPrefs, while the
 * four-argument form takes it as given.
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
        @Namespace(prefix = "tem", reference = "http://tempuri.org/")
})
public class DeleteUserEquipmentBody {

    @Path("soapenv:Body/tem:DeleteUserEquipment")
    @Element(name = "tem:userEquipmentId")
    private long e010userEquipmentId;

    @Path("soapenv:Body/tem:DeleteUserEquipment")
    @Element(name = "tem:assignorUserId")
    private int e020assignorUserId;

    @Path("soapenv:Body/tem:DeleteUserEquipment")
    @Element(name = "tem:assignedDate")
    private long e030assignedDate;

    @Path("soapenv:Body/tem:DeleteUserEquipment")
    @Element(name = "tem:token")
    private String e040token;

    public DeleteUserEquipmentBody() {
        // The no-argument form sends zero for every id and the date. It still goes through the
        // AppPrefs token lookup, so it also needs a stored token.
        this(0, 0, 0);
    }

    public DeleteUserEquipmentBody(long userEquipmentId, int assignorUserId, long assignedDate) {
        // The best token is not checked for null or validity, so a missing token throws
        // NullPointerException here. Callers that already hold a token can use the four-argument
        // constructor to skip this lookup.
        this(userEquipmentId, assignorUserId, assignedDate, AppPrefs.get().getBestToken().getToken());
    }
    public DeleteUserEquipmentBody(long userEquipmentId, int assignorUserId, long assignedDate, String token) {
        e010userEquipmentId = userEquipmentId;
        e020assignorUserId = assignorUserId;
        e030assignedDate = assignedDate;
        e040token = token;
    }
}
