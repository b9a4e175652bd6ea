/*
 * A GeoArea extended with a one-character action code, which starts as the zero char and returns
 * to it on clear().
 */
package com.galratec.dal;

public class QuatenusGeoAreaSynchronize extends GeoArea
{

    private char action;

    public QuatenusGeoAreaSynchronize()
    {
        action = 0;
    }

    public void setAction(char action)
    {
        this.action = action;
    }

    public char getAction()
    {
        return action;
    }


    public void clear()
    {
        super.clear();
        action = 0;
    }

    public void copy(GeoArea t)
    {
        super.copy(t);
        action = 0;
    }

    /**
     * Copies the GeoArea part first, which zeroes action, and only then takes the source's action,
     * so the order of these two steps matters.
     */
    public void copy(QuatenusGeoAreaSynchronize t) {
        this.copy((GeoArea) t);
        this.action = t.action;
    }
}
