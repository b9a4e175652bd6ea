/*
 * Maps geo object types to spinner entries and finds a type's spinner position by id. Both keep
 * the list order, so positions in one match indexes in the other.
 */
package com.draroza.utils;

import com.draroza.dal.QuatenusGeoObjectType;

import java.util.ArrayList;

/**
 * Turns the geo object types into the entries of the type spinner and back.
 */
public class QuatenusGeoObjectTypeHelper {

    /**
     * The descriptions, in the order of the list, so a spinner position is an index into types.
     */
    public static ArrayList<CharSequence> loadArrayFromList(ArrayList<QuatenusGeoObjectType> types) {
        ArrayList<CharSequence> result = new ArrayList<CharSequence>();
        for (QuatenusGeoObjectType type : types) {
            result.add(type.getDescription());
        }
        return result;
    }

    /**
     * The position of the type with that id, or 0 (the first type) when none has it.
     */
    public static int findTypeById(int typeId, ArrayList<QuatenusGeoObjectType> types) {
        for (int i = 0; i < types.size(); i++) {
            // The first match wins. For ids [5, 7, 9], typeId 7 gives 1, and typeId 8 gives 0, the
            // same as id 5.
            if (types.get(i).getGeoObjectTypeId() == typeId) {
                return i;
            }
        }
        // An empty list also gives 0, which is then no valid index.
        return 0;
    }
}
