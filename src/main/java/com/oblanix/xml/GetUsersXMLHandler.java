package com.oblanix.xml;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUsersXMLHandler extends QuatenusDefaultHandler {
    QuatenusUser usr = null;
    List<QuatenusUser> users = null;

    public GetUsersXMLHandler(List<QuatenusUser> arrUsers, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);

        users = arrUsers;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        users.clear();
    }

    @Override
    public void startElement(String uri, String name, String qName, Attributes atts) {
        valorActual.delete(0, valorActual.length());

        if (name.equals("User")) {
            usr = new QuatenusUser();
        }
    }

    @Override
    public void endMyElement(String uri, String name, String qName) throws SAXException {

        if (name.equals("User")) {
            users.add(usr);
        } else if (!valorActual.toString().equals("")) {
            if (name.equals("CompanyId")) {
                usr.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
            } else if (name.equals("UserId")) {
                usr.setUserId(Integer.parseInt(valorActual.toString().trim()));
            } else if (name.equals("Email")) {
                usr.setEmail(valorActual.toString().trim());
            } else if (name.equals("IsLocal")) {
                usr.setLocal(valorActual.toString().trim().equals("true"));
            } else if (name.equals("IsLocked")) {
                usr.setLocked(valorActual.toString().trim().equals("true"));
            } else if (name.equals("Login")) {
                usr.setLogin(valorActual.toString().trim());
            } else if (name.equals("Name")) {
                usr.setName(valorActual.toString().trim());
            }
        }

        valorActual.delete(0, valorActual.length());
    }

}
