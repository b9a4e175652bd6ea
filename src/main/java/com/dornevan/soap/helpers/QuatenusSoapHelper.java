/*
 * Base for classes that each produce one SOAP request envelope as a string using the shared
 * application preferences.
 */
package com.dornevan.soap.helpers;

import com.dornevan.preferences.ApplicationPreferences;

public abstract class QuatenusSoapHelper {

	protected ApplicationPreferences preferences;

	public QuatenusSoapHelper(ApplicationPreferences applicationPreferences) {
		this.preferences = applicationPreferences;
	}

	public ApplicationPreferences getPreferences() {
		return this.preferences;
	}

	public abstract String getSoapEnvelope();
}
