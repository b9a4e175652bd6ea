/*
 * Builds QuatenusHoliday entries from a SAX stream of Holiday elements and appends them to a list
 * the caller supplies. Each Holiday start tag creates a holiday stamped with the company id from
 * ApplicationPreferences. Child elements with text fill its name, id, type and date, and the
 * closing Holiday tag appends it.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusHoliday;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LocalizedDate;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusHolidayXmlHandler extends QuatenusDefaultHandler
{
	
	QuatenusHoliday holiday=null;
	List<QuatenusHoliday> holidayList=null;

	public GetQuatenusHolidayXmlHandler(List<QuatenusHoliday> holidayList, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.holidayList = holidayList;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qualifiedName) throws SAXException
	{
		if (localName.equals("Holiday"))	{
			
			holidayList.add(holiday);
			
		} else if (!valorActual.toString().equals("")) {

			if (localName.equals("HolidayName"))
				holiday.setHolidayName(valorActual.toString().trim());
			else if (localName.equals("HolidayId")){
				holiday.setHolidayId(Integer.parseInt(valorActual.toString().trim()));		
			}
			else if (localName.equals("HolidayType")){
				// The type text is parsed as a number and cast to a char code, so text 65 stores
				// 'A' and text 1 stores the char with code 1, not the digit '1'.
				holiday.setHolidayType((char)Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("HolidayDate")){
				// The T between the date and time parts is replaced by a space before
				// LocalizedDate parses the text.
				holiday.setHolidayDate(LocalizedDate.getInstance().comnmunicationDateParse(valorActual.toString().replace('T', ' ').trim()));
			}
		}
		
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		
		valorActual = new StringBuilder();
		holidayList.clear();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes attributes) throws SAXException
	{
		valorActual.delete(0, valorActual.length());
		
		if (localName.equals("Holiday"))	{
			
			holiday=new QuatenusHoliday();
			// The company id comes from preferences when the holiday is created, not from the XML.
			holiday.setCompanyId(ApplicationPreferences.getInstance().getCompanyId());
		}
	}
	
}
