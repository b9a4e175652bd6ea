/*
 * Plain data holder for one assignment-request reason record. It carries company and container
 * identification, display text, enabled and logo flags, and last-update audit fields. Identity in
 * equals and hashCode rests only on the reason id together with the company id; every other field
 * is ignored there.
 */
package com.talroro.professional.dal;

public class VehicleAssignmentRequestReason {
    private int mVehicleAssignmentRequestReasonId;
    private int mCompanyId;
    private String mCompanyCode;
    private String mCompanyName;
    private String mCode;
    private String mDescription;
    private boolean isEnabled;
    private boolean hasLogo;
    private boolean hasThumbnailLogo;
    /**
     * Boxed Integer, unlike the other ids, so null can stand for "no container". Callers that
     * unbox it must check for null first.
     */
    private Integer mContainerId;
    private String mContainerCode;
    private String mContainerDescription;
    private String mNotes;
    private String mLastUpdatedUserName;
    /**
     * Read and written as a raw long with no conversion here, so its unit is whatever the producer
     * stores.
     */
    private long mLastUpdatedDateAsEpochUTC;

    public int getVehicleAssignmentRequestReasonId() {
        return mVehicleAssignmentRequestReasonId;
    }

    public void setVehicleAssignmentRequestReasonId(int vehicleAssignmentRequestReasonId) {
        this.mVehicleAssignmentRequestReasonId = vehicleAssignmentRequestReasonId;
    }

    public int getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(int companyId) {
        this.mCompanyId = companyId;
    }

    public String getCompanyCode() {
        return mCompanyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.mCompanyCode = companyCode;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setCompanyName(String companyName) {
        this.mCompanyName = companyName;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    public boolean hasLogo() {
        return hasLogo;
    }

    public void setHasLogo(boolean hasLogo) {
        this.hasLogo = hasLogo;
    }

    public boolean hasThumbnailLogo() {
        return hasThumbnailLogo;
    }

    public void setHasThumbnailLogo(boolean hasThumbnailLogo) {
        this.hasThumbnailLogo = hasThumbnailLogo;
    }

    public Integer getContainerId() {
        return mContainerId;
    }

    public void setContainerId(Integer containerId) {
        this.mContainerId = containerId;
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

    public String getNotes() {
        return mNotes;
    }

    public void setNotes(String notes) {
        this.mNotes = notes;
    }

    public String getLastUpdatedUserName() {
        return mLastUpdatedUserName;
    }

    public void setLastUpdatedUserName(String lastUpdatedUserName) {
        this.mLastUpdatedUserName = lastUpdatedUserName;
    }

    public long getLastUpdatedDateAsEpochUTC() {
        return mLastUpdatedDateAsEpochUTC;
    }

    public void setLastUpdatedDateAsEpochUTC(long lastUpdatedDateAsEpochUTC) {
        this.mLastUpdatedDateAsEpochUTC = lastUpdatedDateAsEpochUTC;
    }

    /**
     * hashCode uses the same two ids, so equal objects hash alike in hash-based sets and map keys.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a cast. A subclass
        // instance can still pass this check.
        if (!(obj instanceof VehicleAssignmentRequestReason)) {
            return false;
        }
        final VehicleAssignmentRequestReason comparisonObj = (VehicleAssignmentRequestReason)obj;
        // Two records with the same reason id and company id are equal even if their code,
        // description, flags or audit fields differ. A stale and a fresh copy of one record
        // therefore collapse into a single entry in a set.
        return (mVehicleAssignmentRequestReasonId == comparisonObj.mVehicleAssignmentRequestReasonId) && (mCompanyId == comparisonObj.mCompanyId);
    }

    @Override
    public int hashCode() {
        // Combines the same two ids that equals compares. For example, reason id 5 with company id
        // 2 gives 31 * 5 + 2 = 157. Large ids wrap around silently in int arithmetic, which is
        // harmless for hashing.
        return 31 * mVehicleAssignmentRequestReasonId + mCompanyId;
    }
}
