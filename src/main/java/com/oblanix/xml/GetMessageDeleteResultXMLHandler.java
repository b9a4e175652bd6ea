package com.oblanix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.oblanix.dal.QuatenusMessageDeleteResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessageDeleteResultXMLHandler extends QuatenusDefaultHandler {
    QuatenusMessageDeleteResult msgResult = null;
    List<QuatenusMessageDeleteResult> messageResults = null;

    public GetMessageDeleteResultXMLHandler(List<QuatenusMessageDeleteResult> arrMessageResults, QuatenusEncryptedResult encryptedResult) {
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

        if (name.equals("QOSDMessageDeleteStatus")) {
            msgResult = new QuatenusMessageDeleteResult();
        }
    }

    @Override
    public void endMyElement(String uri, String name, String qName) throws SAXException {
        if (name.equals("QOSDMessageDeleteStatus")) {
            messageResults.add(msgResult);
        } else if (!valorActual.toString().equals("")) {
            if (name.equals("DeleteStatus")) {
                msgResult.setDeleteStatus(valorActual.toString());

            } else if (name.equals("Details")) {
                msgResult.setDetails(valorActual.toString());

            } else if (name.equals("NumberOfMessagesDeleted")) {
                msgResult.setNumberOfMessagesDeleted(Integer.parseInt(valorActual.toString().trim()));
            }
        }

        valorActual.delete(0, valorActual.length());
    }

}
