package com.oblanix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.oblanix.dal.QuatenusMessageReadResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessageResultXMLHandler extends QuatenusDefaultHandler {
    QuatenusMessageReadResult messageResult = null;
    List<QuatenusMessageReadResult> messageResults = null;

    public GetMessageResultXMLHandler(List<QuatenusMessageReadResult> arrMessageResult, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        messageResults = arrMessageResult;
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

        if (name.equals("QOSDMessageSetStatus")) {
            messageResult = new QuatenusMessageReadResult();
        }
    }

    @Override
    public void endMyElement(String uri, String name, String qName) throws SAXException {
        if (name.equals("QOSDMessageSetStatus")) {
            messageResults.add(messageResult);
        } else if (!valorActual.toString().equals("")) {
            if (name.equals("Details")) {
                messageResult.setDetails(valorActual.toString().trim());
            } else if (name.equals("MessageStatus")) {
                messageResult.setMessageStatus(!valorActual.toString().equals("Failure"));
            }
        }

        valorActual.delete(0, valorActual.length());
    }

}
