/*
 * Turns a SAX stream of DigitalObject elements into QuatenusDigitalObject entries in a list the
 * caller supplies. startDocument empties that list, and startElement opens a new object at each
 * DigitalObject tag. endMyElement copies each child element's text into the matching setter and
 * appends the object when its DigitalObject tag closes. The current object is shared across these
 * callbacks, so child tags are expected inside a DigitalObject, whose start tag creates the object
 * the setters act on.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusDigitalObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusDigitalObjectsXMLHandler extends QuatenusDefaultHandler
{
	/**
	 * The object being filled between a DigitalObject start tag and its end tag; each new start
	 * tag replaces it rather than resetting it.
	 */
	QuatenusDigitalObject digitalObject=null;
	List<QuatenusDigitalObject> digitalObjects=null;
	/**
	 * Parses LastChangeDate text; each handler has its own instance because SimpleDateFormat keeps
	 * mutable state.
	 */
	private final SimpleDateFormat mSimpleDateFormatFormat;
	
	public GetQuatenusDigitalObjectsXMLHandler(List<QuatenusDigitalObject> digitalObjects, QuatenusEncryptedResult encryptedResult)
	{
		super(encryptedResult);
		this.digitalObjects=digitalObjects;
		
		mSimpleDateFormatFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ",
				Locale.US);
		
		// Parts without an offset are read as UTC; an offset in the text still decides the instant
		// that is parsed.
		mSimpleDateFormatFormat
		.setTimeZone(TimeZone
				.getTimeZone("UTC"));
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qualifiedName) throws SAXException
	{
		// This test runs before the text check, so the object is added whatever text is buffered
		// when its tag closes.
		if (localName.equals("DigitalObject"))	{
			
			digitalObjects.add(digitalObject);
			
		} else if (!valorActual.toString().equals("")) {

			// Elements with no text skip every setter, so those fields keep their defaults.
			// Numeric fields use parseInt or parseLong on trimmed text, so text that is not a
			// number throws NumberFormatException out of this callback.
			if (localName.equals("CompanyId")){
				digitalObject.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
				
			} else if (localName.equals("DigitalObjectId")) {
				digitalObject.setDigitalObjectId(Long.parseLong(valorActual.toString().trim()));
				
			} else if (localName.equals("DigitalObjectType")) {
				digitalObject.setDigitalObjectType(valorActual.toString().trim());
				
			} else if (localName.equals("MimeType")) {
				digitalObject.setMimeType(valorActual.toString().trim());
				
			} else if (localName.equals("Name")) {
				digitalObject.setName(valorActual.toString().trim());
				
			} else if (localName.equals("Width")) {
				digitalObject.setWidth(Integer.parseInt(valorActual.toString().trim()));
				
			} else if (localName.equals("Height")) {
				digitalObject.setHeight(Integer.parseInt(valorActual.toString().trim()));
				
			} else if (localName.equals("ThumbnailWidth")) {
				digitalObject.setThumbWidth(Integer.parseInt(valorActual.toString().trim()));
				
			} else if (localName.equals("ThumbnailHeight")) {
				digitalObject.setThumbHeight(Integer.parseInt(valorActual.toString().trim()));
				
			} else if (localName.equals("Observations")) {
				digitalObject.setObservations(getCurrentValueAsString());
				
			} else if(localName.equals("Size")){
				digitalObject.setSize(getCurrentValueAsInt());
				
			} else if(localName.equals("LastChangeDate")){
				// The date is stored as epoch milliseconds through getTime; text that does not
				// match the pattern leaves the field as it was.
				String theDateAsString=getCurrentValueAsString();
				try
				{
					Date theDateAsDate=mSimpleDateFormatFormat.parse(theDateAsString);
					digitalObject.setLastChangeEpoch(theDateAsDate.getTime());
				}
				catch (ParseException e)
				{
					
				}
			}
		}
		
		// Cleared after every end tag so the next element's text starts empty.
		clearCurrentValue();
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		
		valorActual = new StringBuilder();
		// Empties the caller's list, so results from an earlier parse with this handler are
		// dropped.
		digitalObjects.clear();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes attributes) throws SAXException
	{
		// Clears text gathered between tags so it is not read as part of the next value.
		clearCurrentValue();
		
		if (localName.equals("DigitalObject"))
			digitalObject=new QuatenusDigitalObject();
	}

}
