/*
 * SAX handler that turns User elements into QuatenusCompanyUser objects in a caller-supplied list.
 * A User start tag creates a new object. Name, MobilePhoneNumber, Email and UserId end tags set
 * its fields from trimmed text, and the User end tag appends it. The list is emptied at document
 * start.
 */
package com.milaren.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.milaren.dal.QuatenusCompanyUser;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QuatenusCompanyUserXMLHandler extends QuatenusDefaultHandler {

    //region Properties

    QuatenusCompanyUser user = null;
    List<QuatenusCompanyUser> users = null;

    //endregion

    //region Constructor

    public QuatenusCompanyUserXMLHandler(List<QuatenusCompanyUser> userList, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        users = userList;
    }

    //endregion

    //region Public Methods

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        users.clear();//Limpiamos el vector por si hay elementos
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());

        // Fields read later are written into whichever user object this last created.
        if (localName.equals("User"))
            user = new QuatenusCompanyUser();
    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {

        // The object is added at its end tag, after all its child fields have been set.
        if (localName.equals("User"))
            this.users.add(this.user);
        else if (!valorActual.toString().equals("")) {

            // Empty text leaves a field unset, and other tag names are ignored. UserId text that
            // is not an integer makes Integer.valueOf throw NumberFormatException.
            if (localName.equals("Name"))
                user.setUserName(valorActual.toString().trim());
            else if (localName.equals("MobilePhoneNumber"))
                user.setPhoneNumber(valorActual.toString().trim());
            else if (localName.equals("Email"))
                user.setEmail(valorActual.toString().trim());
            else if (localName.equals("UserId"))
                user.setUserId(Integer.valueOf(valorActual.toString().trim()));
        }

        // Reset after each element so the next tag starts with empty text.
        valorActual.delete(0, valorActual.length());
    }

    //endregion
}
