/*
 * Parses a SAX stream of macro user states into a caller-supplied list. startDocument resets the
 * shared text buffer and empties the list. startElement clears the buffer and opens a new
 * MacroUserState at each UserMacroStates element. endMyElement copies the text of known child
 * elements into that object and appends the object to the list when UserMacroStates closes.
 */
package com.dornevan.userstate.xml;

import com.dornevan.userstate.dataobj.MacroUserState;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This handler class is a SAX XML parser for the macro user states.
 */
public class GetMacroUserStateXMLHandler extends QuatenusDefaultHandler {

	MacroUserState uState = null;

	List<MacroUserState> userStates = null;

	public GetMacroUserStateXMLHandler(List<MacroUserState> userStates, QuatenusEncryptedResult result) {
		super(result);
		this.userStates = userStates;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		// Child elements with empty text are skipped, so the matching field keeps its default.
		// Unknown element names are ignored, and the buffer is cleared after every element.
		if (localName.equals("UserMacroStates")) {
			userStates.add(uState);
		} else if (!valorActual.toString().equals("")) {

			if (localName.equals("MacroStateColor")) {
				uState.setMacroStateColor(this.getCurrentValueAsString());

			} else if (localName.equals("MacroStateDescription")) {
				uState.setMacroStateDescription(this.getCurrentValueAsString());

			} else if (localName.equals("MacroStateId")) {
				uState.setMacroStateId(this.getCurrentValueAsInt());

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

		// Capture the macro user state element
		if (localName.equals("UserMacroStates")) {
			uState = new MacroUserState();
		}
	}

}
