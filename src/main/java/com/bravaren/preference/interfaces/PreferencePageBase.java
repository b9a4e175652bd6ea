package com.bravaren.preference.interfaces;

/**
 * Holds the interface declaring the relevant methods required in a PreferencePage
 */
public class PreferencePageBase {

    /**
     * Requires all the enums it's implemented in to have the following functions
     */
    public interface PreferencePageEnum {

        /**
         * @return the enum's PreferencePageEnum Array
         */
        <T extends PreferencePageEnum> T[] getValues();

        /**
         * Gets the id of the layout resource to inflate
         * @return the id of the layout resource to inflate
         */
        int getXmlId();

        /**
         * Gets the id of the page's string
         * @return the id of the page's string
         */
        int getNameId();

        /**
         * Gets the id of the pages Drawable
         * @return the id of the pages Drawable
         */
        int getDrawableId();

        /**
         * Gets the id of the colour to change the icon of the active page to
         * @return the id of the colour to change the icon of the active page to
         */
        int getColorId();

        /**
         * Gets the id of the page
         * @return the id of the page
         */
        int getId();

        /**
         * Gets if the page shows in the list of pages if its state is disabled
         * @return if the page shows in the list of pages if its state is disabled
         */
        boolean showIfDisabled();
    }

    /**
     * Gets the page with the corresponding int id
     *
     * @param pages the pages to search
     * @param id the int id of the page
     * @param <T> the enum implementing PreferencePageEnum
     * @return the corresponding page, or null if none matches
     */
    public static <T extends PreferencePageEnum> T fromId(T[] pages, int id){
        T val = null;
        // Linear scan in array order, so if two pages share an id, the first one in the array
        // wins. An empty array, or an id no page has, leaves val null.
        for (T page: pages){
            if (page.getId() == id){
                val = page;
                // Stopping at the first match keeps later duplicates from overriding it.
                break;
            }
        }
        // Callers must check for null before using the result, since a missing id is not reported
        // any other way.
        return val;
    }

}
