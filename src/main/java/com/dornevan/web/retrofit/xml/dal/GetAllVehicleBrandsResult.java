/*
 * Parses the list at Body/GetAllVehicleBrandsResponse/GetAllVehicleBrandsResult into
 * InstallerVehicleBrand objects, each holding a company id, a brand id, a name and an origin. The
 * brand class can also be built and edited directly through its full constructor and setters.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetAllVehicleBrandsResult {

    /**
     * Has no starting list, so the getter returns null, not an empty list, when the element is
     * missing.
     */
    @ElementList(name = "GetAllVehicleBrandsResult", required = false )
    @Path("Body/GetAllVehicleBrandsResponse")
    private List<InstallerVehicleBrand> allVehicleBrandsResult;

    public GetAllVehicleBrandsResult() {
    }

    public List<GetAllVehicleBrandsResult.InstallerVehicleBrand> getAllVehicleBrandsResult() {
        return this.allVehicleBrandsResult;
    }

    @Root(name = "InstallerVehicleBrand", strict = false)
    public static class InstallerVehicleBrand {

        @Element
        private int CompanyId;

        @Element(required = false)
        private String Name;

        @Element(required = false)
        private String Origin;

        @Element
        private int   VehicleBrandId;

        /**
         * Sets -1 for both ids and null for both strings. Parsing overwrites the ids because
         * CompanyId and VehicleBrandId are required, while Name and Origin stay null when absent.
         */
        public InstallerVehicleBrand() {
            this(-1, null, null, -1);
        }

        /**
         * Assigns each argument to the field of the same name without any checks.
         */
        public InstallerVehicleBrand(int CompanyId, String Name, String Origin, int VehicleBrandId) {
          this.CompanyId      = CompanyId;
          this.Name           = Name;
          this.Origin         = Origin;
          this.VehicleBrandId = VehicleBrandId;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(int companyId) {
            this.CompanyId = companyId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public String getOrigin() {
          return Origin;
        }

        public void setOrigin(String origin) {
          this.Origin = origin;
        }

        public int getVehicleBrandId() {
            return VehicleBrandId;
        }

        public void setVehicleBrandId(int vehicleBrandId) {
          this.VehicleBrandId = vehicleBrandId;
        }
    }
}
