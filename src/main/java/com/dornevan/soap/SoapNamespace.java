/*
 * Mutable holder pairing a namespace URI with its prefix. Both fields stay null until their
 * setters are called.
 */
package com.dornevan.soap;

/**
 * A namespace declaration: the namespace URI and the prefix (identificador) bound to it.
 */
public class SoapNamespace {

	private String namespace;
	private String identificador;

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}
}
