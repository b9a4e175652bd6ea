/*
 * Converts between a list of QuatenusGeoAreaType and positions in a list of their descriptions.
 * Both lists keep the same order, so one index serves both.
 */
package com.galratec.utils;

import com.galratec.dal.QuatenusGeoAreaType;

import java.util.ArrayList;

/**
 * Turns the geo area types into the entries of the type spinner and back.
 */
public class GeoAreaTypeHelper {

	/**
	 * The descriptions, in the order of the list, so a spinner position is an index into types.
	 */
	public static ArrayList<CharSequence> loadArrayFromList(ArrayList<QuatenusGeoAreaType> types) {
		ArrayList<CharSequence> result = new ArrayList<CharSequence>();
		// Every type gets an entry, duplicates included, so the sizes of both lists always match.
		for (QuatenusGeoAreaType type : types) {
			result.add(type.getDescription());
		}
		return result;
	}

	/**
	 * The position of the type with that id, or 0 (the first type) when none has it.
	 */
	public static int findTypeById(int typeId, ArrayList<QuatenusGeoAreaType> types) {
		// The first match wins. With ids [3, 7], id 7 gives 1 and id 9 gives 0. An empty list also
		// gives 0, which then points at no entry.
		for (int i = 0; i < types.size(); i++) {
			if (types.get(i).getGeoAreaTypeId() == typeId) {
				return i;
			}
		}
		return 0;
	}
}
