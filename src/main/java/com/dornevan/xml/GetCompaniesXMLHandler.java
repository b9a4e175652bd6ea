/*
 * Parses company lists into QuatenusCompany objects and can keep only those whose id appears in a
 * filter list. ListItem, Company and CompanyShort each mark one record. The ListItem form carries
 * Value and Text instead of CompanyId and a name, so endMyElement maps both layouts onto the same
 * setters. The list passed in is cleared at startDocument and filled as each record closes.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusCompany;

import java.util.List;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCompaniesXMLHandler extends QuatenusDefaultHandler {
      
      /**
       * Stays null with the two-argument constructor, which lets every company through.
       */
      private List<Integer> filter = null;
      QuatenusCompany comp = null;
      List<QuatenusCompany> companies = null;
      
      public GetCompaniesXMLHandler(List<QuatenusCompany> companies, QuatenusEncryptedResult quatenusEncryptedResult) {
            super(quatenusEncryptedResult);
            this.companies = companies;
      }

      public GetCompaniesXMLHandler(List<QuatenusCompany> companies, QuatenusEncryptedResult quatenusEncryptedResult, List<Integer> filter){
    	  super(quatenusEncryptedResult);
          this.companies = companies;
          this.filter = filter;  
      }
      
      public void endMyElement(String uri, String localName, String qName) 
                  throws SAXException {
            if (localName.equals("ListItem") || localName.equals("Company") || localName.equals("CompanyShort")) {
                  // A null or empty filter keeps every record. Otherwise membership is decided by
                  // the id already set from the record's CompanyId or Value child, which has
                  // closed by now.
                  if ((filter == null) || (filter.isEmpty()) || (filter.contains(comp.getCompanyId()))) {
                        companies.add(comp);
                  }
            } else if (!valorActual.toString().equals("")) {
            	
                  if (localName.equals("Value") || localName.equals("CompanyId")) {
                        comp.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
                  } else if (localName.equals("Text")) {
                        // The text before the first "-" becomes the code, untrimmed, and the whole
                        // trimmed text becomes the name. For example, "AB12 - North depot" gives
                        // code "AB12 " and name "AB12 - North depot". Text with no "-" is used
                        // whole as the code.
                        StringTokenizer  st = new StringTokenizer(valorActual.toString(), "-");
                        if (st.hasMoreTokens()) {comp.setCode(st.nextToken());}
                        comp.setCompanyName(valorActual.toString().trim());
                  } else if (localName.equals("CompanyName") || localName.equals("Name")) {
                        comp.setCompanyName(valorActual.toString().trim());
                  } else if (localName.equals("Code")) {
                        comp.setCode(valorActual.toString().trim());
                  } else if (localName.equals("Enabled") || localName.equals("IsEnabled")) {
                        // Any text other than exactly "false" counts as true, so "False", "0" or
                        // "no" all enable the company.
                        comp.setEnabled(!valorActual.toString().trim().equals("false"));
                  } else if (localName.equals("UserType")) {
                        // The parsed number is cast to the char with that code, so "2" becomes the
                        // character with code 2.
                        comp.setUserType((char)Integer.parseInt(valorActual.toString().trim()));
                  } else if (localName.equals("HasAccessToUserStates")) {
					comp.setHasAccessToUserStates(!valorActual.toString().trim().equals("false"));
				  } else if (localName.equals("CountryIso3166Alpha2Code")){
                        comp.setCountryCode(getCurrentValueAsString());
                  } else if (localName.equals("Website")) {
                        comp.setWebsite(getCurrentValueAsString());
                  }
            }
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
            if (localName.equals("ListItem") || localName.equals("Company") || localName.equals("CompanyShort")) {
                  comp = new QuatenusCompany();
            }
      }
}
