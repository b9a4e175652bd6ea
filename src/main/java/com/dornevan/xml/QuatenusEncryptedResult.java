/*
 * Plain holder for the decrypt status code, description and short description that
 * QuatenusDefaultHandler.endElement stores, trimmed, from the matching XML tags; each value stays
 * null until its tag closes.
 */
package com.dornevan.xml;

public class QuatenusEncryptedResult {

	private String decryptStatusCode;
	private String decryptStatusDescription;
	private String decryptStatusShortDescription;
	
	public void setDecryptStatusCode(String value) {
		this.decryptStatusCode = value;
	}
	
	public String getDecryptStatusCode( ) {
		return this.decryptStatusCode;
	}

	public void setDecryptStatusDescription(String value) {
		this.decryptStatusDescription = value;
	}
	
	public String getDecryptStatusDescription( ) {
		return this.decryptStatusDescription;
	}


	public void setDecryptStatusShortDescription(String value) {
		this.decryptStatusShortDescription = value;
	}
	
	public String getDecryptStatusShortDescription( ) {
		return this.decryptStatusShortDescription;
	}
	
	
}
