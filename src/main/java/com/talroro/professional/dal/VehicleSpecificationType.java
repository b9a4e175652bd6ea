/*
 * Plain data holder for a vehicle specification type scoped to a company and a container. It has
 * getters and setters only. Equality compares the type id and the company id and ignores code,
 * description and container fields.
 */
package com.talroro.professional.dal;

public class VehicleSpecificationType {
    private String mCode;
    private int mCompanyId;
    private String mContainerCode;
    private String mContainerDescription;
    /**
     * Primitive int, so an unset container reads as 0 rather than null.
     */
    private int mContainerId;
    private String mDescription;
    private int mVehicleSpecificationTypeId;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public int getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(int companyId) {
        this.mCompanyId = companyId;
    }

    public String getContainerCode() {
        return mContainerCode;
    }

    public void setContainerCode(String containerCode) {
        this.mContainerCode = containerCode;
    }

    public String getContainerDescription() {
        return mContainerDescription;
    }

    public void setContainerDescription(String containerDescription) {
        this.mContainerDescription = containerDescription;
    }

    public int getContainerId() {
        return mContainerId;
    }

    public void setContainerId(int containerId) {
        this.mContainerId = containerId;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public int getVehicleSpecificationTypeId() {
        return mVehicleSpecificationTypeId;
    }

    public void setVehicleSpecificationTypeId(int vehicleSpecificationTypeId) {
        this.mVehicleSpecificationTypeId = vehicleSpecificationTypeId;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof rejects null and unrelated types before the cast.
        if (!(obj instanceof VehicleSpecificationType)) {
            return false;
        }

        VehicleSpecificationType comparisonObj = (VehicleSpecificationType) obj;
        // Two instances with matching ids but different codes or descriptions still compare equal.
        return (mVehicleSpecificationTypeId == comparisonObj.mVehicleSpecificationTypeId) && (mCompanyId == comparisonObj.mCompanyId);
    }
}
