/*
 * Collects QuatenusFollowMeTokenResponse entries from a SAX stream into a list the caller
 * supplies. Any element whose local name is in Constants.XML.QUATENUS_RESULT_WB_TAGS starts a new
 * response, and that response is appended when the element closes. In between, Details, Result,
 * FollowMeToken and FollowMeUrl children with text fill the current response.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusFollowMeTokenResponse;
import com.dornevan.utils.Constants;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusFollowMeTokenResponseResultXmlHandler extends QuatenusDefaultHandler
{
	QuatenusFollowMeTokenResponse result=null;
	List<QuatenusFollowMeTokenResponse> results=null;
	
	public GetQuatenusFollowMeTokenResponseResultXmlHandler(List<QuatenusFollowMeTokenResponse> results, QuatenusEncryptedResult encryptedResult)
	{
		super(encryptedResult);
		this.results=results;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qualifiedName) throws SAXException
	{
		// Membership in the shared tag set decides both when a response is created and when it is
		// added, so adding a name to that set makes this handler treat it as a result wrapper.
		if (Constants.XML.QUATENUS_RESULT_WB_TAGS.contains(localName))	{
			
			results.add(result);
			
		} else if (!valorActual.toString().equals("")) {

			if (localName.equals("Details"))
				result.setDetails(getCurrentValueAsString());
			
			else if (localName.equals("Result"))
				result.setResult(getCurrentValueAsString());
			
			else if (localName.equals("FollowMeToken")){
				result.setToken(getCurrentValueAsString());
			}
			else if (localName.equals("FollowMeUrl")){
				result.setUrl(getCurrentValueAsString());
			}
			
		}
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
		// Drops text gathered since the previous tag so each element's value is read on its own.
		valorActual.delete(0, valorActual.length());
		if (Constants.XML.QUATENUS_RESULT_WB_TAGS.contains(localName))
			result=new QuatenusFollowMeTokenResponse();
		
	}

}
