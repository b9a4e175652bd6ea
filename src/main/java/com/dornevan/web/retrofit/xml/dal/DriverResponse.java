/*
 * Mirrors a GetDrivers envelope as nested classes: Envelope to Body to GetDriversResponse to
 * GetDriversResult to Rows to Driver. Each class is tied to its namespace prefix so Simple XML can
 * match the qualified element names. getItems() walks that chain to hand the driver list to code
 * written against BaseXMLResponse. Driver exposes its fields through getters and adds
 * getContainerToDisplay() to show a placeholder when a driver has no container.
 */
package com.dornevan.web.retrofit.xml.dal;

import android.text.TextUtils;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.R;
import com.dornevan.web.retrofit.xml.BaseXMLResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Namespace(prefix = "s", reference = "http://schemas.xmlsoap.org/soap/envelope/")
@Root(name = "Envelope", strict = false)
public class DriverResponse implements BaseXMLResponse<DriverResponse.Driver> {
    /**
     * Optional, so a response without Body still parses and leaves this null.
     */
    @Element(name = "Body", required = false)
    @Namespace(prefix = "s", reference = "http://schemas.xmlsoap.org/soap/envelope/")
    public DriverResponse.Body body;

    /**
     * Follows body.response.driverResult.rows.drivers. If any link is null, the
     * NullPointerException is caught and null is returned, so callers must handle null as well as
     * an empty list.
     */
    @Override
    public Collection<DriverResponse.Driver> getItems() {
        try {
            return body.response.driverResult.rows.drivers;
        } catch (NullPointerException e) {
            return null;
        }
    }

    @Namespace(prefix = "s", reference = "http://schemas.xmlsoap.org/soap/envelope/")
    @Root(name = "Body", strict = false)
    public static class Body {
        @Element(name = "GetDriversResponse", required = false)
        public DriverResponse.GetDriversResponse response;
    }

    @Root(name = "GetDriversResponse", strict = false)
    public static class GetDriversResponse {
        @Element(name = "GetDriversResult", required = false)
        public DriverResponse.GetDriversResult driverResult;
    }

    @NamespaceList({@Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts"), @Namespace(prefix = "i", reference = "http://www.w3.org/2001/XMLSchema-instance")})
    @Root(name = "GetDriversResult", strict = false)
    public static class GetDriversResult {
        // Required, so a GetDriversResult without Rows fails to parse, unlike the optional levels
        // above it.
        @Element(name = "Rows", required = true)
        @Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts")
        public DriverResponse.Rows rows;
    }

    @Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts")
    @Root(name = "Rows", strict = false)
    public static class Rows {


        /**
         * With inline = true, the Driver elements sit directly inside Rows with no wrapper
         * element. The list starts empty, so a Rows element without drivers yields an empty list.
         */
        @ElementList(inline = true, name = "Driver", required = false)
        @Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts")
        public List<DriverResponse.Driver> drivers = new java.util.ArrayList<DriverResponse.Driver>();
    }


    @Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts")
    @Root(name = "Driver", strict = false)
    public static class Driver {
        /**
         * No name is given, so each element name is taken from the field name, and the capitalised
         * fields match the response tags. All six are optional and stay null when absent.
         */
        @Element(required = false)
        @Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts")
        public Integer CompanyId;
        @Element(required = false)
        @Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts")
        public String CompanyName;
        @Element(required = false)
        @Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts")
        public String Container;
        @Element(required = false)
        @Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts")
        public Integer DriverId;
        @Element(required = false)
        @Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts")
        public String Name;
        @Element(required = false)
        @Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts")
        public Integer UserId;

        public Driver() {
        }

        public Integer getDriverId() {
            return DriverId;
        }

        public Integer getCompanyId() {
            return CompanyId;
        }

        public Integer getUserId() {
            return UserId;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getContainer() {
            return Container;
        }

        public String getName() {
            return Name;
        }

        /**
         * Returns Container, or the ge_container_no_folder string from the application resources
         * when Container is null or empty. It relies on the application instance returned by
         * QuatenusBaseApplication.get().
         */
        public String getContainerToDisplay() {
            return TextUtils.isEmpty(Container) ?
                    QuatenusBaseApplication.get().getString(R.string.ge_container_no_folder) : Container;
        }
    }
}
