/*
 * Gathers SOAP fault details into QuatenusGenericSoapError objects. A Fault opening tag starts
 * one, the faultcode and faultstring texts fill it, and the closing Fault tag adds it to the
 * caller's list, which startDocument clears.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusGenericSoapError;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGenericSoapErrorXmlHandler extends QuatenusDefaultHandler {

    QuatenusGenericSoapError error = null;
    List<QuatenusGenericSoapError> errors = null;

    public GetGenericSoapErrorXmlHandler(List<QuatenusGenericSoapError> errors, QuatenusEncryptedResult quatenusEncryptedResult) {
        super(quatenusEncryptedResult);
        this.errors = errors;
    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {

        boolean currentValue = valorActual.toString().equals("") == false;
        // The closing test accepts Fault, a:Fault or any local name ending in :Fault, a wider set
        // than the opening test in startElement.
        if (localName.equals("Fault") || localName.equals("a:Fault") || localName.endsWith(":Fault"))
            this.errors.add(error);
        else if (!currentValue) {

        } else if (localName.equals("faultcode")) {
            error.setFaultCode(valorActual.toString().trim());
        } else if (localName.equals("faultstring")) {
            error.setFaultString(valorActual.toString().trim());
        }
        // Clearing here keeps the faultcode text from reaching the faultstring or Fault end
        // events.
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

        // A new error object is made only for Fault or a:Fault, compared against the local name
        // the parser reports.
        if (localName.equals("Fault") || localName.equals("a:Fault")) {
            error = new QuatenusGenericSoapError();
        }
    }

}
