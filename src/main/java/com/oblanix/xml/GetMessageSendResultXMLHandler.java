package com.oblanix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.oblanix.dal.QuatenusMessageSendResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessageSendResultXMLHandler extends QuatenusDefaultHandler {
    QuatenusMessageSendResult msgResult = null;
    List<QuatenusMessageSendResult> messageResults = null;

    public GetMessageSendResultXMLHandler(List<QuatenusMessageSendResult> arrMessageResults, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);

        messageResults = arrMessageResults;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        valorActual = new StringBuilder();
        messageResults.clear();
    }

    @Override
    public void startElement(String uri, String name, String qName,
                             Attributes atts) {
        valorActual.delete(0, valorActual.length());

        if (name.equals("long")) {
            msgResult = new QuatenusMessageSendResult();
        }
    }

    @Override
    public void endMyElement(String uri, String name, String qName) throws SAXException {
        if (name.equals("long")) {
            msgResult.setValue(valorActual.toString().trim());
            messageResults.add(msgResult);
        } else if (!valorActual.toString().equals("")) {
        }

        valorActual.delete(0, valorActual.length());
    }
}
