/*
 * Builds QuatenusMajorMessage objects from MessageLoginData or MessageDataForMobileCheckPoint
 * elements, and appends each to the caller's list when its element closes. startElement creates
 * the message and stamps it with the receive time. Child closing tags fill the class, text, ids,
 * sent time, subject and user id from buffered text. The buffer is cleared only at start tags, so
 * each leaf's text is read at its close before the next sibling starts.
 */
package com.dornevan.xml;

import android.content.Context;

import com.dornevan.database.contract.QuatenusMajorMessage;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMajorMessageXMLHandler extends QuatenusDefaultHandler {
	QuatenusMajorMessage message = null;
	List<QuatenusMajorMessage> messages = null;
	Context ctx = null;

	public GetMajorMessageXMLHandler(Context ctx,
			List<QuatenusMajorMessage> messages, QuatenusEncryptedResult qer) {
		super(qer);
		this.ctx = ctx;
		this.messages = messages;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("MessageLoginData")
				|| localName.equals("MessageDataForMobileCheckPoint")) {
			this.messages.add(message);
		} else if (!valorActual.toString().equals("")) {
			if (localName.equals("MessageClass")) {
				this.message.setMsgClass(this.getCurrentValueAsChar());
			} else if (localName.equals("MessageText")) {
				this.message.setMessage(this.getCurrentValueAsString());
			} else if (localName.equals("QOSDMessageId")) {
				this.message.setId(this.getCurrentValueAsInt());
			} else if (localName.equals("QOSDMessageRecipientId")) {
				this.message.setRecipientId(this.getCurrentValueAsInt());
			} else if (localName.equals("SentDateAsEpoch")) {
				this.message.setSentDateEpochSeconds(this
						.getCurrentValueAsLong());
			} else if (localName.equals("SubjectText")) {
				this.message.setSubject(this.getCurrentValueAsString());
			} else if (localName.equals("UserId")) {
				this.message.setUserId(this.getCurrentValueAsInt());
			}
		}
	}

	/**
	 * Reset the cache and values of instance variables after the document
	 * starts.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.valorActual = new StringBuilder();
		// The caller's list is emptied so each parse returns only its own messages.
		this.messages.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// resetea valor current
		this.valorActual.delete(0, this.valorActual.length());
		if (localName.equals("MessageLoginData")
				|| localName.equals("MessageDataForMobileCheckPoint")) {
			this.message = new QuatenusMajorMessage();
			// The receive time is the device clock in whole seconds at the moment the element
			// opens; integer division truncates, so 12345 ms becomes 12.
			this.message
					.setReceivedDateEpochSeconds((System.currentTimeMillis() / 1000));
		}
	}
}
