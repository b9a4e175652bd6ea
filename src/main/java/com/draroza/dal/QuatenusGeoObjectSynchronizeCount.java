/*
 * Holds a single count of geo objects awaiting synchronization; clear resets it to zero and copy
 * takes the value from another instance.
 */
package com.draroza.dal;

public class QuatenusGeoObjectSynchronizeCount{

	private int geoObjectsToSynchronizeCount;
    
    /**
     * @return the geoObjectsToSynchronizeCount
     */
    public int getGeoObjectsToSynchronizeCount() {
        return this.geoObjectsToSynchronizeCount;
    }

    /**
     * @param geoObjectsToSynchronizeCount the geoObjectsToSynchronizeCount to set
     */
    public void setGeoObjectsToSynchronizeCount(int geoObjectsToSynchronizeCount) {
        this.geoObjectsToSynchronizeCount = geoObjectsToSynchronizeCount;
    }

    public void clear(){
        this.geoObjectsToSynchronizeCount = 0;
    }

    /**
     * Reads the other instance's private field directly, so a null argument throws
     * NullPointerException.
     */
    public void copy(QuatenusGeoObjectSynchronizeCount qgosc){
        this.geoObjectsToSynchronizeCount = qgosc.geoObjectsToSynchronizeCount;
    }
}
