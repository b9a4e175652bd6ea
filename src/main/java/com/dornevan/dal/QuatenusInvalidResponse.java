/*
 * Holds the fault code and fault string as plain text fields, both null until set, matching
 * QuatenusGenericSoapError field for field.
 */
package com.dornevan.dal;

/**
 * A SOAP fault that answers a call the server refused (a failed authentication, for instance).
 */
public class QuatenusInvalidResponse {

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
