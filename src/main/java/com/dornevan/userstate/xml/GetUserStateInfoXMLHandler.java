/*
 * Parses a SAX stream of last user states into UserStateInfo objects in a caller-supplied list.
 * startDocument resets the shared text buffer and empties the list, and startElement opens a new
 * object at each LastUserState element. endMyElement sets the object's fields from the text of
 * known child elements and appends the object when LastUserState closes. The buffer is cleared at
 * the start and end of every element, so each field sees only its own text.
 */
package com.dornevan.userstate.xml;

import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUserStateInfoXMLHandler extends QuatenusDefaultHandler {

	/** Holds the current state object */
	UserStateInfo uState = null;

	/** Holds the list of user states */
	List<UserStateInfo> userStates = null;

	/**
	 * Keeps the caller's list by reference, and records are appended to it directly.
	 */
	public GetUserStateInfoXMLHandler(List<UserStateInfo> userStates, QuatenusEncryptedResult result) {
		super(result);
		this.userStates = userStates;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		// Empty elements leave the field at its default. All text fields except ActionDescription
		// are trimmed.
		if (localName.equals("LastUserState")) {
			userStates.add(uState);
		} else if (!valorActual.toString().equals("")) {

			if (localName.equals("ActionDescription")) {
				uState.setUserStateAction(valorActual.toString());

			} else if (localName.equals("Code")) {
				uState.setUserStateCode(valorActual.toString().trim());

			} else if (localName.equals("Color")) {
				uState.setUserStateColor(valorActual.toString().trim());

			} else if (localName.equals("Description")) {
				uState.setUserStateDescription(valorActual.toString().trim());

			} else if (localName.equals("MacroCode")) {
				uState.setUserMacroStateCode(valorActual.toString().trim());

			} else if (localName.equals("MacroDescription")) {
				uState.setUserMacroStateDescription(valorActual.toString()
						.trim());

			} else if (localName.equals("MacroColor")) {
				uState.setUserMacroStateColor(valorActual.toString().trim());

			} else if (localName.equals("UserStateDateUtcAsEpoch")) {
				// Numeric values are trimmed and parsed directly, so " 42 " gives 42, while
				// non-numeric text throws NumberFormatException. CompanyId alone goes through the
				// inherited int converter.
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

			} else if (localName.equals("CompanyId")) {
				uState.setCompanyId(this.getCurrentValueAsInt());

			}

		}

		valorActual.delete(0, valorActual.length());

	}

	@Override
	public void startDocument() throws SAXException {
		valorActual = new StringBuilder();
		// startDocument empties the caller's list, so one handler that parses two documents keeps
		// only the records of the second.
		userStates.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		// Limpia el valor actual
		valorActual.delete(0, valorActual.length());

		// Capture the last user state element
		if (localName.equals("LastUserState")) {
			uState = new UserStateInfo();
		}
	}

}
