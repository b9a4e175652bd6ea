/*
 * Models a SOAP element that contains child elements and carries its own namespace declarations.
 * SoapBuilder writes the declarations into the opening tag and then writes the children in the
 * order they were added.
 */
package com.dornevan.soap;

import java.util.ArrayList;

public class SoapComplexElement extends SoapElement {

	private ArrayList<SoapNamespace> nameSpaces = new ArrayList<SoapNamespace>();
	/**
	 * Children in insertion order; getElements exposes this same list, so changes to it change the
	 * output.
	 */
	private ArrayList<SoapElement> elements = new ArrayList<SoapElement>();

	public SoapComplexElement(String name) {
		super(name);
	}

	public SoapComplexElement(String name, String namespace) {
		super(name, namespace);
	}

	public void addNamespace(String namespace, String identificador) {
		SoapNamespace ns = new SoapNamespace();
		ns.setNamespace(namespace);
		ns.setIdentificador(identificador);
		this.nameSpaces.add(ns);
	}

	public void addSoapElement(SoapElement el) {
		this.elements.add(el);
	}

	public ArrayList<SoapElement> getElements() {
		return elements;
	}

	public Object getNamespaces() {
		StringBuilder sb = new StringBuilder();
		for (SoapNamespace ns : nameSpaces) {
			// An empty or null identifier declares the default namespace, e.g. ("urn:x", "") gives
			// xmlns="urn:x".
			if (ns.getIdentificador() == null || ns.getIdentificador().equals(""))
				sb.append(String.format(" xmlns=\"%s\"", ns.getNamespace()));
			else
				sb.append(String.format(" xmlns:%s=\"%s\"", ns.getIdentificador(), ns.getNamespace()));
		}
		return sb.toString();
	}
}
