package com.dornevan.web.dal;

import android.graphics.drawable.Drawable;

import com.dornevan.preferences.preference.SearchListItemInterface;
import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

/**
 * Intended to store QuatenusCurrency items. 
 * Instances of this class can appear inside any search list as the currency. 
 */
public class QuatenusCurrency implements SearchListItemInterface {

	private int currencyId = 0;
	private String alphaCode = null;
	private int numericCode = 0;
	private String description = null;
	
	/**
	 * Empty constructor
	 */
	public QuatenusCurrency() {
		
	}

	/**
	 * @return currencyId
	 */
	public int getCurrencyId() {
		return currencyId;
	}

	/**
	 * @param currencyId to set
	 */
	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

	/**
	 * @return alphabetic currency code
	 */
	public String getAlphaCode() {
		return alphaCode;
	}

	/**
	 * @param alphaCode to set
	 */
	public void setAlphaCode(String alphaCode) {
		this.alphaCode = alphaCode;
	}

	/**
	 * @return numeric currency code
	 */
	public int getNumericCode() {
		return numericCode;
	}

	/**
	 * @param numericCode to set
	 */
	public void setNumericCode(int numericCode) {
		this.numericCode = numericCode;
	}

	/**
	 * @return currency description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Writes the fields in a fixed order under one "Currency" element; any exception is logged and
	 * swallowed, and output may be partial.
	 */
	public void getXml(XmlSerializer mXmlSerializer) {
		try {
			mXmlSerializer.startTag("", "Currency");
			XMLUtils.addXMLTag(mXmlSerializer, "CurrencyId", getCurrencyId());
			XMLUtils.addXMLTag(mXmlSerializer, "Iso4217AlphabeticCode", getAlphaCode());
			XMLUtils.addXMLTag(mXmlSerializer, "Iso4217NumericCode", getNumericCode());
			XMLUtils.addXMLTag(mXmlSerializer, "Name", getDescription());
			mXmlSerializer.endTag("", "Currency");
		} catch (Exception ex) {
			Logger.Log("Quatenus Error", "QuatenusCurrency::getXml", ex.toString(), ex, Logger.LogType.ERROR);
		}
	}
	
	/**
	 * This method returns a human readable string of the form getDescription " (" getAlphaCode ")",
	 * or just the description when there is no alphabetic code
	 * 
	 * @return String
	 */
	public String getDescriptionWithCode() {
		// With a code but no description, the result starts with the text "null".
		if (alphaCode != null) {
			return new StringBuilder().append(description).append(" (").append(alphaCode).append(")").toString();
		} else {
			// May return null when neither a description nor a code is set.
			return description;
		}
	};
	
	
	/**
	 * @inheritDoc
	 */
	@Override
	public String getItemIdString() {
		// The id is exposed as text here, while getItemId always returns -1.
		return String.valueOf(getCurrencyId());
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public String getItemDisplayString() {
		return getDescriptionWithCode();
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public long getItemId() {
		// Always -1, whatever the currency id; callers must use getItemIdString to identify an
		// item.
		return -1;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public Drawable getItemImage() {
		return null;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public boolean hasImage() {
		return false;
	}
	
}
