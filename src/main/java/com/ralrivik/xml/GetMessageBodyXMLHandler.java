/*
 * Turns a SAX stream of message bodies into QuatenusMessageBody objects appended to a
 * caller-supplied list. startElement creates a fresh message, recipient list or recipient when its
 * tag opens. endMyElement copies each leaf element's buffered text into whichever of these is
 * current, then links the finished object to its parent when the container tag closes. Both
 * methods empty the shared valorActual buffer, so each leaf sees only its own text. Subject and
 * Text go through QuatenusCrypt decoding, with the raw text used if decoding fails.
 */
package com.ralrivik.xml;

import android.content.Context;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QOSDMessageRecipient;
import com.ralrivik.dal.QuatenusMessageBody;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessageBodyXMLHandler extends QuatenusDefaultHandler {

	/**
	 * Recipient list and recipient currently being filled; each is replaced with a new instance
	 * when its start tag opens, so fields always land in the most recently opened one.
	 */
	List<QOSDMessageRecipient> recipientArray = null;
	QOSDMessageRecipient recipient = null;
	QuatenusMessageBody message = null; 
	List<QuatenusMessageBody> messages = null;
	Context ctx=null;
	public GetMessageBodyXMLHandler(Context ctx,List<QuatenusMessageBody> messages,QuatenusEncryptedResult result) {
		super(result);
		this.ctx=ctx;
		this.messages=messages;
		
	}

	/**
	 * Dispatches on the closing tag's local name. Container tags are tested before the empty-text
	 * check so they are linked even when no text is buffered. Every other tag is ignored when its
	 * buffered text is exactly empty, which leaves the target's earlier value untouched.
	 */
	public void endMyElement(String namespaceURI, String localName, String qName)	throws SAXException
	{
		if (localName.equals("QOSDMessage"))
			this.messages.add(this.message);
		else if (localName.equals("Recipients"))
			this.message.setRecipientArrayList(this.recipientArray);
		else if (localName.equals("QOSDMessageRecipient"))
			this.recipientArray.add(this.recipient);
		else if (!valorActual.toString().equals("")){
			// Boolean flags are true only for the exact untrimmed text "true", so "True" or "
			// true" both give false. Numeric fields are trimmed and parsed, so " 42 " becomes 42.
			// UserId, UserName, DeviceId and DeviceCode are written to the current recipient, not
			// to the message.
			if(localName.equals("AskForDeliveryReceipt"))
				this.message.setAskForDeliveryReceipt(valorActual.toString().equals("true"));
			else if(localName.equals("AskForReadReceipt"))
				this.message.setAskForReadReceipt(valorActual.toString().equals("true"));
			else if(localName.equals("Attachments"))
				this.message.setAttachments(valorActual.toString().trim());
			else if(localName.equals("CompanyId"))
				this.message.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
			else if(localName.equals("DateToDeliver"))
				this.message.setDateToDeliver(valorActual.toString().trim());
			else if(localName.equals("FromDeviceId"))
				this.message.setFromDeviceId(Integer.parseInt(valorActual.toString().trim()));
			else if(localName.equals("FromUserId"))
				this.message.setFromUserId(Integer.parseInt(valorActual.toString().trim()));
			else if(localName.equals("InboundSmsMessageId"))
				this.message.setInboundSmsMessageId(Integer.parseInt(valorActual.toString().trim()));
			else if(localName.equals("MessageAction"))
				this.message.setMessageAction(valorActual.toString().trim());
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
			else if(localName.equals("QOSDDateFinished"))
				this.message.setQOSDDateFinished(valorActual.toString().trim());
			else if(localName.equals("QOSDDateStarted"))
				this.message.setQOSDDateStarted(valorActual.toString().trim());
			else if(localName.equals("QOSDResponseMessageId"))
				this.message.setQOSDResponseMessageId(Integer.parseInt(valorActual.toString().trim()));
			else if(localName.equals("QOSDServerName"))
				this.message.setQOSDServerName(valorActual.toString().trim());
			else if(localName.equals("RawCommunicationId"))
				this.message.setRawCommunicationId(Long.parseLong(valorActual.toString().trim()));
			else if(localName.equals("ReceivedDate"))
				this.message.setReceivedDate(valorActual.toString().trim());
			else if(localName.equals("UserId"))
				this.recipient.setUserId(Integer.parseInt(valorActual.toString().trim()));
			else if(localName.equals("UserName"))
				this.recipient.setUserName(valorActual.toString().trim());
			else if(localName.equals("DeviceId"))
				this.recipient.setDeviceId(Integer.parseInt(valorActual.toString().trim()));
			else if(localName.equals("DeviceCode"))
				this.recipient.setDeviceCode(valorActual.toString().trim());
			else if(localName.equals("ServerDate"))
				this.message.setServerDate(valorActual.toString().trim());
			else if(localName.equals("ServerName"))
				this.message.setServerName(valorActual.toString().trim());
			else if(localName.equals("Subject")){
				// Subject is decoded with QuatenusCrypt; if decoding throws any exception, the
				// trimmed raw text is stored instead, so plain text still reaches the message.
				try{
					this.message.setSubject(QuatenusCrypt.getInstance().decode(valorActual.toString().trim(),Integer.MIN_VALUE));
				}
				catch(Exception e){
					this.message.setSubject(valorActual.toString().trim());
				}
			}
			else if(localName.equals("Text")){
				// Text uses the same decode-then-fallback rule as Subject.
				try{
				this.message.setText(QuatenusCrypt.getInstance().decode(valorActual.toString().trim(),Integer.MIN_VALUE));
				}
				catch(Exception e){
					this.message.setText(valorActual.toString().trim());
				}
				}
			else if(localName.equals("FromUserName"))
				this.message.setFromUserName(valorActual.toString().trim());
			else if(localName.equals("FromDeviceCode"))
				this.message.setFromDeviceCode(valorActual.toString().trim());
			else if(localName.equals("IsSystemQOSD"))
				this.message.setSystemQOSD(this.getCurrentValueAsBoolean());
		}

	
		// Clearing after every close, as well as at every open, means a container's closing tag
		// only ever sees the whitespace that follows its last child.
		valorActual.delete(0, valorActual.length());
	}
	
	@Override
	public void startDocument() throws SAXException
	{
		// Resets the shared buffer and empties the caller's list, so reusing the handler or the
		// list for another parse starts from zero messages.
		super.startDocument();
		valorActual = new StringBuilder();
		this.messages.clear();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException
	{	
		// Discards text seen before this tag, including whitespace after the previous sibling.
		valorActual.delete(0, valorActual.length());
		if (localName.equals("QOSDMessage"))
		{
			this.message=new QuatenusMessageBody();
		}
		else if (localName.equals("Recipients"))
		{
			this.recipientArray=new ArrayList<QOSDMessageRecipient>();
		}
		else if(localName.equals("QOSDMessageRecipient"))
			this.recipient=new QOSDMessageRecipient();
	}

		
}
