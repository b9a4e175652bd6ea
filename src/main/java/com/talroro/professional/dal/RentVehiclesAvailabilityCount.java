/*
 * Holds a single count of available rental vehicles, set once in the constructor and read back
 * through getAvailableVehiclesCount; the field is final and package-visible.
 */
package com.talroro.professional.dal;

public class RentVehiclesAvailabilityCount {

    final int mAvailableVehiclesCount;

    //----------------------------------------------------------------
    public RentVehiclesAvailabilityCount(int availableVehiclesCount){
        this.mAvailableVehiclesCount = availableVehiclesCount;
    }
    //----------------------------------------------------------------
    public int getAvailableVehiclesCount(){
        return this.mAvailableVehiclesCount;
    }
    //----------------------------------------------------------------
}
