/*
 * Extends GeoArea with one selected flag and builds itself by copying a GeoArea's data.
 */
package com.galratec.dal;

/**
 * A geo area found inside the radar's bounding box, with the choice the user makes in the radar's
 * area list (selected areas are drawn on the radar map).
 */
public class GeoAreaRadar extends GeoArea {

    private boolean selected = false;

    /**
     * Copies the area's data; the copy starts unselected.
     */
    public GeoAreaRadar(GeoArea geoArea) {
        super();
        // copy fills the inherited fields from geoArea; selected keeps its false initial value.
        copy(geoArea);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
