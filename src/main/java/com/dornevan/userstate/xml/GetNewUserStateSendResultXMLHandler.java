/*
 * Parses the SOAP reply to a state change into NewUserStateSendResult objects in a caller-supplied
 * list. startDocument resets the text buffer and empties the list, and startElement starts a new
 * result at each SetUserStateResult element. endMyElement fills the result from the text of its
 * child elements and appends it when SetUserStateResult closes. Each element's text is discarded
 * after use, so values never carry over from one element to the next.
 */
package com.dornevan.userstate.xml;

import com.dornevan.userstate.dataobj.NewUserStateSendResult;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This handler class is a SAX XML parser for the result of sending a new user state.
 */
public class GetNewUserStateSendResultXMLHandler extends QuatenusDefaultHandler {

	NewUserStateSendResult uState = null;

	List<NewUserStateSendResult> userStates = null;

	/**
	 * The list belongs to the caller and is emptied by startDocument, so it must not hold entries
	 * the caller still needs.
	 */
	public GetNewUserStateSendResultXMLHandler(List<NewUserStateSendResult> userStates, QuatenusEncryptedResult result) {
		super(result);
		this.userStates = userStates;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		// An element with empty text leaves its field unset. Numeric fields go through
		// Long.parseLong and Integer.parseInt, which throw NumberFormatException on non-numeric
		// text.
		if (localName.equals("SetUserStateResult")) {
			userStates.add(uState);
		} else if (!valorActual.toString().equals("")) {

			if (localName.equals("ActionDescription")) {
				// Unlike the other text fields, the action description keeps its surrounding
				// whitespace.
				uState.setUserStateAction(valorActual.toString());

			} else if (localName.equals("Code")) {
				uState.setUserStateCode(valorActual.toString().trim());

			} else if (localName.equals("Color")) {
				uState.setUserStateColor(valorActual.toString().trim());

			} else if (localName.equals("Description")) {
				uState.setUserStateDescription(valorActual.toString().trim());

			} else if (localName.equals("MacroDescription")) {
				uState.setUserMacroStateDescription(valorActual.toString()
						.trim());

			} else if (localName.equals("MacroColor")) {
				uState.setUserMacroStateColor(valorActual.toString().trim());

			} else if (localName.equals("MacroCode")) {
				uState.setUserMacroStateCode(valorActual.toString().trim());

			} else if (localName.equals("UserStateDateUtcAsEpoch")) {
				// The text is trimmed before parsing, so " 42 " becomes 42L.
				uState.setUserStateUTCDateEpoch(Long.parseLong(valorActual
						.toString().trim()));

			} else if (localName.equals("Notes")) {
				uState.setNotes(valorActual.toString().trim());

			} else if (localName.equals("UserId")) {
				uState.setUserId(Integer
						.parseInt(valorActual.toString().trim()));

			} else if (localName.equals("UserName")) {
				uState.setUserName(valorActual.toString().trim());

			} else if (localName.equals("UserStateConfigurationId")) {
				uState.setUserStateConfigurationId(Integer
						.parseInt(valorActual.toString().trim()));

				// accepts the element with or without the "a:" prefix
			} else if (localName.equals("Success")
					|| localName.equals("a:Success")) {
				// Success and ErrorMessage are read through the inherited converters rather than
				// from the raw buffer.
				uState.setSuccess(this.getCurrentValueAsBoolean());

			} else if (localName.equals("ErrorMessage")
					|| localName.equals("a:ErrorMessage")) {
				uState.setErrorMessage(this.getCurrentValueAsString());

			}

		}

		valorActual.delete(0, valorActual.length());

	}

	@Override
	public void startDocument() throws SAXException {
		valorActual = new StringBuilder();
		userStates.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		// Limpia el valor actual
		valorActual.delete(0, valorActual.length());

		// Capture the result element
		if (localName.equals("SetUserStateResult")) {
			uState = new NewUserStateSendResult();
		}
	}

}
