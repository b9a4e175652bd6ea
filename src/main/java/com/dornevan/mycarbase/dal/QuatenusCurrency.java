/*
 * Represents one currency with its id, ISO 4217 alphabetic and numeric codes and a name, and
 * adapts it to SearchListItemInterface so it can sit in a searchable list without an image. The
 * display string, which toString also returns, is the name followed by the alphabetic code in
 * parentheses.
 */
package com.dornevan.mycarbase.dal;

import android.graphics.drawable.Drawable;

import com.dornevan.preferences.preference.SearchListItemInterface;
import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCurrency implements SearchListItemInterface {

    private int currencyId;
    private String alphaCode;
    private int numericCode;
    private String description;

    public QuatenusCurrency(){
        currencyId=0;
        alphaCode=null;
        numericCode=0;
        description=null;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getAlphaCode() {
        return alphaCode;
    }

    public void setAlphaCode(String alphaCode) {
        this.alphaCode = alphaCode;
    }

    public int getNumericCode() {
        return numericCode;
    }

    public void setNumericCode(int numericCode) {
        this.numericCode = numericCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Writes a Currency element with the ISO 4217 codes under tags named after the standard; any
     * serializer error is logged and swallowed.
     */
    public void getXml(XmlSerializer s){
        try {
            s.startTag("", "Currency");
            XMLUtils.addXMLTag(s,"CurrencyId",getCurrencyId());
            XMLUtils.addXMLTag(s,"Iso4217AlphabeticCode",getAlphaCode());
            XMLUtils.addXMLTag(s,"Iso4217NumericCode",getNumericCode());
            XMLUtils.addXMLTag(s,"Name",getDescription());
            s.endTag("", "Currency");
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "QuatenusCurrency::getXml",e.toString(),e,Logger.LogType.ERROR);
        }
    }

    /**
     * With code EUR and name Euro this gives Euro (EUR); with a null code only the name is
     * returned.
     */
    public String getDescriptionWithCode() {
        if(alphaCode!=null){

            return description + " (" + alphaCode + ")";
        }
        else{
            return description;
        }

    }

    @Override
    public Drawable getItemImage() {
        return null;
    }

    @Override
    public long getItemId() {
        // The int id widens to long; getItemIdString gives the same id as text.
        return currencyId;
    }

    @Override
    public String getItemIdString() {
        return String.valueOf(getCurrencyId());
    }

    @Override
    public String getItemDisplayString() {
        return getDescriptionWithCode();
    }

    @Override
    public boolean hasImage() {
        return false;
    }

    @Override
    public String toString(){
        // Returns the display string, so list adapters that call toString show the name and code.
        return getItemDisplayString();
    }
}
