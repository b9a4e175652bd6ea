/*
 * Converts a SAX stream of message headers into QuatenusMessageHeader objects in a caller-supplied
 * list. A new header is created at each QOSDMessageHeader start tag, leaf element text is copied
 * into it in endMyElement, and the header is appended when its tag closes. The Message and Subject
 * fields go through QuatenusCrypt decoding with a raw-text fallback. The shared valorActual buffer
 * is cleared at every open and close tag.
 */
package com.ralrivik.xml;

import android.content.Context;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageHeader;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessagesHeaderXMLHandler extends QuatenusDefaultHandler {

	
	QuatenusMessageHeader message = null; 
	List<QuatenusMessageHeader> messages = null;
	Context ctx=null;
	public GetMessagesHeaderXMLHandler(Context ctx,List<QuatenusMessageHeader> messages,QuatenusEncryptedResult result) {
		super(result);
		this.ctx=ctx;
		this.messages=messages;
		
	}

	/**
	 * The container tag is checked before the empty-text test so a header is appended even though
	 * only whitespace is buffered at that point. Other tags with exactly empty text are ignored.
	 */
	public void endMyElement(String namespaceURI, String localName, String qName)	throws SAXException
	{
		if (localName.equals("QOSDMessageHeader"))
			this.messages.add(this.message);
		else if (!valorActual.toString().equals("")){
			// Numeric fields are trimmed and then parsed, so " 7" gives 7; text fields are stored
			// trimmed.
			if(localName.equals("CompanyId"))
				this.message.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
			else if(localName.equals("FromDeviceCode"))
				this.message.setFromDeviceCode(valorActual.toString().trim());
			else if(localName.equals("FromDeviceId"))
				this.message.setFromDeviceId(Integer.parseInt(valorActual.toString().trim()));
			else if(localName.equals("FromUserId"))
				this.message.setFromUserId(Integer.parseInt(valorActual.toString().trim()));
			else if(localName.equals("FromUserName"))
				this.message.setFromUserName(valorActual.toString().trim());
			else if(localName.equals("MessageClass"))
				this.message.setMessageClass(valorActual.toString().trim());
			else if(localName.equals("MessageDirection"))
				this.message.setMessageDirection(valorActual.toString().trim());
			else if(localName.equals("MessageId"))
				this.message.setMessageId(Integer.parseInt(valorActual.toString().trim()));
			else if(localName.equals("MessagePriority"))
				this.message.setMessagePriority(valorActual.toString().trim());
			else if(localName.equals("MessageType"))
				this.message.setMessageType(valorActual.toString().trim());
			else if(localName.equals("ReadDate"))
				this.message.setReadDate(valorActual.toString().trim());
			else if(localName.equals("ReceivedDate"))
				this.message.setReceivedDate(valorActual.toString().trim());
			else if(localName.equals("Message")){
				// If decoding throws, the trimmed raw text is stored, so a header whose body is
				// not encoded still shows readable text.
				try{
					this.message.setMessage(QuatenusCrypt.getInstance().decode(valorActual.toString().trim(),Integer.MIN_VALUE));
				}
				catch(Exception e){
					this.message.setMessage(valorActual.toString().trim());
				}
			}
			else if(localName.equals("ServerDate"))
				this.message.setServerDate(valorActual.toString().trim());
			else if(localName.equals("Subject")){
				// Subject follows the same decode-or-raw rule as Message.
				try{
				this.message.setSubject(QuatenusCrypt.getInstance().decode(valorActual.toString().trim(),Integer.MIN_VALUE));
				}
				catch(Exception e){
					this.message.setSubject(valorActual.toString().trim());
				}
			}
			else if(localName.equals("To"))
				this.message.setTo(valorActual.toString().trim());
			else if(localName.equals("IsSystemQOSD"))
				this.message.setSystemQOSD(valorActual.toString().trim().equals("true"));
		}
	
		valorActual.delete(0, valorActual.length());
	}
	
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		valorActual = new StringBuilder();
		// Clears the caller's list so each parse starts empty.
		this.messages.clear();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException
	{	
		// Drops any text buffered since the previous tag.
		valorActual.delete(0, valorActual.length());
		if (localName.equals("QOSDMessageHeader"))
		{
			this.message=new QuatenusMessageHeader();
		}
	}

		
}
