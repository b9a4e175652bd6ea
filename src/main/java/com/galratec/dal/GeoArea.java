/*
 * Extends the map editor's Area polygon with a geo-area's descriptive fields, contact details,
 * optional latitude/longitude bounds and an optional MobileGeoArea source. The outline points live
 * in the Area base. They can be exported as a JSON-style array of [lat,lon] pairs or as an XML
 * point document, and appended back from such XML through GetGeoAreasXMLHandler. getGeoAreaShort
 * reduces the object to the GeoAreaShort summary used by the contract layer, and getColorInt turns
 * the stored hex colour text into an Android colour int.
 */
package com.galratec.dal;

import android.graphics.Color;
import android.util.Xml;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.system.Logger;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.utils.XMLUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.contract.dal.GeoAreaShort;
import com.galratec.xml.GetGeoAreasXMLHandler;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.Area;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.Point;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class GeoArea extends Area {
    private int geoAreaId;
    private String name;
    private String address;
    private boolean enabled;
    private boolean visible;
    private int companyId;
    private String container;
    private int containerId;
    private int typeId;
    private String type;

    private String imageName;
    private char origin;
    private String phoneNumber;
    private String email;
    private MobileGeoArea mobileGeoArea;


    /**
     * Bounding box of the area; null means not set, which clear() and setMobileGeoArea() both
     * assign.
     */
    private Double maxLatitude;
    private Double minLatitude;
    private Double maxLongitude;
    private Double minLongitude;

    public GeoArea() {
        super();
    }

    /**
     * Writes the points as [[lat,lon],...] with each coordinate converted from micro-degrees by a
     * float division by 1E06 and passed to LocalizedNumber's writer format with 6 digits; for
     * example, 38712345 micro-degrees gives about 38.712345. With no points the result is [].
     */
    public String getPointsInJsonFormat() {
        StringBuffer v_StringBuffer = new StringBuffer();
        v_StringBuffer.append("[");
        for (Point v_Point : getPoints()) {
            v_StringBuffer.append("[");
            v_StringBuffer.append(LocalizedNumber.getInstance().writerFormat(((float) v_Point.getLatitudeMicroDegrees()) / 1E06, 6));
            v_StringBuffer.append(",");
            v_StringBuffer.append(LocalizedNumber.getInstance().writerFormat(((float) v_Point.getLongitudeMicroDegrees()) / 1E06, 6));
            v_StringBuffer.append("],");
        }
        // drop the trailing separator, keeping the opening bracket when there are no points
        if (v_StringBuffer.charAt(v_StringBuffer.length() - 1) == ',')
            v_StringBuffer.deleteCharAt(v_StringBuffer.length() - 1);
        v_StringBuffer.append("]");

        return v_StringBuffer.toString();
    }

    @Override
    public ArrayList<LatLng> getGeoPoints() {
        // Converts each stored Point with its own convertToGeoPoint, in point order, into a new
        // list, so changing the returned list does not change this area's points.
        ArrayList<LatLng> v_ArrayList = new ArrayList<>();
        for (Point v_Point : getPoints()) {
            v_ArrayList.add(v_Point.convertToGeoPoint());
        }
        return v_ArrayList;
    }

    /**
     * Appends to the existing points rather than replacing them; clear the points first to replace
     * the outline. A null list throws NullPointerException.
     */
    public void setPoints(List<LatLng> p_ListPoints) {
        for (LatLng v_GeoPoint : p_ListPoints) {
            addPoint(Point.buildFromGeoPoint(v_GeoPoint));
        }
    }

    /**
     * The argument must not be null, because setMobileGeoArea reads from it immediately.
     */
    public GeoArea(MobileGeoArea mobileGeoArea) {
        setMobileGeoArea(mobileGeoArea);
    }

    /**
     * Copies the base Area state through super.copy, then this class's fields one by one,
     * including the bounds; p_Value must not be null.
     */
    public void copy(GeoArea p_Value) {
        super.copy(p_Value);
        setGeoAreaId(p_Value.geoAreaId);
        setName(p_Value.getName());
        setAddress(p_Value.getAddress());
        setEnabled(p_Value.isEnabled());
        setVisible(p_Value.isVisible());
        setCompanyId(p_Value.getCompanyId());
        setContainer(p_Value.getContainer());
        setContainerId(p_Value.getContainerId());
        setTypeId(p_Value.getTypeId());
        setType(p_Value.getType());
        setColor(p_Value.getColor());
        setOrigin(p_Value.getOrigin());
        setImageName(p_Value.getImageName());
        setPhoneNumber(p_Value.getPhoneNumber());
        setEmail(p_Value.getEmail());
        setMaxLatitude(p_Value.getMaxLatitude());
        setMinLatitude(p_Value.getMinLatitude());
        setMaxLongitude(p_Value.getMaxLongitude());
        setMinLongitude(p_Value.getMinLongitude());
    }

    @Override
    public void clear() {
        super.clear();
        setGeoAreaId(0);
        setName("");
        setAddress("");
        setEnabled(false);
        setVisible(false);
        setCompanyId(-1);
        setContainer("");
        setContainerId(0);
        setTypeId(0);
        setType("");
        setColor("");
        setOrigin(' ');
        setImageName("");
        setPhoneNumber("");
        setEmail("");
        setMaxLatitude(null);
        setMinLatitude(null);
        setMaxLongitude(null);
        setMinLongitude(null);
    }

    //**************************************************
    // Getters And Setters
    //**************************************************
    public int getGeoAreaId() {
        return geoAreaId;
    }

    public void setGeoAreaId(int geoAreaId) {
        this.geoAreaId = geoAreaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean p_Value) {
        enabled = p_Value;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean p_Value) {
        visible = p_Value;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int p_Value) {
        companyId = p_Value;
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public char getOrigin() {
        return origin;
    }

    public void setOrigin(char p_Value) {
        origin = p_Value;
    }

    public MobileGeoArea getMobileGeoArea() {
        return mobileGeoArea;
    }

    /**
     * Overwrites this area from the mobile source. Enabled is forced true, address and image name
     * are emptied, and id, colour, company, container and name are taken from the source. The
     * outline is replaced by clearing the points before adding the source's points. The bounds are
     * set to null because they no longer describe the new outline. Type, type id, phone, e-mail,
     * visible and origin keep their previous values.
     */
    public void setMobileGeoArea(MobileGeoArea mobileGeoArea) {

        this.setAddress("");
        this.setGeoAreaId(-1);

        this.setColor(mobileGeoArea.getColor());
        this.setCompanyId(mobileGeoArea.getCompanyId());
        this.setEnabled(true);
        this.setGeoAreaId(mobileGeoArea.getGeoAreaId());
        this.setImageName("");
        this.setContainerId(mobileGeoArea.getContainerId());
        this.setName(mobileGeoArea.getName());

        this.mobileGeoArea = mobileGeoArea;

        this.clearAllPoints();
        this.addPoints(mobileGeoArea.getPoints());

        this.setMaxLatitude(null);
        this.setMinLatitude(null);
        this.setMaxLongitude(null);
        this.setMinLongitude(null);
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Serialises the points as a UTF-8 standalone XML document, GeoAreasShort > GeoAreaShort >
     * GeoAreaPoints, with one GeoAreaPoint per point holding Latitude and Longitude text in the
     * same six-digit form as the JSON output.
     */
    public String getPointsInXmlFormat() {
        XmlSerializer v_Serializer = Xml.newSerializer();
        StringWriter v_StringWriter = new StringWriter();
        try {
            v_Serializer.setOutput(v_StringWriter);
            v_Serializer.startDocument("UTF-8", true);
            v_Serializer.startTag("", "GeoAreasShort");
            v_Serializer.startTag("", "GeoAreaShort");
            v_Serializer.startTag("", "GeoAreaPoints");
            for (Point v_Point : getPoints()) {
                v_Serializer.startTag("", "GeoAreaPoint");
                XMLUtils.addXMLTag(v_Serializer, "Latitude", LocalizedNumber.getInstance().writerFormat(((float) v_Point.getLatitudeMicroDegrees()) / 1E06, 6));
                XMLUtils.addXMLTag(v_Serializer, "Longitude", LocalizedNumber.getInstance().writerFormat(((float) v_Point.getLongitudeMicroDegrees()) / 1E06, 6));
                v_Serializer.endTag("", "GeoAreaPoint");
            }
            v_Serializer.endTag("", "GeoAreaPoints");
            v_Serializer.endTag("", "GeoAreaShort");
            v_Serializer.endTag("", "GeoAreasShort");
            v_Serializer.endDocument();
        } catch (Exception e) {
            Logger.Log("QuatenusTicketExecutor", "execute", "Error4: " + e.toString(), e, Logger.LogType.ERROR);
        }
        return v_StringWriter.toString();
    }

    /**
     * Parses the XML into a temporary list of GeoArea objects and appends the first one's points
     * to this area. Any further areas in the XML are ignored, and nothing changes when none are
     * parsed.
     */
    public void setPointsInXmlFormat(String p_XML) {
        ArrayList<GeoArea> v_ArrayList = new ArrayList<>();
        ArrayList<Integer> v_IntegerList = new ArrayList<>();
        try {
            QuatenusWSUtils.parseXML(p_XML, new GetGeoAreasXMLHandler(v_ArrayList, new QuatenusEncryptedResult(), v_IntegerList));
            if(v_ArrayList.size() > 0) setPoints(v_ArrayList.get(0).getGeoPoints());
        } catch (Exception e) {
            Logger.Log("QuatenusWSLoader", "load", "Error: " + e.toString(), e, Logger.LogType.ERROR);
            v_ArrayList.clear();
        }
    }

    /**
     * Builds a new summary on each call from id, name, address, image name, phone and e-mail;
     * later changes to either object do not affect the other.
     */
    public GeoAreaShort getGeoAreaShort() {
        GeoAreaShort v_Area = new GeoAreaShort();
        v_Area.setGeoAreaId(this.geoAreaId);
        v_Area.setName(this.getName());
        v_Area.setAddress(this.getAddress());
        v_Area.setImageName(this.getImageName());
        v_Area.setPhoneNumber(this.getPhoneNumber());
        v_Area.setEmail(this.getEmail());
        return v_Area;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String p_Value) {
        email = p_Value;
    }

    public Double getMinLongitude() {
        return minLongitude;
    }

    public void setMinLongitude(Double minLongitude) {
        this.minLongitude = minLongitude;
    }

    public Double getMinLatitude() {
        return minLatitude;
    }

    public void setMinLatitude(Double minLatitude) {
        this.minLatitude = minLatitude;
    }

    public Double getMaxLongitude() {
        return maxLongitude;
    }

    public void setMaxLongitude(Double maxLongitude) {
        this.maxLongitude = maxLongitude;
    }

    public Double getMaxLatitude() {
        return maxLatitude;
    }

    public void setMaxLatitude(Double maxLatitude) {
        this.maxLatitude = maxLatitude;
    }

    /**
     * Maps the colour text to an ARGB int. Eight characters are read as AARRGGBB, and six as
     * RRGGBB with full alpha added, so "00FF00" becomes #FF00FF00. A null value, any other length,
     * or hex digits that raise NumberFormatException all give opaque black.
     */
    public int getColorInt(){
        try {
            if(getColor() == null)
                return 0xff000000;
            else if(getColor().length() == 8)
                return Color.parseColor("#" + getColor());
            else if(getColor().length() == 6)
                return Color.parseColor("#FF" + getColor());
            else
                return Color.parseColor("#FF000000");
        }
        catch (NumberFormatException e) {
            return 0xff000000;
        }
    }

}
