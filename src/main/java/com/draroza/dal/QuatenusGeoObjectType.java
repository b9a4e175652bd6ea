/*
 * Holds one geo object type as plain fields and handles it in three ways: clear resets every field
 * to zero, false or an empty string; copy takes all fields from another instance; and getXml
 * writes them as a GeoObjectType element, with one child per field, into a serializer supplied by
 * the caller. getXml only adds an element, so the caller must start the document and any enclosing
 * element before calling it and finish them afterwards.
 */
package com.draroza.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusGeoObjectType {


    private int companyId;


    /**
     * A container name and its numeric id are stored side by side; copy and clear set each one
     * separately, and nothing here keeps the two consistent.
     */
    private String container;


    private int containerId;


    private String description;


    /**
     * The colour is kept as text exactly as given; no format is checked here.
     */
    private String geoObjTypeColor;


    private int geoObjectTypeId;


    private int inMapVisibleDistance;


    private String internalType;


    /**
     * Exposed through isVisible and setVisible, the Java boolean naming pattern, and written to
     * XML as the word true or false.
     */
    private boolean isVisible;


    private String notes;


    private String origin;


    private String resourceImageBig;


    private String resourceImageSmall;


    private int userId;

    /**
     * @return the companyId
     */
    public int getCompanyId() {
        return companyId;
    }

    /**
     * @param companyId the companyId to set
     */
    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    /**
     * @return the container
     */
    public String getContainer() {
        return container;
    }

    /**
     * @param container the container to set
     */
    public void setContainer(String container) {
        this.container = container;
    }

    /**
     * @return the containerId
     */
    public int getContainerId() {
        return containerId;
    }

    /**
     * @param containerId the containerId to set
     */
    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the geoObjTypeColor
     */
    public String getGeoObjTypeColor() {
        return geoObjTypeColor;
    }

    /**
     * @param geoObjTypeColor the geoObjTypeColor to set
     */
    public void setGeoObjTypeColor(String geoObjTypeColor) {
        this.geoObjTypeColor = geoObjTypeColor;
    }

    /**
     * @return the geoObjectTypeId
     */
    public int getGeoObjectTypeId() {
        return geoObjectTypeId;
    }

    /**
     * @param geoObjectTypeId the geoObjectTypeId to set
     */
    public void setGeoObjectTypeId(int geoObjectTypeId) {
        this.geoObjectTypeId = geoObjectTypeId;
    }

    /**
     * @return the inMapVisibleDistance
     */
    public int getInMapVisibleDistance() {
        return inMapVisibleDistance;
    }

    /**
     * @param inMapVisibleDistance the inMapVisibleDistance to set
     */
    public void setInMapVisibleDistance(int inMapVisibleDistance) {
        this.inMapVisibleDistance = inMapVisibleDistance;
    }

    /**
     * @return the internalType
     */
    public String getInternalType() {
        return internalType;
    }

    /**
     * @param internalType the internalType to set
     */
    public void setInternalType(String internalType) {
        this.internalType = internalType;
    }

    /**
     * @return the isVisible
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * @param isVisible the isVisible to set
     */
    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * @return the notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * @return the origin
     */
    public String getOrigin() {
        return origin;
    }

    /**
     * @param origin the origin to set
     */
    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * @return the resourceImageBig
     */
    public String getResourceImageBig() {
        return resourceImageBig;
    }

    /**
     * @param resourceImageBig the resourceImageBig to set
     */
    public void setResourceImageBig(String resourceImageBig) {
        this.resourceImageBig = resourceImageBig;
    }

    /**
     * @return the resourceImageSmall
     */
    public String getResourceImageSmall() {
        return resourceImageSmall;
    }

    /**
     * @param resourceImageSmall the resourceImageSmall to set
     */
    public void setResourceImageSmall(String resourceImageSmall) {
        this.resourceImageSmall = resourceImageSmall;
    }

    /**
     * @return the userId
     */
    public int getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Copies all fourteen fields, reading g's private fields directly, so a null g throws
     * NullPointerException before anything changes; strings are shared by reference, which is
     * harmless because Java strings are immutable.
     */
    public void copy(QuatenusGeoObjectType g){

        this.companyId = g.companyId;

        this.container = g.container;

        this.containerId = g.containerId;

        this.description = g.description;

        this.geoObjTypeColor = g.geoObjTypeColor;
        
        this.geoObjectTypeId = g.geoObjectTypeId;
        
        this.inMapVisibleDistance = g.inMapVisibleDistance;
        
        this.internalType = g.internalType;
        
        this.isVisible = g.isVisible;
        
        this.notes = g.notes;
        
        this.origin = g.origin;
        
        this.resourceImageBig = g.resourceImageBig;
        
        this.resourceImageSmall = g.resourceImageSmall;
        
        this.userId = g.userId;
    }

    /**
     * Text fields become empty strings, not null, so after clear every getter returns a non-null
     * value; a newly constructed instance instead starts with null text, zeros and false until
     * clear or copy runs.
     */
    public void clear(){

        this.companyId = 0;

        this.container = "";

        this.containerId = 0;

        this.description = "";

        this.geoObjTypeColor = "";

        this.geoObjectTypeId = 0;

        this.inMapVisibleDistance = 0;

        this.internalType = "";

        this.isVisible = false;

        this.notes = "";

        this.origin = "";

        this.resourceImageBig = "";

        this.resourceImageSmall = "";

        this.userId = 0;
    }
    /**
     * Writes one element per field in a fixed order, using the tag names in the calls below, and
     * reports nothing to the caller on success or failure.
     */
    public void getXml(XmlSerializer s){
        try{
            // The same namespace value goes to startTag and endTag so that the closing tag matches
            // the opening one.
            String empty = "";
            s.startTag(empty, "GeoObjectType");


            // Int getters pick an addXMLTag overload that takes an int, and String getters pick
            // one that takes a String, chosen at compile time by the argument type.
            XMLUtils.addXMLTag(s, "CompanyId", getCompanyId());
            XMLUtils.addXMLTag(s, "Container", getContainer());
            XMLUtils.addXMLTag(s, "ContainerId", getContainerId());
            XMLUtils.addXMLTag(s, "Description", getDescription());
            XMLUtils.addXMLTag(s, "GeoObjTypeColor", getGeoObjTypeColor());
            XMLUtils.addXMLTag(s, "GeoObjectTypeId", getGeoObjectTypeId());
            XMLUtils.addXMLTag(s, "InMapVisibleDistance", getInMapVisibleDistance());
            XMLUtils.addXMLTag(s, "InternalType", getInternalType());

            // The boolean is turned into the text true or false first, so it is written through
            // the String overload like the other text fields.
            XMLUtils.addXMLTag(s, "IsVisible", this.isVisible() ? "true" : "false");

            XMLUtils.addXMLTag(s, "Notes", getNotes());
            XMLUtils.addXMLTag(s, "Origin", getOrigin());
            XMLUtils.addXMLTag(s, "ResourceImageBig", getResourceImageBig());
            XMLUtils.addXMLTag(s, "ResourceImageSmall", getResourceImageSmall());
            XMLUtils.addXMLTag(s, "UserId", getUserId());



            // Reached only if every child write succeeded; if one throws, control jumps to the
            // catch and this element is left open in the serializer.
            s.endTag(empty, "GeoObjectType");



        }catch(Exception e){
            // Any exception is logged at error level and swallowed, so the caller continues with
            // whatever partial output the serializer already holds.
            Logger.Log("Quatenus Error", "QuatenusUser::getXml", e.toString(), e, Logger.LogType.ERROR);
        }
    }
}
