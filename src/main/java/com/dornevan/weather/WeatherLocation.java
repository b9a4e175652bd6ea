/*
 * Location with area, country and region names. Every field, including the inherited coordinates,
 * can be changed through a setter, and the object can write itself as a weatherLocation XML
 * element.
 */
package com.dornevan.weather;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class WeatherLocation extends SimpleLocation {
    private String areaName;
    private String country;
    private String region;

    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative one, so an unset
     * position sits just above 0,0 and String.valueOf writes each coordinate as 4.9E-324.
     */
    public WeatherLocation() {
        super(Double.MIN_VALUE, Double.MIN_VALUE);
        areaName = "";
        country = "";
        region = "";
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Writes the names and coordinates as child tags of weatherLocation. Exceptions from the
     * serializer or the getters are caught and logged, not thrown. WeatherData overrides this
     * method with its own element.
     */
    public void getXml(XmlSerializer xmlSerializer) {
        try {
            xmlSerializer.startTag("", "weatherLocation");
            XMLUtils.addXMLTag(xmlSerializer, "areaName", this.getAreaName());
            XMLUtils.addXMLTag(xmlSerializer, "country", this.getCountry());
            XMLUtils.addXMLTag(xmlSerializer, "region", this.getRegion());
            XMLUtils.addXMLTag(xmlSerializer, "latitude", String.valueOf(this.getLatitude()));
            XMLUtils.addXMLTag(xmlSerializer, "longitude", String.valueOf(this.getLongitude()));
            xmlSerializer.endTag("", "weatherLocation");
        } catch (Exception ex) {
            Logger.Log("Quatenus Error", "QuatenusCheckPointUser::getXml", ex.toString(), ex, Logger.LogType.ERROR);
        }
    }

}
