/*
 * Holds a single count of geo areas to synchronise; clear() sets it to 0 and copy() takes another
 * instance's value.
 */
package com.galratec.dal;

public class QuatenusGeoAreaSynchronizeCount
{

    private int geoAreaToSynchronizeCount;
    
        
    public void setGeoAreasToSynchronizeCount(int value){
    	geoAreaToSynchronizeCount = value;
    }
    
    public int getGeoAreasToSynchronizeCount(){
    	return geoAreaToSynchronizeCount;
    }    
    
    public void clear(){
    	geoAreaToSynchronizeCount = 0;
    }
    
    public void copy(QuatenusGeoAreaSynchronizeCount t){
    	geoAreaToSynchronizeCount = t.getGeoAreasToSynchronizeCount();
    }
    
}
