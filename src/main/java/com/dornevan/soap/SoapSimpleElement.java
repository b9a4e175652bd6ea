/*
 * Models a SOAP leaf element with a text value and the prefix used to mark it nil when that value
 * is null.
 */
package com.dornevan.soap;

import org.apache.commons.lang3.StringEscapeUtils;

public class SoapSimpleElement extends SoapElement {

	private String value;
	private String nullnamespace;

	public SoapSimpleElement(String name, String value) {
		super(name);
		this.value = value;
	}

	public SoapSimpleElement(String name, String namespace, String value, String nullNamespace) {
		super(name, namespace);
		this.value = value;
		setNullnamespace(nullNamespace);
	}

	public String getNullnamespace() {
		return nullnamespace;
	}

	public void setNullnamespace(String nullnamespace) {
		this.nullnamespace = nullnamespace;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Escapes the value on each read, so the stored value stays raw and a null value stays null,
	 * which SoapBuilder writes as a nil tag.
	 */
	public String getValue() {
		return StringEscapeUtils.escapeXml(value);
	}
}
