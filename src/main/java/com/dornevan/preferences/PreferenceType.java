/*
 * Six storage types, each with a fixed numeric id that PreferenceContainer writes to JSON; fromId
 * maps an id back and returns null for an unknown id.
 */
package com.dornevan.preferences;

public enum PreferenceType {

	INT(1), BOOLEAN(2), STRING(3), FLOAT(4), LONG(5), STRING_SET(6);

	private int preferenceTypeId;

	PreferenceType(int prefId) {
		preferenceTypeId = prefId;
	}

	public int getId() {
		return preferenceTypeId;
	}

	public static PreferenceType fromId(int prefTypeId) {
		for (PreferenceType prefType : PreferenceType.values())
			if (prefType.getId() == prefTypeId)
				return prefType;

		return null;
	}
}
