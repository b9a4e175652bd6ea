/*
 * Parses mark-read replies into MarkReadQuatenusMajorMessageResultResponse objects appended to a
 * list the caller supplies. A MessageResultForMobileCheckPoint start tag opens a response, and its
 * children fill the details, status, message id and error code. The matching end tag appends the
 * response. The text buffer is cleared at every start and end tag, so each child's value is read
 * on its own.
 */
package com.dornevan.xml;

import com.dornevan.dal.MarkReadQuatenusMajorMessageResultResponse;
import com.dornevan.errors.QuatenusErrorCode;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusMarkReadQuatenusMajorMessageResultResponseXmlHandler extends QuatenusDefaultHandler {

	MarkReadQuatenusMajorMessageResultResponse result = null;
	List<MarkReadQuatenusMajorMessageResultResponse> results = null;

	public GetQuatenusMarkReadQuatenusMajorMessageResultResponseXmlHandler(
			List<MarkReadQuatenusMajorMessageResultResponse> results,
			QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.results = results;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName,
			String qualifiedName) throws SAXException {
		if (localName.equals("MessageResultForMobileCheckPoint")) {

			results.add(result);

		} else if (!valorActual.toString().equals("")) {

			if (localName.equals("Details")) {
				result.setDetails(getCurrentValueAsString());
			} else if (localName.equals("MessageStatus")) {
				// MessageStatus text is stored as the response's result.
				result.setResult(getCurrentValueAsString());
			} else if (localName.equals("QOSDMessageId")) {
				result.setMessageId(getCurrentValueAsInt());
			} else if (localName.equals("ErrorCode")) {
				// When getCurrentValueAsIntOrNull returns null, the error code is left unset;
				// otherwise the int is mapped through QuatenusErrorCode.fromErrorCode.
				Integer errorCode = getCurrentValueAsIntOrNull();
				if(errorCode != null){
					result.setErrorCode(QuatenusErrorCode.fromErrorCode(errorCode));
				}
			}
		}
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		valorActual = new StringBuilder();
		results.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {
		valorActual.delete(0, valorActual.length());
		if (localName
				.equals("MessageResultForMobileCheckPoint"))
			result = new MarkReadQuatenusMajorMessageResultResponse();
	}

}
