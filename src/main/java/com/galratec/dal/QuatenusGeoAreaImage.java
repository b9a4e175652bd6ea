/*
 * Describes one image attached to a geo area, linked either to a server area (geoAreaId) or to a
 * locally stored mobile area (mobileGeoAreaId). It also keeps a server image id and send-status
 * fields. getQuatenusPicture turns it into a QuatenusPicture that records its own table and the
 * parent it belongs to.
 */
package com.galratec.dal;

import com.sysato.QuatenusPicture;

import java.util.Date;

public class QuatenusGeoAreaImage
{
	private int id;
	private int geoAreaId;
	private int mobileGeoAreaId;
	private String imageName;
	private Date sentDate;
	private int lastErrorId;
	private String errorStatus;
	private int quatenusImageId;


	/**
	 * sentDate starts null and lastErrorId 0; the id fields keep Java's default of 0.
	 */
	public QuatenusGeoAreaImage (){
		super();
		this.sentDate = null;
		this.lastErrorId = 0;
	}

	public int getId(){
		return id;
	}
	
	public void setId(int value){
		id = value;
	}
	
	public int getGeoAreaId(){
		return geoAreaId;
	}
	
	public void setGeoAreaId(int value){
		geoAreaId = value;
	}

    public int getMobileGeoAreaId(){
		return mobileGeoAreaId;
	}

	public void setMobileGeoAreaId(int value){
		mobileGeoAreaId = value;
	}
	
	public String getImageName(){
		return imageName;
	}
	
	public void setImageName(String value){
		imageName = value;
	}
	
	public Date getSentDate(){
		return sentDate;
	}
	
	public void setSentDate(Date value){
		sentDate = value;
	}
	
	public int getLastErrorId(){
		return lastErrorId;
	}
	
	public void setLastErrorId(int value){
		lastErrorId = value;
	}
	
	public String getErrorStatus(){
		return errorStatus;
	}
	
	public void setErrorStatus(String value){
		errorStatus = value;
	}			
	
	public int getQuatenusImageId() {
		return quatenusImageId;
	}

	public void setQuatenusImageId(int quatenusImageId) {
		this.quatenusImageId = quatenusImageId;
	}

    /**
     * Picks the parent by geoAreaId: a positive value gives geo_area with that id, otherwise the
     * parent is mobile_geo_area with mobileGeoAreaId. Example: geoAreaId 0 and mobileGeoAreaId 7
     * give parent mobile_geo_area with id 7.
     */
    public QuatenusPicture getQuatenusPicture(){
        QuatenusPicture qp = new QuatenusPicture();
        qp.setFullPicturePath(this.getImageName());
        qp.setQuatenusId(this.getQuatenusImageId());
        qp.setTableName("geo_area_image");
        qp.setId(this.getId());  
        
        if (geoAreaId > 0){
        	qp.setParentTableName("geo_area");
        	qp.setParentQuatenusId(this.geoAreaId);
        }else{
        	qp.setParentTableName("mobile_geo_area");
        	qp.setParentQuatenusId(this.mobileGeoAreaId);
        }
        
        return qp;
    }
}
