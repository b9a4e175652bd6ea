/*
 * Wraps the JDK's default SAXParserFactory, switching namespace awareness on once in the
 * constructor. Parser creation and feature reads and writes are handed straight to the wrapped
 * factory.
 */
package com.dornevan.myfleet;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The host's SAX parsers: Android's report each element's local name, as the app's handlers read it; the JDK's
 * default factory does so only when namespace aware. Surefire names this class as the SAXParserFactory.
 */
public class NamespaceAwareSAXParserFactory extends SAXParserFactory {
    /**
     * newDefaultInstance() is used rather than newInstance(), because newInstance() consults the
     * configured factory class, which is this one, and would recurse.
     */
    private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

    public NamespaceAwareSAXParserFactory() {
        factory.setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        // Every parser built here inherits the namespace-aware setting, so handlers receive local
        // names.
        return factory.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        factory.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return factory.getFeature(name);
    }
}
