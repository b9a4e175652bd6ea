/*
 * Holds one mobile network record (numeric ids, country and network codes, brand and network name)
 * in public fields that also have getters and setters. It can write itself as an XML element into
 * a serializer the caller supplies. Its text form is the brand name, and that text also sets the
 * sort order, so sorted lists come out alphabetical by brand regardless of case.
 */
package com.dornevan.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class MobileNetwork implements Comparable<MobileNetwork>
{
    public int MobileNetworkId;
    public int CountryId;
    public String NetworkName;
    public String MobileCountryCode;
    public String MobileNetworkCode;
    public String BrandName;

    public int getMobileNetworkId() { return MobileNetworkId; }
    public void setMobileNetworkId(int mobileNetworkId) { MobileNetworkId = mobileNetworkId; }

    public int getCountryId() { return CountryId; }
    public void setCountryId(int countryId) { CountryId = countryId; }

    public String getNetworkName() { return NetworkName; }
    public void setNetworkName(String networkName) { NetworkName = networkName; }

    public String getMobileCountryCode() { return MobileCountryCode; }
    public void setMobileCountryCode(String mobileCountryCode) { MobileCountryCode = mobileCountryCode; }

    public String getMobileNetworkCode() { return MobileNetworkCode; }
    public void setMobileNetworkCode(String mobileNetworkCode) { MobileNetworkCode = mobileNetworkCode; }

    public String getBrandName() { return BrandName; }
    public void setBrandName(String brandName) { BrandName = brandName; }

    public MobileNetwork(int mobileNetworkId, int countryId, String networkName, String mobileCountryCode, String mobileNetworkCode, String brandName)
    {
        this.MobileNetworkId = mobileNetworkId;
        this.CountryId = countryId;
        this.NetworkName = networkName;
        this.MobileCountryCode = mobileCountryCode;
        this.MobileNetworkCode = mobileNetworkCode;
        this.BrandName = brandName;
    }

    /**
     * Uses -1 for both ids and empty strings for the text fields, so a default instance prints as
     * "" rather than null.
     */
    public MobileNetwork()
    {
        this(-1, -1, "", "", "", "");
    }

    /**
     * Appends one MobileNetwork element at the serializer's current position, with six child tags
     * in this fixed order. Starting and ending the document and flushing are left to the caller.
     */
    public void getXml(XmlSerializer serializer)
    {
        try
        {
            serializer.startTag("", "MobileNetwork");

            XMLUtils.addXMLTag(serializer, "CountryId", getCountryId());
            XMLUtils.addXMLTag(serializer, "MobileNetworkId", getMobileNetworkId());
            XMLUtils.addXMLTag(serializer, "MobileCountryCode", getMobileCountryCode()); 
            XMLUtils.addXMLTag(serializer, "BrandName", getBrandName()); 
            XMLUtils.addXMLTag(serializer, "MobileNetworkCode", getMobileNetworkCode());
            XMLUtils.addXMLTag(serializer, "NetworkName", getNetworkName());

            serializer.endTag("", "MobileNetwork");
        }
        catch(Exception ex)
        {
            // Any failure, from the serializer or the tag helper, is logged and swallowed, so the
            // caller gets no signal and the output may be left with an unclosed element.
            Logger.Log("Quatenus Error", "MobileNetwork::getXml", ex.toString(), ex, Logger.LogType.ERROR);
        }
    }

    @Override
    public String toString()
    {
        // The brand name is both the display text and the sort key used by compareTo.
        return getBrandName();
    }

    @Override
    public int compareTo(MobileNetwork another)
    {
        // Compares brand names ignoring case, so "Abc" against "abc" yields 0. Other fields are
        // not consulted, so networks that share a brand sort as ties.
        String a = toString();
        String b = another.toString();

        return (a.compareToIgnoreCase(b));
    }
}
