/*
 * Parses credential and logout replies into QuatenusToken objects appended to a list the caller
 * supplies. Five result tag names count as the wrapper: a start tag with one of them creates a
 * token, and the matching end tag appends it. Child elements in between fill the error code,
 * message, token, user id, user type and major messages. The five names must stay the same in
 * endMyElement and startElement, because creating and appending are paired by those names.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusToken;
import com.dornevan.utils.StringUtils;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusTokenXmlHandler extends QuatenusDefaultHandler
{
	
	QuatenusToken userToken=null;
	List<QuatenusToken> userTokens=null;

	public GetQuatenusTokenXmlHandler(List<QuatenusToken> userTokens, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.userTokens = userTokens;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qualifiedName) throws SAXException	{
		if (localName.equals("GetMobileEncryptedCredentialsResult") ||
			localName.equals("GetMobileCredentialsResult")  ||
			localName.equals("GetCredentialsResult")  ||
			localName.equals("GetSecurePinCredentialsResult") ||
			localName.equals("LogoutSecurePinTokenResult")) {
			
			userTokens.add(userToken);
			
		}
		else if (!valorActual.toString().equals("")) {

			// Children with no text are skipped. UserId is parsed with Integer.valueOf, so text
			// that is not numeric throws NumberFormatException out of this callback.
			if (localName.equals("ErrorCode"))
				userToken.setErrorCode(valorActual.toString().trim());
			else if (localName.equals("ErrorMessage"))
				userToken.setErrorMessage(valorActual.toString().trim());
			else if (localName.equals("Token"))
				userToken.setToken(valorActual.toString().trim());		
			else if (localName.equals("UserId"))
				userToken.setUserId(Integer.valueOf(valorActual.toString().trim()));		
			else if (localName.equals("UserType")){

				// The user type is parsed as a number and stored as the char with that code, so
				// text 2 stores char code 2, not '2'.
				int theUserType=Integer.valueOf(valorActual.toString().trim()).intValue();
				userToken.setUserType((char)theUserType);
				
			}
			else if (localName.equals("MessagesNotificationAsJsonData")){
				// The JSON text goes through StringUtils.removeUTFCharacters before it is passed
				// to setMajorMessagesFromJSON.
				String messagesJson=StringUtils.removeUTFCharacters(getCurrentValueAsString()).toString();
				userToken.setMajorMessagesFromJSON(messagesJson);
			}
		}
		
		// Cleared after every end tag, including wrapper tags, so stray text never reaches the
		// next child.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		
		valorActual = new StringBuilder();
		userTokens.clear();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes attributes) throws SAXException
	{
		valorActual.delete(0, valorActual.length());
		
		if (localName.equals("GetMobileEncryptedCredentialsResult") || 
			localName.equals("GetMobileCredentialsResult") ||
			localName.equals("GetCredentialsResult") ||
			localName.equals("GetSecurePinCredentialsResult") ||
			localName.equals("LogoutSecurePinTokenResult") ) {
			
			userToken=new QuatenusToken();
			
		}
	}
	
}
