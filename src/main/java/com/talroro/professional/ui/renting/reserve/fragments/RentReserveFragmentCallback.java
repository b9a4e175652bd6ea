/*
 * Operations the reservation pages call on their host: the shared reservation, the pager, the
 * bottom sheet, the summary-edit flag and vehicle-type loading.
 */
package com.talroro.professional.ui.renting.reserve.fragments;

import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.talroro.professional.dal.VehicleSpecificationType;
import com.bravaren.view.QViewPager;

import java.util.List;

public interface RentReserveFragmentCallback {
    void setReservationAction(int action);
    int getReserveAction();

    VehicleAssignment getReserve();

    QViewPager getViewPager();

    /**
     * The driver page compares the returned state with BottomSheetBehavior.STATE_EXPANDED.
     */
    int toogleBottomSheet();
    int getBottomSheetStatus();
    void openPickupPlaceBottomSheet();

    boolean isEditFromSummary();
    void setEditFromSummary(boolean editFromSummary);

    void loadVehicleTypes(int userLocationId);
    List<VehicleSpecificationType> getVehicleSpecificationTypes();
    void setVehicleSpecificationTypes(List<VehicleSpecificationType> vehicleSpecificationTypes);
}
