/*
 * Wraps a UserEquipmentType in a SOAP envelope for a SetUserEquipmentType call. The record sits
 * beside the assignor id, an optional assigned date and a session token, all under
 * soapenv:Body/tem:SetUserEquipmentType. This envelope declares the tem prefix that the nested
 * record's root name relies on. It has no getters, so it is only built and then written.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "tem", reference = "http://tempuri.org/")})
@Root(name = "soapenv:Envelope", strict = false)
public class UserEquipmentTypeBody {
    // Each @Path makes the framework create the Body and operation elements and place this element
    // inside them. All four fields share the same path, so they end up as siblings.
    @Element(name="tem:userEquipmentType")
    @Path(value="soapenv:Body/tem:SetUserEquipmentType")
    private UserEquipmentType e010userEquipmentType;

    @Element(name="tem:assignorUserId")
    @Path(value="soapenv:Body/tem:SetUserEquipmentType")
    private int e020assignorUserId;

    @Element(name="tem:assignedDate", required = false)
    @Path(value="soapenv:Body/tem:SetUserEquipmentType")
    private Long e030assignedDate;

    @Element(name="tem:token")
    @Path("soapenv:Body/tem:SetUserEquipmentType")
    private String e040token;

    // Uses assignor -1 and a null record, and it still passes through the token lookup in the
    // three-argument constructor.
    public UserEquipmentTypeBody() {
        this(null, -1, null);
    }

    public UserEquipmentTypeBody(UserEquipmentType u
            , int assignorId
            , Long aDate){
        // Reads the token without a null check, so preferences must hold a best token whenever
        // this constructor or the no-arg one runs.
        this(u, assignorId, aDate, AppPrefs.get().getBestToken().getToken());
    }

    // Takes the token from the caller and does not touch preferences.
    public UserEquipmentTypeBody(UserEquipmentType u
            , int assignorId
            , Long aDate
            , String token){
        e010userEquipmentType = u;
        e020assignorUserId = assignorId;
        e030assignedDate = aDate;
        e040token = token;
    }

}
