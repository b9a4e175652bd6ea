package com.oblanix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUnreadedMessagesXMLHandler extends QuatenusDefaultHandler {
    Integer val;
    List<Integer> messages = null;

    public GetUnreadedMessagesXMLHandler(List<Integer> arrMessages, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);

        messages = arrMessages;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String name, String qName,
                             Attributes atts) {
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void endMyElement(String uri, String name, String qName) throws SAXException {

        if (name.equals("NumberOfUnreadMessages")) {
            messages.add(Integer.valueOf(valorActual.toString().trim()));
        }

        valorActual.delete(0, valorActual.length());
    }

}
