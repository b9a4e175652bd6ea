/*
 * Reads UserPreferences records from SAX events into a caller-supplied list that startDocument
 * empties. Opening UserPreferences makes a new preferences object. Closing its children sets
 * fields: CurrencyId, CompanyId, UserId and LocaleId are parsed as ints, and TimeZoneId is kept as
 * trimmed text. Closing UserPreferences appends the object.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusUserPreferences;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUserPreferencesXMLHandler extends QuatenusDefaultHandler {


	QuatenusUserPreferences usr=null;
	List<QuatenusUserPreferences> users=null;

	public GetUserPreferencesXMLHandler(List<QuatenusUserPreferences> users,
			QuatenusEncryptedResult quatenusEncryptedResult) {
		super(quatenusEncryptedResult);
		this.users=users;
	}

	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equals("UserPreferences"))
		{
			this.users.add(this.usr);
		}
		else
		if(!valorActual.toString().equals(""))
		{
			// Integer.parseInt throws NumberFormatException on text such as "12a", which is not
			// caught here and so leaves this method.
			if(localName.equals("CurrencyId"))
			{				
				usr.setCurrencyId(Integer.parseInt(valorActual.toString().trim()));
			}
			else
			if(localName.equals("CompanyId"))
			{
				usr.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
			}
			else
			if(localName.equals("UserId"))
			{
				usr.setUserId(Integer.parseInt(valorActual.toString().trim()));
			}
			else
			if(localName.equals("LocaleId"))
			{
				usr.setLocaleId(Integer.parseInt(valorActual.toString().trim()));
			}
			else
			if(localName.equals("TimeZoneId"))
			{
				// TimeZoneId is the only child stored as text rather than parsed.
				usr.setTimeZoneId(valorActual.toString().trim());
			}
		
		}
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual=new StringBuilder();
		users.clear();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());			
		if(localName.equals("UserPreferences"))
		{	
			usr=new QuatenusUserPreferences();
		}
	}
}
