/*
 * Builds the SOAP envelope for the tem SetUserEquipment call: a nested equipment record, the
 * assigning user's id, an optional assignment date and a token. Constructors chain from the
 * no-argument form down to the four-argument one, and only the three-argument form reads the token
 * from AppPrefs. The nested record converts the caller's Long lists into what Simple XML writes:
 * an int array of arr:int entries and a list of digital object wrappers.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
                       @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
                       @Namespace(prefix = "tem", reference = "http://tempuri.org/")})
public class SetUserEquipmentBody {
    @Element(name = "tem:userEquipment")
    @Path("soapenv:Body/tem:SetUserEquipment")
    private SetUserEquipment e010userEquipment;

    @Element(name = "tem:assignorUserId")
    @Path("soapenv:Body/tem:SetUserEquipment")
    private int e020assignorUserId;

    // A null assignedDate is left out of the body; a non-null value is written as its numeric Long
    // value.
    @Element(name = "tem:assignedDate", required = false)
    @Path("soapenv:Body/tem:SetUserEquipment")
    private Long e030assignedDate;

    @Element(name = "tem:token")
    @Path("soapenv:Body/tem:SetUserEquipment")
    private String e040token;

    // Defaults are a null equipment record, assignor -1 and no date. The token is still read from
    // AppPrefs because this delegates through the three-argument constructor.
    public SetUserEquipmentBody() {
        this(null, -1, null);
    }

    public SetUserEquipmentBody(final SetUserEquipment userEquipment,
                                final int assignorUserId,
                                final Long assignedDate) {

        this(userEquipment, assignorUserId, assignedDate, AppPrefs.get().getBestToken().getToken());
    }

    public SetUserEquipmentBody(final SetUserEquipment userEquipment,
                                final int assignorUserId,
                                final Long assignedDate,
                                final String token) {

        e010userEquipment = userEquipment;
        e020assignorUserId = assignorUserId;
        e030assignedDate = assignedDate;
        e040token = token;
    }

    // Record fields use the sin data-contract namespace; arr is declared for the entries of the
    // equipment type array.
    @Root(name = "tem:userEquipment", strict = false)
    @NamespaceList({
                           @Namespace(prefix = "sin", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts.UserEquipment"),
                           @Namespace(prefix = "arr", reference = "http://schemas.microsoft.com/2003/10/Serialization/Arrays")
                   })
    public final static class SetUserEquipment {
        @Element(name = "sin:CompanyId")
        private int e010CompanyId;

        @Element(name = "sin:Description")
        private String e020Description;

        @Element(name = "sin:DeviceId", required = false)
        private Integer e030DeviceId;

        @ElementList(name = "sin:DigitalObjects", required = false)
        private List<UserEquipmentDigitalObject> e040DigitalObjects;

        // Each array element is written as an arr:int entry inside sin:EquimentTypes.
        @ElementArray(name = "sin:EquimentTypes", entry = "arr:int", required = false)
        private int[] e050EquimentTypes;

        @Element(name = "sin:IsEnabled")
        private boolean e060IsEnabled;

        @Element(name = "sin:Notes", required = false)
        private String e070Notes;

        @Element(name = "sin:SerialNumber", required = false)
        private String e080SerialNumber;

        @Element(name = "sin:UserEquipmentId", required = false)
        private Long e090UserEquipmentId;

        @Element(name = "sin:UserId", required = false)
        private Integer e100UserId;

        // Stores the scalar values directly. It converts equipmentTypes and digitalObjectIds below
        // instead of keeping the caller's lists.
        public SetUserEquipment(final int companyId,
                                final String description,
                                final Integer deviceId,
                                final List<Long> equipmentTypes,
                                final boolean isEnabled,
                                final String notes,
                                final String serialNumber,
                                final Long userEquipmentId,
                                final Integer userId,
                                final List<Long> digitalObjectIds) {

            e010CompanyId = companyId;
            e020Description = description;
            e030DeviceId = deviceId;
            // Both collections start empty, so a record with no types or ids carries an empty list
            // and a zero-length array rather than null.
            e040DigitalObjects = new ArrayList<>();
            e050EquimentTypes = new int[0];
            e060IsEnabled = isEnabled;
            e070Notes = notes;
            e080SerialNumber = serialNumber;
            e090UserEquipmentId = userEquipmentId;
            e100UserId = userId;

            // Null or empty equipmentTypes keep the zero-length array. Otherwise each Long is
            // converted with intValue in order, so [3L, 8L] becomes {3, 8}.
            if (equipmentTypes != null && equipmentTypes.size() > 0) {
                e050EquimentTypes = new int[equipmentTypes.size()];

                for (int i = 0; i < equipmentTypes.size(); ++i) {
                    e050EquimentTypes[i] = equipmentTypes.get(i).intValue();
                }
            }

            // Only ids above zero become digital objects, so [5, 0, -1, 7] yields two entries, 5
            // and 7, in input order.
            for (final Long digitalObjectId : digitalObjectIds) {
                if (digitalObjectId > 0) {
                    e040DigitalObjects.add(new UserEquipmentDigitalObject(digitalObjectId));
                }
            }
        }
    }

    // Wraps one digital object id so it is written as a sin:DigitalObjectId element inside the
    // record's list.
    @Root(name = "sin:UserEquipmentDigitalObject", strict = false)
    @NamespaceList({
                           @Namespace(prefix = "sin", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts.UserEquipment")
                   })
    public final static class UserEquipmentDigitalObject {
        @Element(name = "sin:DigitalObjectId")
        private Long e010DigitalObjectId;

        public UserEquipmentDigitalObject(final long digitalObjectId) {
            e010DigitalObjectId = digitalObjectId;
        }
    }
}
