/*
 * Reads the user login history id from the int element of a session reply into a
 * QuatenusSessionResult, which is appended to a list the caller supplies. startElement creates the
 * result at an int tag, and endMyElement parses the trimmed text and adds the result.
 */
package com.dornevan.xml;

import android.util.Log;

import com.dornevan.dal.QuatenusSessionResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusSessionResultXMLHandler extends QuatenusDefaultHandler
{
	QuatenusSessionResult result=null;
	List<QuatenusSessionResult> results=null;
	
	public GetQuatenusSessionResultXMLHandler(List<QuatenusSessionResult> results, QuatenusEncryptedResult encryptedResult)
	{
		super(encryptedResult);
		this.results=results;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qualifiedName) throws SAXException
	{
		try {
			// An empty int element adds nothing; text 42 gives a result with login history id 42.
			if (!valorActual.toString().equals("") && localName.equals("int")){
					result.setUserLoginHistoryId(Integer.parseInt(valorActual.toString().trim()));
					results.add(result);
				}
			} catch (Exception e) {
				// A failed parse, such as text abc, is logged and not rethrown, so no result is
				// added for that element and parsing goes on.
				Log.i("Quatenus Error", e.toString());
			}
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
		
		if (localName.equals("int"))
			result=new QuatenusSessionResult();
	}

}
