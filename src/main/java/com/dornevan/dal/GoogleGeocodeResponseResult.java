/*
 * Holds one geocode result: its type, formatted address, place id, geometry and address
 * components. Components can be added and removed, and filtered by location type through each
 * component's hasType check.
 */
package com.dornevan.dal;

import java.util.ArrayList;
import java.util.List;

public class GoogleGeocodeResponseResult {

    // region Private Members

    private GoogleLocationType type;
    private String formattedAddress;
    private String placeId;
    private GoogleGeometry geometry;
    private List<GoogleAddressComponent> addressComponentList;

    // endregion Private Members

    // region Constructor

    public GoogleGeocodeResponseResult(GoogleLocationType type, String formattedAddress, String placeId, List<GoogleAddressComponent> addressComponentList, GoogleGeometry geometry) {
        // Keeps the passed component list itself, so callers and this object share it.
        this.type = type;
        this.formattedAddress = formattedAddress;
        this.placeId = placeId;
        this.addressComponentList = addressComponentList;
        this.geometry = geometry;
    }

    /**
     * Uses an empty component list so addAddressComponent works at once. The type, address, place
     * id and geometry are null.
     */
    public GoogleGeocodeResponseResult() {
        this(null, null, null, new ArrayList<GoogleAddressComponent>(), null);
    }

    // endregion Constructor

    // region Properties Accessors

    public GoogleLocationType getType() {
        return this.type;
    }

    public void setType(GoogleLocationType type) {
        this.type = type;
    }

    public String getFormattedAddress() {
        return this.formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getPlaceId() {
        return this.placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public GoogleGeometry getGeometry() {
        return this.geometry;
    }

    public void setGeometry(GoogleGeometry geometry) {
        this.geometry = geometry;
    }

    // endregion Properties Accessors

    // region Child Accessors

    public void addAddressComponent(GoogleAddressComponent addressComponent) {
        this.addressComponentList.add(addressComponent);
    }

    public void removeAddressComponent(GoogleAddressComponent addressComponent) {
        this.addressComponentList.remove(addressComponent);
    }

    /**
     * Builds a new list each time, keeping the original order. For example, components [A(route),
     * B(locality), C(route)] filtered by route give [A, C]. Returns an empty list when none match.
     */
    public List<GoogleAddressComponent> getAddressComponentsByType(GoogleLocationType googleLocationType) {
        List<GoogleAddressComponent> returnList = new ArrayList<>();
        for (int i = 0, count = this.addressComponentList.size(); i < count; ++i) {
            if (this.addressComponentList.get(i).hasType(googleLocationType)) {
                returnList.add(this.addressComponentList.get(i));
            }
        }
        return returnList;
    }

    // endregion
}
