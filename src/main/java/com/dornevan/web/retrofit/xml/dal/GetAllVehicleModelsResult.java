/*
 * Parses the list at Body/GetAllVehicleModelsResponse/GetAllVehicleModelsResult into
 * InstallerVehicleModel objects. Each one ties a model id to a brand id and a company id, with an
 * optional name and origin. The layout matches GetAllVehicleBrandsResult, plus VehicleModelId.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetAllVehicleModelsResult {

    /**
     * Left null, not empty, when the response has no such element.
     */
    @ElementList(name = "GetAllVehicleModelsResult", required = false )
    @Path("Body/GetAllVehicleModelsResponse")
    private List<InstallerVehicleModel> allVehicleModelsResult;

    public GetAllVehicleModelsResult() {
    }

    public List<GetAllVehicleModelsResult.InstallerVehicleModel> getAllVehicleModelsResult() {
        return allVehicleModelsResult;
    }

    @Root(name = "InstallerVehicleModel", strict = false)
    public static class InstallerVehicleModel {

        /**
         * CompanyId, VehicleBrandId and VehicleModelId are required, so parsing fails without any
         * of them. Name and Origin may be null.
         */
        @Element
        private int     CompanyId;

        @Element(required = false)
        private String  Name;

        @Element(required = false)
        private String  Origin;

        @Element
        private int     VehicleBrandId;

        /**
         * A long, unlike the int brand id. The no-argument constructor sets it to -1L.
         */
        @Element
        private long    VehicleModelId;

        /**
         * The values -1 and null mark fields that neither parsing nor the setters have filled yet.
         */
        public InstallerVehicleModel() {
          this(-1, null, null, -1, -1L);
        }

        public InstallerVehicleModel(int CompanyId, String Name, String Origin, int VehicleBrandId, long VehicleModelId) {
          this.CompanyId      = CompanyId;
          this.Name           = Name;
          this.Origin         = Origin;
          this.VehicleBrandId = VehicleBrandId;
          this.VehicleModelId = VehicleModelId;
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

        public long getVehicleModelId() {
            return VehicleModelId;
        }

        public void setVehicleModelId(long vehicleModelId) {
          this.VehicleModelId = vehicleModelId;
        }
    }
}
