/*
 * Fills a list the caller supplies with QuatenusCompany objects, built from a short company-list
 * response parsed by SAX. A CompanyShort or Company element starts and ends each record. Several
 * fields accept two element names, Name or CompanyName and Enabled or IsEnabled, so either
 * response layout fills the same properties.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusCompany;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCompaniesShortXMLHandler extends QuatenusDefaultHandler {

	QuatenusCompany comp = null;
	List<QuatenusCompany> companies = null;

	public GetCompaniesShortXMLHandler(List<QuatenusCompany> companies, QuatenusEncryptedResult quatenusEncryptedResult) {
		super(quatenusEncryptedResult);
		this.companies = companies;
	}

	public void endMyElement(String uri, String localName, String qName)
			throws SAXException {

		if (localName.equals("CompanyShort") || localName.equals("Company")) {
			companies.add(comp);
		} else if (!valorActual.toString().equals("")) {
			if (localName.equals("CompanyId")) {
				comp.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
			} else if (localName.equals("Name") || localName.equals("CompanyName")) {
				comp.setCompanyName(valorActual.toString().trim());
			} else if (localName.equals("Code")) {
				comp.setCode(valorActual.toString().trim());
	      	}  else if (localName.equals("Enabled") || localName.equals("IsEnabled")) {
	      		// An exact, case-sensitive match after trimming: "true" gives true, while "True"
	      		// or "1" give false.
	      		comp.setEnabled(valorActual.toString().trim().equals("true"));
	        } else if (localName.equals("CountryIso3166Alpha2Code")){
	        	comp.setCountryCode(getCurrentValueAsString());
	        } else if (localName.equals("Website")) {
	        	comp.setWebsite(getCurrentValueAsString());
	        } else if (localName.equals("UserType")) {
	        	// The parsed number is cast to the char with that code, so the text "1" becomes
	        	// the character with code 1, not the digit '1'.
	        	comp.setUserType((char)Integer.parseInt(valorActual.toString().trim()));
	        }
		}
		// Stops a child's text from carrying over into its parent's end event.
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
		if (localName.equals("CompanyShort") || localName.equals("Company")) {
			comp = new QuatenusCompany();
		}
	}

}
