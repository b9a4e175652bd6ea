/*
 * Parses a SAX stream of user state configurations into UserState objects in a caller-supplied
 * list. startDocument resets the shared text buffer and empties the list, and startElement opens a
 * new UserState at each StatesConfigurations element. endMyElement sets its fields through the
 * inherited int, boolean and string converters, and appends it to the list when
 * StatesConfigurations closes.
 */
package com.dornevan.userstate.xml;

import com.dornevan.userstate.dataobj.UserState;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUserStateXMLHandler extends QuatenusDefaultHandler {

	/** Holds the current state object */
	UserState uState = null;

	/** Holds the list of user states */
	List<UserState> userStates = null;

	/**
	 * Keeps the caller's list by reference, and each completed record is appended to it.
	 */
	public GetUserStateXMLHandler(List<UserState> userStates, QuatenusEncryptedResult result) {
		super(result);
		this.userStates = userStates;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		// Records are added only when StatesConfigurations closes. Child elements with empty text
		// are skipped, so an empty ParentUserStateConfigurationId leaves that field at the
		// UserState default.
		if (localName.equals("StatesConfigurations")) {
			userStates.add(uState);
		} else if (!valorActual.toString().equals("")) {

			if (localName.equals("CompanyId")) {
				uState.setCompanyId(this.getCurrentValueAsInt());

			} else if (localName.equals("EventTypeId")) {
				uState.setEventTypeId(this.getCurrentValueAsInt());

			} else if (localName.equals("IsSuperState")) {
				uState.setSuperState(this.getCurrentValueAsBoolean());
			} else if (localName.equals("ParentUserStateConfigurationId")) {
				uState.setParentUserStateConfigurationId(this
						.getCurrentValueAsInt());

			} else if (localName.equals("StateAction")) {
				uState.setStateAction(this.getCurrentValueAsString());

			} else if (localName.equals("StateCode")) {
				uState.setStateCode(this.getCurrentValueAsString());

			} else if (localName.equals("StateColor")) {
				uState.setStateColor(this.getCurrentValueAsString());

			} else if (localName.equals("StateDescription")) {
				uState.setStateDescription(this.getCurrentValueAsString());

			} else if (localName.equals("UserMacroStateId")) {
				uState.setUserMacroStateId(this.getCurrentValueAsInt());

			} else if (localName.equals("UserStateConfigurationId")) {
				uState.setUserStateConfigurationId(this.getCurrentValueAsInt());

			}

		}

		valorActual.delete(0, valorActual.length());

	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh buffer for each document means text left from an earlier parse is never carried
		// into this one.
		valorActual = new StringBuilder();
		userStates.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		// Limpia el valor actual
		valorActual.delete(0, valorActual.length());

		// Capture the state configuration element
		if (localName.equals("StatesConfigurations")) {
			uState = new UserState();
		}
	}

}
