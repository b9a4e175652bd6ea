/*
 * Reads full company records from a SAX parse into QuatenusCompanyFull objects in a list owned by
 * the caller. Each Company element starts a new object in startElement, and endMyElement appends
 * it when the element closes. The text of known child elements is trimmed and passed to the
 * matching setter. Numeric values go through Integer.parseInt, and flags through a
 * case-insensitive compare with "true". startDocument clears the list and creates the text buffer
 * before any element is seen.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusCompanyFull;

import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCompaniesFullXmlHandler extends QuatenusDefaultHandler {
    QuatenusCompanyFull comp = null;
    List<QuatenusCompanyFull> companies = null;

 	public GetCompaniesFullXmlHandler(List<QuatenusCompanyFull> companies, QuatenusEncryptedResult quatenusEncryptedResult) {
		super(quatenusEncryptedResult);
		this.companies = companies;
	}

	public void endMyElement(String uri, String localName, String qName)
		throws SAXException {

		// A child element with empty text sets nothing, so the object keeps whatever its
		// constructor gave that property.
		if (localName.equals("Company")) {
			companies.add(comp);
		} else if (!valorActual.toString().equals("")) {

			if (localName.equals("Code")) {
				comp.setCode(valorActual.toString().trim());
			} else if (localName.equals("CompanyId")) {
				// Integer.parseInt throws NumberFormatException on text such as "12a", which stops
				// the parse.
				comp.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
			} else if (localName.equals("GeoAreasAdvancedEditionEnabled")) {
				// Lower-casing with Locale.US keeps the compare independent of the default locale.
				// After trimming, "True" or " TRUE " give true, and any other text, such as "1",
				// gives false.
				comp.setGeoAreasAdvancedEditionEnabled(valorActual.toString().toLowerCase(Locale.US).trim().equals("true"));
			} else if (localName.equals("CompanyTimeZone")) {
				comp.setCompanyTimeZone(valorActual.toString().trim());
			} else if (localName.equals("CompanyTimeZoneName")) {
				comp.setCompanyTimeZoneName(valorActual.toString().trim());
			} else if (localName.equals("DefaultContainerCode")) {
				comp.setDefaultContainerCode(valorActual.toString().trim());
			} else if (localName.equals("DefaultContainerDescription")) {
				comp.setDefaultContainerDescription(valorActual.toString().trim());
			} else if (localName.equals("DefaultContainerId")) {
				comp.setDefaultContainerId(Integer.parseInt(valorActual.toString().trim()));
			} else if (localName.equals("DefaultCurrencyId")) {
				comp.setDefaultCurrencyId(Integer.parseInt(valorActual.toString().trim()));
			} else if (localName.equals("DefaultCurrencyIso4217AlphabeticCode")) {
				comp.setDefaultCurrencyIso4217AlphabeticCode(valorActual.toString().trim());
			} else if (localName.equals("DefaultCurrencyName")) {
				comp.setDefaultCurrencyName(valorActual.toString().trim());
			} else if (localName.equals("DefaultStartGeoObjectId")) {
				comp.setDefaultStartGeoObjectId(Integer.parseInt(valorActual.toString().trim()));
			} else if (localName.equals("DefaultStartGeoObjectName")) {
				comp.setDefaultStartGeoObjectName(valorActual.toString().trim());
			} else if (localName.equals("Email")) {
				comp.setEmail(valorActual.toString().trim());
			} else if (localName.equals("IsEnabled")) {
				comp.setEnabled(valorActual.toString().toLowerCase(Locale.US).trim().equals("true"));
			} else if (localName.equals("Name")) {
				comp.setName(valorActual.toString().trim());
			} else if (localName.equals("Website")) {
				comp.setWebsite(valorActual.toString().trim());
			} else if (localName.equals("CountryIso3166Alpha2Code")) {
				comp.setCountryIso3166Alpha2Code(valorActual.toString().trim());
			}
		}
		// Cleared here so that when an enclosing element closes, the buffer no longer holds the
		// text of its last child.
		valorActual.delete(0, valorActual.length());
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		companies.clear();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		valorActual.delete(0, valorActual.length());
		if (localName.equals("Company")) {
			comp = new QuatenusCompanyFull();
		}
	}

}
