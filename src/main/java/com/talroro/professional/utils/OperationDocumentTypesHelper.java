/*
 * Finds an operational document type in a list by id and turns a list into its descriptions. Array
 * positions match list positions, so a choice in the array maps back to the list, and a null list
 * gives -1 or an empty array.
 */
package com.talroro.professional.utils;

import com.talroro.professional.dal.QuatenusOperationalDocumentTypes;

import java.util.List;

/**
 * Helpers for lists of operational document types shown in spinners.
 */
public final class OperationDocumentTypesHelper {

	private OperationDocumentTypesHelper() {
	}

	/**
	 * The position of the type with the given id in the list, or -1 when the list is null or has
	 * no such type.
	 */
	public static int findTypeItemById(int typeId, List<QuatenusOperationalDocumentTypes> types) {
		if (types == null) {
			return -1;
		}
		// Linear scan where the first match wins when ids repeat.
		for (int i = 0, n = types.size(); i < n; i++) {
			if (types.get(i).getOperationDocumentTypeId() == typeId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The descriptions of the types, in list order; empty for a null list.
	 */
	public static String[] loadArrayFromList(List<QuatenusOperationalDocumentTypes> types) {
		if (types == null) {
			return new String[0];
		}
		String[] result = new String[types.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = types.get(i).getOperationDocumentTypeDescription();
		}
		return result;
	}
}
