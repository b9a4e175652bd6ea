/*
 * Collects delete-operation outcomes. Each DeleteMessagesPOSTResult element becomes one
 * QuatenusMessageDeleteResult, created when it opens and appended to the caller's list when it
 * closes. DeleteStatus, Details and NumberOfMessagesDeleted are copied from its child elements in
 * between.
 */
package com.ralrivik.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageDeleteResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessageDeleteResultXMLHandler extends QuatenusDefaultHandler {

	private QuatenusMessageDeleteResult msgResult= null;
	private List<QuatenusMessageDeleteResult> messageResults = null;
	
	public GetMessageDeleteResultXMLHandler(List<QuatenusMessageDeleteResult> messageResults,QuatenusEncryptedResult result) {
		super(result);
		this.messageResults=messageResults;
	}
	
	public void endMyElement(String namespaceURI, String localName, String qName)	throws SAXException
	{
		if(localName.equals("DeleteMessagesPOSTResult")){
			this.messageResults.add(this.msgResult);
		}
		else if (!valorActual.toString().equals("")){
			// DeleteStatus and Details are stored untrimmed, unlike the count, which is trimmed
			// before parsing; empty text leaves a field unset.
			if(localName.equals("DeleteStatus"))
				this.msgResult.setDeleteStatus(valorActual.toString());
			else if(localName.equals("Details"))
				this.msgResult.setDetails(valorActual.toString());
			else if(localName.equals("NumberOfMessagesDeleted"))
				this.msgResult.setNumberOfMessagesDeleted(Integer.parseInt(valorActual.toString().trim()));
		}
		valorActual.delete(0, valorActual.length());
	}
	
	
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		valorActual = new StringBuilder();
		// Clears the caller's list so a new parse does not keep results from the previous one.
		this.messageResults.clear();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException
	{	
		valorActual.delete(0, valorActual.length());
		if (localName.equals("DeleteMessagesPOSTResult"))
		{
			msgResult=new QuatenusMessageDeleteResult();
		}
	}
}
