/*
 * Fills a caller-supplied list with QuatenusCurrency objects read from Currency elements and
 * empties that list at the start of each document. Each opening Currency tag starts a new object,
 * closing child tags set its id, ISO 4217 alphabetic and numeric codes and its name from trimmed
 * text, and the closing Currency tag adds the object to the list.
 */
package com.dornevan.mycarbase.xml;

import com.dornevan.mycarbase.dal.QuatenusCurrency;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCurrenciesXMLHandler extends QuatenusDefaultHandler {

	QuatenusCurrency cs = null;
	List<QuatenusCurrency> currencies = null;
	
	public GetCurrenciesXMLHandler(List<QuatenusCurrency> currencies, QuatenusEncryptedResult result) {
		super(result);
		this.currencies = currencies;
	}


	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("Currency")){
			currencies.add(cs);
		} else 
		if (!valorActual.toString().equals("")){
			
			if (localName.equals("CurrencyId")){
				// Integer.valueOf parses the trimmed text, so " 978 " becomes 978; non-numeric
				// text throws NumberFormatException.
				cs.setCurrencyId(Integer.valueOf(valorActual.toString().trim()));				
			} else if (localName.equals("Iso4217AlphabeticCode")){
				cs.setAlphaCode(valorActual.toString().trim());
			} else if (localName.equals("Iso4217NumericCode")){
				cs.setNumericCode(Integer.valueOf(valorActual.toString().trim()));
			} else if (localName.equals("Name")){
				cs.setDescription(valorActual.toString().trim());
			} 
		}
		  
		// Clearing after every closing tag keeps one element's text from carrying into the next.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		this.valorActual = new StringBuilder();
		this.currencies.clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		this.valorActual.delete(0, this.valorActual.length());
		
		if (localName.equals("Currency")){
			cs = new QuatenusCurrency();
		}
	}
}
