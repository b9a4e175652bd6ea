/*
 * Holds one boolean, false until setResult is called.
 */
package com.dornevan.dal;

/**
 * The answer of the server to a setting write: whether it was stored.
 */
public class SetSettingResponse {

	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
