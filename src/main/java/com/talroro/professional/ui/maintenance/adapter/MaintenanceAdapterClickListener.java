/*
 * Callback that the maintenance adapter invokes with the vehicle of a clicked item.
 */
package com.talroro.professional.ui.maintenance.adapter;

import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.ui.maintenance.enums.VehicleInfoOptionsEnum;

public interface MaintenanceAdapterClickListener {
    void onItemClick(VehicleInfoOptionsEnum action, QuatenusVehicle vehicle);
}
