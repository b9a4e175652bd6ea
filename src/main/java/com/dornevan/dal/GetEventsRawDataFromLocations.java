/*
 * A mutable holder that pairs a location id with a text value. It has plain getters and setters
 * and no validation.
 */
package com.dornevan.dal;

public class GetEventsRawDataFromLocations {
    String dataTxtIO4;
    long locationId;

    public String getDataTxtIO4() {
        return dataTxtIO4;
    }

    public void setDataTxtIO4(String dataTxtIO4) {
        this.dataTxtIO4 = dataTxtIO4;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }
}
