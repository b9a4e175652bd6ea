/*
 * Holds the name and namespace prefix of a SOAP element; both are fixed at construction and
 * subclasses add the content.
 */
package com.dornevan.soap;

/**
 * An element of a SOAP body: its name and the prefix of its namespace (none when null or empty).
 */
public abstract class SoapElement {

	private String name;
	private String namespace;

	/**
	 * Same as passing a null namespace.
	 */
	public SoapElement(String name) {
		this(name, null);
	}

	public SoapElement(String name, String namespace) {
		this.name = name;
		this.namespace = namespace;
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}
}
