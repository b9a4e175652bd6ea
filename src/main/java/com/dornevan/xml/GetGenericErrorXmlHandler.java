/*
 * Turns error elements into QuatenusGenericError objects that hold the trimmed code and msg texts,
 * and adds each to the caller's list when it closes. Tag names are matched exactly and in lower
 * case. The list is emptied at startDocument, so it reflects only the current document.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusGenericError;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGenericErrorXmlHandler extends QuatenusDefaultHandler {

    QuatenusGenericError error = null;
    List<QuatenusGenericError> errors = null;

    public GetGenericErrorXmlHandler(List<QuatenusGenericError> errors, QuatenusEncryptedResult quatenusEncryptedResult) {
        super(quatenusEncryptedResult);
        this.errors = errors;
    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {

        // This is the same empty-buffer test as the other handlers, written as a negation. Only a
        // completely empty buffer skips the code and msg setters.
        boolean currentValue = !valorActual.toString().equals("");

        // The error tag is checked first, so the object is added even when no code or msg child
        // had text.
        if (localName.equals("error"))
            this.errors.add(error);
        else if (!currentValue) {

        } else if (localName.equals("code")) {
            error.setCode(valorActual.toString().trim());
        } else if (localName.equals("msg")) {
            error.setMessage(valorActual.toString().trim());
        }


        // Clearing after each closing tag keeps the code text out of the msg element and the error
        // element.
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        this.errors.clear();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes atts) throws SAXException {
        valorActual.delete(0, valorActual.length());

        if (localName.equals("error")) {
            error = new QuatenusGenericError();
        }
    }

}
