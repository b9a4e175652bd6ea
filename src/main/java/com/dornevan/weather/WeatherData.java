/*
 * Holds one day's forecast for a location: the date, the country, minimum and maximum temperatures
 * in both scales, wind speed and direction, precipitation, a numeric code, and plain and localized
 * descriptions. The location fields come from WeatherLocation. Values are filled through setters,
 * and getXml writes everything, inherited fields included, as one flat weather element, so any
 * field never set appears with its constructor default.
 */
package com.dornevan.weather;

import com.dornevan.enums.CountryIso3166Alpha2CodeEnum;
import com.dornevan.system.Logger;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.XMLUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public class WeatherData extends WeatherLocation {
    /**
     * The same pattern is used by getStartDateStr and setStartDateStr, so a string written by one
     * can be read back by the other.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    private Date startDate;
    private CountryIso3166Alpha2CodeEnum countryIso3166Alpha2CodeEnum;
    private int tempMinC;
    private int tempMaxC;
    private int tempMinF;
    private int tempMaxF;
    private int windSpeedKmph;
    private int windspeedMiles;
    private String windDirection;
    private String windDir16Point;
    private int windDirDegree;
    private double precipMM;
    private int weatherCode;
    private String description;
    private String descriptionLocalized;

    /**
     * Integer fields start at Integer.MIN_VALUE, and direction degree, precipitation and code
     * start at -1. getXml writes these values verbatim when no setter ran, for instance tempMinC
     * as -2147483648 and precipMM as -1.0. String fields start empty rather than null, so an unset
     * string reaches getXml as an empty value.
     */
    public WeatherData() {
        super();
        // Epoch instant; getStartDateStr formats it in the default time zone, so the day shown
        // depends on the device's zone offset.
        startDate = new Date(0);
        countryIso3166Alpha2CodeEnum = CountryIso3166Alpha2CodeEnum.UNKNOWN;
        tempMinC = Integer.MIN_VALUE;
        tempMaxC = Integer.MIN_VALUE;
        tempMinF = Integer.MIN_VALUE;
        tempMaxF = Integer.MIN_VALUE;
        windSpeedKmph = Integer.MIN_VALUE;
        windspeedMiles = Integer.MIN_VALUE;
        windDirection = "";
        windDir16Point = "";
        windDirDegree = -1;
        precipMM = -1;
        weatherCode = -1;
        description = "";
        descriptionLocalized = "";
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionLocalized() {
        return descriptionLocalized;
    }

    public double getPrecipMM() {
        return precipMM;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getStartDateStr() {
        // A new formatter is made on every call because SimpleDateFormat keeps mutable state and
        // cannot be shared across threads; the default time zone and locale apply.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        return sdf.format(getStartDate());
    }

    public int getTempMaxC() {
        return tempMaxC;
    }

    public int getTempMaxF() {
        return tempMaxF;
    }

    public int getTempMinC() {
        return tempMinC;
    }

    public int getTempMinF() {
        return tempMinF;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public String getWindDir16Point() {
        return windDir16Point;
    }

    public int getWindDirDegree() {
        return windDirDegree;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public int getWindSpeedKmph() {
        return windSpeedKmph;
    }

    public int getWindspeedMiles() {
        return windspeedMiles;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionLocalized(String descriptionLocalized) {
        this.descriptionLocalized = descriptionLocalized;
    }

    public void setPrecipMM(double precipMM) {
        this.precipMM = precipMM;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Parses with DATE_FORMAT in the default time zone. The formatter is lenient by default, so
     * out-of-range fields roll over (month 13 moves into January of the next year), and text after
     * the day is ignored. On a ParseException the exception is logged and startDate keeps its
     * previous value. The method returns true in every case, so its return value does not report
     * the outcome.
     */
    public boolean setStartDateStr(String startDate) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        try {
            this.startDate = sdf.parse(startDate);
        } catch (ParseException e) {
            LogUtils.printException(e);
        }

        return true;
    }

    public void setTempMaxC(int tempMaxC) {
        this.tempMaxC = tempMaxC;
    }

    public void setTempMaxF(int tempMaxF) {
        this.tempMaxF = tempMaxF;
    }

    public void setTempMinC(int tempMinC) {
        this.tempMinC = tempMinC;
    }

    public void setTempMinF(int tempMinF) {
        this.tempMinF = tempMinF;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    public void setWindDir16Point(String windDir16Point) {
        this.windDir16Point = windDir16Point;
    }

    public void setWindDirDegree(int windDirDegree) {
        this.windDirDegree = windDirDegree;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindSpeedKmph(int windSpeedKmph) {
        this.windSpeedKmph = windSpeedKmph;
    }

    public void setWindspeedMiles(int windspeedMiles) {
        this.windspeedMiles = windspeedMiles;
    }

    public CountryIso3166Alpha2CodeEnum getCountryIso3166Alpha2CodeEnum() {
        return countryIso3166Alpha2CodeEnum;
    }

    public void setCountryIso3166Alpha2CodeEnum(CountryIso3166Alpha2CodeEnum countryIso3166Alpha2CodeEnum) {
        this.countryIso3166Alpha2CodeEnum = countryIso3166Alpha2CodeEnum;
    }

    /**
     * Replaces the base element rather than nesting it: writes a weather element whose children
     * are the forecast fields, then the inherited areaName, country, region, latitude and
     * longitude, in this fixed order. Numbers are written with String.valueOf, so precipMM always
     * carries a decimal point. Any exception from the serializer or the getters is caught and
     * logged, and nothing is thrown to the caller.
     */
    @Override
    public void getXml(XmlSerializer xmlSerializer) {
        try {
            xmlSerializer.startTag("", "weather");
            XMLUtils.addXMLTag(xmlSerializer, "date", this.getStartDateStr());
            // Writes the enum's code; if no country was set, this is the code of the UNKNOWN value
            // assigned in the constructor.
            XMLUtils.addXMLTag(xmlSerializer, "countryIso3166Alpha2CodeCode", this.getCountryIso3166Alpha2CodeEnum().getCode());
            XMLUtils.addXMLTag(xmlSerializer, "tempMinC", String.valueOf(this.getTempMinC()));
            XMLUtils.addXMLTag(xmlSerializer, "tempMaxC", String.valueOf(this.getTempMaxC()));
            XMLUtils.addXMLTag(xmlSerializer, "tempMinF", String.valueOf(this.getTempMinF()));
            XMLUtils.addXMLTag(xmlSerializer, "tempMaxF", String.valueOf(this.getTempMaxF()));
            XMLUtils.addXMLTag(xmlSerializer, "windspeedMiles", String.valueOf(this.getWindspeedMiles()));
            XMLUtils.addXMLTag(xmlSerializer, "windspeedKmph", String.valueOf(this.getWindSpeedKmph()));
            XMLUtils.addXMLTag(xmlSerializer, "winddirection", this.getWindDirection());
            XMLUtils.addXMLTag(xmlSerializer, "winddir16Point", this.getWindDir16Point());
            XMLUtils.addXMLTag(xmlSerializer, "winddirDegree", String.valueOf(this.getWindDirDegree()));
            XMLUtils.addXMLTag(xmlSerializer, "weatherCode", String.valueOf(this.getWeatherCode()));
            XMLUtils.addXMLTag(xmlSerializer, "weatherDesc", this.getDescription());
            XMLUtils.addXMLTag(xmlSerializer, "lang_", this.getDescriptionLocalized());
            XMLUtils.addXMLTag(xmlSerializer, "precipMM", String.valueOf(this.getPrecipMM()));
            XMLUtils.addXMLTag(xmlSerializer, "areaName", this.getAreaName());
            XMLUtils.addXMLTag(xmlSerializer, "country", this.getCountry());
            XMLUtils.addXMLTag(xmlSerializer, "region", this.getRegion());
            XMLUtils.addXMLTag(xmlSerializer, "latitude", String.valueOf(this.getLatitude()));
            XMLUtils.addXMLTag(xmlSerializer, "longitude", String.valueOf(this.getLongitude()));
            xmlSerializer.endTag("", "weather");
        } catch (Exception ex) {
            Logger.Log("Quatenus Error", "QuatenusCheckPointUser::getXml", ex.toString(), ex, Logger.LogType.ERROR);
        }
    }
}
