/*
 * Turns StatesConfigurations records into UserState objects appended to a caller-supplied list.
 * Opening StatesConfigurations creates a state. Closing each known child converts the buffered
 * text with the inherited int, boolean or string readers and sets the matching field. Closing
 * StatesConfigurations appends the state. startDocument makes a new text buffer and empties the
 * list before parsing.
 */
package com.dornevan.xml;

import com.dornevan.dal.UserState;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUserStateXMLHandler extends QuatenusDefaultHandler {

	UserState uState=null;
	List<UserState> userStates=null;
		
	public GetUserStateXMLHandler(List<UserState> states,
			QuatenusEncryptedResult quatenusEncryptedResult) {
		super(quatenusEncryptedResult);
		this.userStates=states;		
	}

	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException {
		// The container check runs before the text check, so the state is appended whatever text
		// is buffered at its close.
		if(localName.equals("StatesConfigurations"))
		{
			this.userStates.add(uState);
		}
		else
		if(!valorActual.toString().equals(""))
		{
			if(localName.equals("CompanyId"))
			{
				uState.setCompanyId(getCurrentValueAsInt());
			}
			else
			if(localName.equals("EventTypeId"))
			{
				uState.setEventTypeId(getCurrentValueAsInt());
			}			
			else
			if(localName.equals("IsSuperState"))
			{
				// IsSuperState is the only boolean child, and its text goes through the inherited
				// boolean reader.
				uState.setSuperState(getCurrentValueAsBoolean());				
			}
			else
			if(localName.equals("ParentUserStateConfigurationId"))
			{
				uState.setParentUserStateConfigurationId(getCurrentValueAsInt());
			}
			else
			if(localName.equals("StateAction"))
			{
				uState.setStateAction(getCurrentValueAsString());
			}
			else
			if(localName.equals("StateCode"))
			{
				uState.setStateCode(getCurrentValueAsString());
			}
			else
			if(localName.equals("StateColor"))
			{
				uState.setStateColor(getCurrentValueAsString());
			}
			else
			if(localName.equals("StateDescription"))
			{
				uState.setStateDescription(getCurrentValueAsString());				
			}
			else
			if(localName.equals("UserMacroStateId"))
			{
				uState.setUserMacroStateId(getCurrentValueAsInt());
			}
			else
			if(localName.equals("UserStateConfigurationId"))
			{
				uState.setUserStateConfigurationId(getCurrentValueAsInt());
			}
			else
			if(localName.equals("RawEventNumber"))
			{
				// RawEventNumber, like the other id and number children, is read as an int.
				uState.setRawEventNumber(getCurrentValueAsInt());
			}
			else
			if(localName.equals("MaxDuration"))
			{
				if(valorActual!=null)
				{
					uState.setMaxDuration(getCurrentValueAsInt());
				}
			}
			
		}
		// Clearing here stops a child's text from being seen again when its parent element closes.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh buffer for each document drops any text left over from an earlier parse.
		valorActual=new StringBuilder();
		userStates.clear();
	}
	
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());			
		if(localName.equals("StatesConfigurations"))
		{
			uState=new UserState();
		}
	}
	
	
}
