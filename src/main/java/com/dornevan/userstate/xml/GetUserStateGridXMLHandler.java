/*
 * Parses a SAX stream of user state configurations into UserStateGrid objects in a caller-supplied
 * list. startDocument resets the shared text buffer and empties the list, and startElement opens a
 * new object at each StatesConfigurations element. endMyElement copies known child values into
 * that object through the inherited int, boolean and string converters, and appends it when
 * StatesConfigurations closes. It reads the same fields as the plain user state handler, plus
 * RawEventNumber and MaxDuration.
 */
package com.dornevan.userstate.xml;

import com.dornevan.userstate.dataobj.UserStateGrid;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUserStateGridXMLHandler extends QuatenusDefaultHandler {

	/** Holds the current state object */
	UserStateGrid uState = null;

	/** Holds the list of user states */
	List<UserStateGrid> userStates = null;

	public GetUserStateGridXMLHandler(List<UserStateGrid> userStates, QuatenusEncryptedResult result) {
		super(result);
		this.userStates = userStates;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		// Elements whose text is empty are skipped, leaving the field at its default, and element
		// names not listed here are ignored.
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

			} else if (localName.equals("RawEventNumber")) {
				uState.setRawEventNumber(this.getCurrentValueAsInt());

			} else if (localName.equals("MaxDuration") && (valorActual != null)) {
				uState.setMaxDuration(this.getCurrentValueAsInt());

			}

		}

		// Clearing after every element means an enclosing element's closing tag never sees the
		// text of its last child.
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

		// Capture the state configuration element
		if (localName.equals("StatesConfigurations")) {
			// A new object for each element keeps every appended record separate, since the list
			// holds references.
			uState = new UserStateGrid();
		}
	}

}
