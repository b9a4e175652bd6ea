package com.draroza.dal;

import com.sysato.QuatenusPicture;

import java.util.Date;

/**
 * An image attached either to a synced geo object or to a mobile geo object not yet known on the
 * server.
 */
public class QuatenusGeoObjectImage {
    
    private int id;
    
    private int geoObjectId;
    
    private int mobileGeoObjectId;
    
    private String imageName;

    /**
     * Starts null until the image has been sent; lastErrorId starts at 0.
     */
    private Date sentDate = null;

    private int lastErrorId = 0;

    private String errorStatus;
    
    private int quatenusImageId;

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the geoObjectId
     */
    public int getGeoObjectId() {
        return geoObjectId;
    }

    /**
     * @param geoObjectId the geoObjectId to set
     */
    public void setGeoObjectId(int geoObjectId) {
        this.geoObjectId = geoObjectId;
    }

    /**
     * @return the mobileGeoObjectId
     */
    public int getMobileGeoObjectId() {
        return mobileGeoObjectId;
    }

    /**
     * @param mobileGeoObjectId the mobileGeoObjectId to set
     */
    public void setMobileGeoObjectId(int mobileGeoObjectId) {
        this.mobileGeoObjectId = mobileGeoObjectId;
    }

    /**
     * @return the imageName
     */
    public String getImageName() {
        return imageName;
    }

    /**
     * @param imageName the imageName to set
     */
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * @return the sentDate
     */
    public Date getSentDate() {
        return sentDate;
    }

    /**
     * @param sentDate the sentDate to set
     */
    public void setSentDate(Date sentDate) {
        this.sentDate = sentDate;
    }

    /**
     * @return the lastErrorId
     */
    public int getLastErrorId() {
        return lastErrorId;
    }

    /**
     * @param lastErrorId the lastErrorId to set
     */
    public void setLastErrorId(int lastErrorId) {
        this.lastErrorId = lastErrorId;
    }

    /**
     * @return the errorStatus
     */
    public String getErrorStatus() {
        return errorStatus;
    }

    /**
     * @param errorStatus the errorStatus to set
     */
    public void setErrorStatus(String errorStatus) {
        this.errorStatus = errorStatus;
    }

    /**
     * @return the quatenusImageId
     */
    public int getQuatenusImageId() {
        return quatenusImageId;
    }

    /**
     * @param quatenusImageId the quatenusImageId to set
     */
    public void setQuatenusImageId(int quatenusImageId) {
        this.quatenusImageId = quatenusImageId;
    }

    /**
     * Builds a picture record describing this image for the camera component.
     */
    public QuatenusPicture getQuatenusPicture() {

        QuatenusPicture pic = new QuatenusPicture();

        pic.setFullPicturePath(getImageName());

        pic.setQuatenusId(getQuatenusImageId());

        pic.setTableName("geo_object_image");

        pic.setId(getId());

        // A positive geoObjectId takes priority: the picture is parented to geo_object; otherwise,
        // including 0 or negative ids, it falls back to mobile_geo_object with the mobile id.
        if(geoObjectId > 0) {
            pic.setParentTableName("geo_object");
            pic.setParentQuatenusId(geoObjectId);
        }else{
            pic.setParentTableName("mobile_geo_object");
            pic.setParentQuatenusId(mobileGeoObjectId);
        }

        return pic;

    }
}
