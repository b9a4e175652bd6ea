/*
 * Holds the fault code and fault string as plain text fields, both null until set, in the same
 * shape as QuatenusInvalidResponse.
 */
package com.dornevan.dal;

/**
 * A SOAP fault the server answers: its fault code and text.
 */
public class QuatenusGenericSoapError {

	private String faultCode;
	private String faultString;

	public String getFaultCode() {
		return faultCode;
	}

	public void setFaultCode(String faultCode) {
		this.faultCode = faultCode;
	}

	public String getFaultString() {
		return faultString;
	}

	public void setFaultString(String faultString) {
		this.faultString = faultString;
	}
}
