/*
 * Collects generic QuatenusResultResponse entries from a SAX stream into a list the caller
 * supplies. Any element named in Constants.XML.QUATENUS_RESULT_WB_TAGS opens a response at its
 * start tag and appends it at its end tag. Details and Result children with text are copied in,
 * trimmed.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusResultResponse;
import com.dornevan.utils.Constants;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetResultResponseXmlHandler extends QuatenusDefaultHandler
{
	
	QuatenusResultResponse result=null;
	List<QuatenusResultResponse> results=null;

	public GetResultResponseXmlHandler(List<QuatenusResultResponse> results,
			QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.results = results;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qualifiedName) throws SAXException
	{
		// The same tag set drives creation in startElement, so a response is added only for
		// wrappers listed there.
		if (Constants.XML.QUATENUS_RESULT_WB_TAGS.contains(localName))	{
			
			results.add(result);
			
		} else if (!valorActual.toString().equals("")) {

			if (localName.equals("Details"))
				result.setDetails(valorActual.toString().trim());
			
			else if (localName.equals("Result"))
				result.setResult(valorActual.toString().trim());
		}
		// Cleared after every end tag so each value starts empty.
		valorActual.delete(0, valorActual.length());
		
		
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		
		valorActual = new StringBuilder();
		results.clear();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes attributes) throws SAXException
	{
		valorActual.delete(0, valorActual.length());
		if (Constants.XML.QUATENUS_RESULT_WB_TAGS.contains(localName))
			result=new QuatenusResultResponse();
		
	}
}
