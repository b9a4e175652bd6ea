/*
 * Holds a contract for preference page enums that expose resource ids, plus a lookup of an entry
 * by id.
 */
package com.dornevan.preferences.interfaces;

public class PreferencePageBase {

    public interface PreferencePageEnum {
        int getId();
        int getNameId();
        int getColorId();
        int getDrawableId();
        int getXmlId();

        boolean showIfDisabled();

        <T extends PreferencePageEnum> T[] getValues();
    }

    /**
     * Scans in array order and returns the first entry whose id matches, or null when none does;
     * for ids {1, 2, 2} and id 2, the first 2 wins.
     */
    public static <T extends PreferencePageEnum> T fromId(final T[] ppes, int id) {
        T values[] = ppes;
        T found = null;
        for (T ppe : values) {
            if (ppe.getId() == id) {
                found = ppe;
                break;
            }
        }
        return found;
    }

}
