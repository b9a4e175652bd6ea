/*
 * Holds one address component with long and short names and the location types it belongs to.
 * hasType lets GoogleGeocodeResponseResult filter components by type.
 */
package com.dornevan.dal;

import java.util.ArrayList;
import java.util.List;

public class GoogleAddressComponent {

    // region Private Members

    private String longName;
    private String shortName;
    private List<GoogleLocationType> locationTypeList;

    // endregion Private Members

    // region Constructor

    public GoogleAddressComponent() {
        // Starts with an empty list so addLocationType works at once.
        this(null, null, new ArrayList<GoogleLocationType>());
    }

    /**
     * Keeps the list that is passed in rather than a copy, so later changes by the caller show up
     * here.
     */
    public GoogleAddressComponent(String longName, String shortName, ArrayList<GoogleLocationType> locationTypeArrayList) {
        this.longName = longName;
        this.shortName = shortName;
        this.locationTypeList = locationTypeArrayList;
    }

    // endregion Constructor

    // region Properties Accessors

    public String getLongName() {
        return this.longName;
    }

    public String getShortName() {
        return this.shortName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    // endregion Properties Accessors

    // region Enumeration Accessor

    public void addLocationType(GoogleLocationType googleLocationType) {
        this.locationTypeList.add(googleLocationType);
    }

    public void removeLocationType(GoogleLocationType googleLocationType) {
        // List.remove removes only the first matching entry.
        this.locationTypeList.remove(googleLocationType);
    }

    /**
     * Compares with ==, so a match depends on identity rather than equals. Returns false for an
     * empty list.
     */
    public boolean hasType(GoogleLocationType googleLocationType) {
        boolean found = false;
        int totalCount = this.locationTypeList.size();

        for (int i = 0; i < totalCount; ++i) {
            if (this.locationTypeList.get(i) == googleLocationType) {
                found = true;
                break;
            }
        }
        return found;
    }

    // endregion Enumeration Accessors
}
