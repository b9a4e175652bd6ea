/*
 * Holds one cell tower reading (cell id, location area, country and network codes, signal strength
 * and the time it was seen) and turns it into a JSON object string. Readings order by that time,
 * so sorting a list of them puts the smallest timestamp first.
 */
package com.dornevan.eventsqueuer.dao;

public class CellTower implements Comparable<CellTower> {

    private int cellId = 0;
    private int locationAreaCode = 0;
    private int mobileCountryCode = 0;
    private int mobileNetworkCode = 0;
    private long timestamp = 0;
    private int signalStrength = 0;

    public CellTower(int cellId, int locationAreaCode, int mobileCountryCode, int mobileNetworkCode, int signalStrength, long timestamp) {
        this.cellId = cellId;
        this.locationAreaCode = locationAreaCode;
        this.mobileCountryCode = mobileCountryCode;
        this.mobileNetworkCode = mobileNetworkCode;
        this.signalStrength = signalStrength;
        this.timestamp = timestamp;
    }

    /**
     * The age is worked out on each call as the current time minus timestamp, so two calls return
     * different strings. For example, a reading taken 1500 ms ago gives "age": 1500. The cell_id
     * is quoted as a string, while the codes are left as bare numbers.
     */
    public String getJsonString() {
        // Signal strength is only added when timestamp is non-zero; placeholders without a
        // timestamp omit it from the JSON.
        String tmpSignalStrength = (this.timestamp != 0) ? String.format(", \"signal_strength\": %s", this.signalStrength) : "";

        return String.format("{" +
                        "\"cell_id\": \"%s\"," +
                        "\"location_area_code\": %s," +
                        "\"mobile_country_code\": %s," +
                        "\"mobile_network_code\": %s," +
                        "\"age\": %s" +
                        "%s}",
                this.cellId,
                this.locationAreaCode,
                this.mobileCountryCode,
                this.mobileNetworkCode,
                String.valueOf(System.currentTimeMillis() - this.timestamp), tmpSignalStrength);
    }

    /**
     * This compares the timestamps directly rather than subtracting them, so no long difference
     * has to be narrowed to int. Two readings with equal timestamps compare as 0 even when their
     * cells differ.
     */
    @Override
    public int compareTo(CellTower otherCell) {
        long thisTimestamp = this.timestamp;
        long otherTimestamp = otherCell.timestamp;

        if (thisTimestamp < otherTimestamp) return -1;
        else if (thisTimestamp == otherTimestamp) return 0;
        else return 1;
    }
}
