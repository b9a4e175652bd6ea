/*
 * Adds the boolean value of each IsDeviceReady element to the caller's list. The inherited
 * getCurrentValueAsBoolean does the text conversion.
 */
package com.dornevan.xml;

import java.util.List;

import org.xml.sax.SAXException;

public class GetDeviceIsReadyXMLHandler extends QuatenusDefaultHandler {


    List<Boolean> resList = null;

    public GetDeviceIsReadyXMLHandler(List<Boolean> resList, QuatenusEncryptedResult quatenusEncryptedResult) {
        super(quatenusEncryptedResult);
        this.resList = resList;

    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {

        if (localName.equals("IsDeviceReady")) {
            resList.add(this.getCurrentValueAsBoolean());
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.valorActual = new StringBuilder();
        // Results left in a reused list by an earlier parse are dropped here.
        this.resList.clear();
    }

}
