/*
 * Builds QuatenusCurrency objects from a SAX parse and adds them to the caller's list.
 * startElement creates a new object in cs at each Currency tag. endMyElement copies the trimmed
 * text of the CurrencyId, Iso4217AlphabeticCode, Iso4217NumericCode and Name children into that
 * object, and adds the object when Currency closes. startDocument empties the list first, so after
 * a parse it holds only that document's currencies.
 */
package com.dornevan.xml;

import com.dornevan.web.dal.QuatenusCurrency;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCurrenciesXMLHandler extends QuatenusDefaultHandler {


    private List<QuatenusCurrency> currencies;
    private QuatenusCurrency cs = null;

    public GetCurrenciesXMLHandler(List<QuatenusCurrency> currencies, QuatenusEncryptedResult quatenusEncryptedResult) {
        super(quatenusEncryptedResult);
        this.currencies = currencies;

    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {

        // Only a completely empty buffer skips the setters. Text made only of spaces passes this
        // test, is trimmed to an empty string, and then makes parseInt throw
        // NumberFormatException.
        boolean currentValue = valorActual.toString().equals("") == false;
        // Currency is tested before the empty-text check, so the currency is added whatever text
        // its closing tag carries.
        if (localName.equals("Currency"))
            this.currencies.add(cs);
        else if (!currentValue) {

        } else if (localName.equals("CurrencyId")) {
            cs.setCurrencyId(Integer.parseInt(valorActual.toString().trim()));
        } else if (localName.equals("Iso4217AlphabeticCode")) {
            cs.setAlphaCode(valorActual.toString().trim());
        } else if (localName.equals("Iso4217NumericCode")) {
            cs.setNumericCode(Integer.parseInt(valorActual.toString().trim()));
        } else if (localName.equals("Name")) {
            cs.setDescription(valorActual.toString().trim());
        }


        // Clearing after each closing tag stops a child's text from reaching its parent's end
        // event.
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Each document gets a new buffer here; the element handlers only clear it afterwards.
        valorActual = new StringBuilder();
        this.currencies.clear();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes atts) throws SAXException {
        valorActual.delete(0, valorActual.length());

        // Any child tag that closes before the first Currency opens finds cs still null.
        if (localName.equals("Currency")) {
            cs = new QuatenusCurrency();
        }
    }
}
