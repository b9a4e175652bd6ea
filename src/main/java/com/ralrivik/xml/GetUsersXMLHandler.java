/*
 * Builds QuatenusUser objects from a user-list response. A new user is created at each User start
 * tag, and its CompanyId, UserId, Email, IsLocal, IsLocked, Login and Name children are copied in
 * at their end tags. The user is appended to the caller's list when User closes.
 */
package com.ralrivik.xml;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUsersXMLHandler extends QuatenusDefaultHandler {

	QuatenusUser usr = null;
	List<QuatenusUser> users = null;
	
	public GetUsersXMLHandler(List<QuatenusUser> users,QuatenusEncryptedResult result) {
		super(result);
		this.users=users;
	}

	public void endMyElement(String namespaceURI, String localName, String qName)	throws SAXException
	{
		if(localName.equals("User"))
			this.users.add(this.usr);
		else if (!valorActual.toString().equals("")){
			// Flags are true only when the trimmed text is exactly "true", so "TRUE" or "1" give
			// false. Elements whose text is exactly empty are skipped.
			if(localName.equals("CompanyId"))
				this.usr.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
			else if(localName.equals("UserId"))
				this.usr.setUserId(Integer.parseInt(valorActual.toString().trim()));
			else if(localName.equals("Email"))
				this.usr.setEmail(valorActual.toString().trim());
			else if(localName.equals("IsLocal"))
				usr.setLocal(valorActual.toString().trim().equals("true"));
			else if(localName.equals("IsLocked"))
				usr.setLocked(valorActual.toString().trim().equals("true"));
			else if(localName.equals("Login"))
				this.usr.setLogin(valorActual.toString().trim());
			else if(localName.equals("Name"))
				this.usr.setName(valorActual.toString().trim());
		}
	
		valorActual.delete(0, valorActual.length());
	
	}
	
	
	
	
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		valorActual = new StringBuilder();
		// Clears the caller's list so a reused list holds only this document's users.
		this.users.clear();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException
	{	
		valorActual.delete(0, valorActual.length());
		if (localName.equals("User"))
		{
			usr=new QuatenusUser();
		}
	}
}
