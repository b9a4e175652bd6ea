/*
 * Builds SOAP envelopes as strings and parses SOAP response text into a DOM Document. The public
 * buildSoap writes an Envelope tag that declares the s prefix and every namespace added through
 * addNamespace, then a Body holding one element. That element is written recursively: simple
 * elements become text or nil tags, and complex elements wrap their children. Building and parsing
 * share no state.
 */
package com.dornevan.soap;

import com.dornevan.utils.LogUtils;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class SoapBuilder {

	/**
	 * Prefix declarations written on the Envelope, in the order they were added; a builder reused
	 * across calls keeps them.
	 */
	private ArrayList<SoapNamespace> nameSpaces = new ArrayList<SoapNamespace>();

	/**
	 * The s prefix is always declared first, because buildSoap writes s:Envelope and s:Body with
	 * it.
	 */
	private void insertNamespaces(StringBuilder sb) {
		sb.append(" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"");
		for (SoapNamespace ns : nameSpaces) {
			sb.append(String.format(" xmlns:%s=\"%s\"", ns.getIdentificador(), ns.getNamespace()));
		}
	}

	private String getElementTag(SoapElement el) {
		if (el.getNamespace() == null || el.getNamespace().length() == 0)
			return el.getName();
		return String.format("%s:%s", el.getNamespace(), el.getName());
	}

	private void insertSimpleObject(StringBuilder sb, SoapSimpleElement el) {
		if (el.getValue() == null) {
			// With no nil prefix given, the tag declares xmlns:i itself; otherwise the given
			// prefix must be declared on an enclosing element, e.g. "i" gives <companyId
			// i:nil="true"/>.
			if (el.getNullnamespace() == null || el.getNullnamespace().equals(""))
				sb.append(String.format("<%s i:nil=\"true\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"/>", getElementTag(el)));
			else
				sb.append(String.format("<%s %s:nil=\"true\"/>", getElementTag(el), el.getNullnamespace()));
		} else {
			String tag = getElementTag(el);
			// getValue already returns XML-escaped text, so the value cannot break the markup.
			sb.append(String.format("<%s>%s</%s>", tag, el.getValue(), tag));
		}
	}

	private void insertComplexObject(StringBuilder sb, SoapComplexElement el) {
		String tag = getElementTag(el);
		sb.append(String.format("<%s ", tag));
		// Holds the element's own xmlns attributes, each starting with a space, or nothing when
		// none were added.
		sb.append(el.getNamespaces());
		sb.append(" >");
		for (SoapElement soapel : el.getElements())
			insertSoapObject(sb, soapel);
		sb.append(String.format("</%s>", tag));
	}

	/**
	 * Elements of any other SoapElement subclass are written as nothing.
	 */
	private void insertSoapObject(StringBuilder sb, SoapElement el) {
		if (el instanceof SoapSimpleElement)
			insertSimpleObject(sb, (SoapSimpleElement) el);
		else if (el instanceof SoapComplexElement)
			insertComplexObject(sb, (SoapComplexElement) el);
	}

	private void insertSoapHeader(StringBuilder sb) {

	}

	private void buildSoap(StringBuilder sb, SoapElement el) {
		sb.append("<s:Envelope");
		insertNamespaces(sb);
		sb.append('>');
		insertSoapHeader(sb);
		sb.append("<s:Body>");
		insertSoapObject(sb, el);
		sb.append("</s:Body></s:Envelope>");
	}

	public void addNamespace(String namespace, String identificador) {
		SoapNamespace ns = new SoapNamespace();
		ns.setNamespace(namespace);
		ns.setIdentificador(identificador);
		this.nameSpaces.add(ns);
	}

	public String buildSoap(SoapElement el) {
		StringBuilder sb = new StringBuilder();
		buildSoap(sb, el);
		return sb.toString();
	}

	/**
	 * Returns null on any failure, including malformed XML or a refused DTD, after logging it, so
	 * callers must check for null.
	 */
	public Document parseSoapResponse(String data) {
		try {
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(data));

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// refuse DTDs so a response cannot pull in external entities
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// parser does not know this feature; keep its defaults
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			return db.parse(is);
		} catch (Exception e) {
			LogUtils.d(getClass().toString(), e.toString());
			return null;
		}
	}
}
