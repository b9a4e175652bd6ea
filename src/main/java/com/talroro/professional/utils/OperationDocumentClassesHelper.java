/*
 * Finds operational document classes in a list by id or by description, and turns a list into an
 * array of descriptions. The array keeps list order, so a position chosen in the array is the same
 * position in the list. Every method accepts a null list and returns -1 or an empty array for it.
 */
package com.talroro.professional.utils;

import com.talroro.professional.dal.QuatenusOperationalDocumentClasses;

import java.util.List;

/**
 * Helpers for lists of operational document classes shown in spinners and charts.
 */
public final class OperationDocumentClassesHelper {

	private OperationDocumentClassesHelper() {
	}

	/**
	 * The position of the class with the given id in the list, or -1 when the list is null or has
	 * no such class.
	 */
	public static int findTypeItemById(int classId, List<QuatenusOperationalDocumentClasses> classes) {
		if (classes == null) {
			return -1;
		}
		// Linear scan where the first match wins; if ids repeat, the lowest position is returned.
		for (int i = 0, n = classes.size(); i < n; i++) {
			if (classes.get(i).getOperationDocumentClassId() == classId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The position of the first class with the given description in the list, or -1 when the list
	 * is null or has no such class.
	 */
	public static int findTypeItemByString(String description, List<QuatenusOperationalDocumentClasses> classes) {
		if (classes == null || description == null) {
			return -1;
		}
		for (int i = 0, n = classes.size(); i < n; i++) {
			// equals is called on the argument, so a class with a null description never matches.
			// The match is exact and case-sensitive.
			if (description.equals(classes.get(i).getOperationDocumentClassDescription())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The descriptions of the classes, in list order; empty for a null list.
	 */
	public static String[] loadArrayFromList(List<QuatenusOperationalDocumentClasses> classes) {
		if (classes == null) {
			return new String[0];
		}
		String[] result = new String[classes.size()];
		for (int i = 0; i < result.length; i++) {
			// A null description is copied into the array as null.
			result[i] = classes.get(i).getOperationDocumentClassDescription();
		}
		return result;
	}
}
