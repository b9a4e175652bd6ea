/*
 * Distance units, each with a fixed numeric id from 1 to 6.
 */
package com.quarotor.dal;

public enum  MeasureUnit {
    METERS(1), KILOMETERS(2), MILES(3), YARDS(4), NAUTICAL_MILES(5), NAUTICAL_LEAGUES(6);

    private int id = -1;

    MeasureUnit(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Linear search over values(). An unknown id such as 0 or 7 falls back to METERS instead of
     * null.
     */
    public static MeasureUnit fromId(int unitId) {
        MeasureUnit measureUnit = METERS;
        for (MeasureUnit m : MeasureUnit.values()) {
            if (unitId == m.getId()) {
                measureUnit = m;
                break;
            }
        }
        return measureUnit;
    }
}
