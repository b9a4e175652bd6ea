/*
 * Collects users from User records into a caller-supplied list that startDocument empties. Opening
 * User creates a user. Closing its children sets CompanyId and UserId as parsed ints, Email,
 * Login, Name and EmployeeNumber as trimmed text, and IsLocal and IsLocked as flags. Closing User
 * appends the user. The text buffer is cleared at each element start and end.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusUser;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUsersXMLHandler extends QuatenusDefaultHandler {

	QuatenusUser usr=null;
	List<QuatenusUser> users=null;
	
	public GetUsersXMLHandler(List<QuatenusUser> users,
			QuatenusEncryptedResult quatenusEncryptedResult) {
		super(quatenusEncryptedResult);
		this.users=users;
	}

	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException {
		// User is tested before the text check, so the user is appended whatever text is buffered
		// at its close.
		if(localName.equals("User"))
		{
			this.users.add(this.usr);			
		}
		else
		if(!valorActual.toString().equals(""))
		{
			if(localName.equals("CompanyId"))
			{
				// Integer.parseInt throws NumberFormatException on non-numeric text, which is not
				// caught and leaves this method.
				usr.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
			}
			else
			if(localName.equals("UserId"))
			{
				usr.setUserId(Integer.parseInt(valorActual.toString().trim()));
			}
			else
			if(localName.equals("Email"))
			{
				usr.setEmail(valorActual.toString().trim());
			}
			else if(localName.equals("IsLocal")){
				// A flag is true only for the exact text "true" after trimming, so "True" or "1"
				// give false.
				usr.setLocal(valorActual.toString().trim().equals("true"));				
			
			}
			else if(localName.equals("IsLocked")){
				usr.setLocked(valorActual.toString().trim().equals("true"));
			
			}
			else
			if(localName.equals("Login"))
			{
				usr.setLogin(valorActual.toString().trim());
			}
			else
			if(localName.equals("Name"))
			{
				usr.setName(valorActual.toString().trim());
			}
			else
			if(localName.equals("EmployeeNumber"))
			{
				// EmployeeNumber is kept as text, so leading zeros such as "007" are preserved.
				usr.setEmployeeNumber(valorActual.toString().trim());
			}
			
		}
		valorActual.delete(0, valorActual.length());
	}
	
	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
		valorActual=new StringBuilder();
		users.clear();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException 
	{
		valorActual.delete(0, valorActual.length());			
		if(localName.equals("User"))
		{	
			usr=new QuatenusUser();
		}
	}
	
}
