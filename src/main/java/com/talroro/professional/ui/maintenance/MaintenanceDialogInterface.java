/*
 * Callback through which a maintenance dialog reports that it was dismissed or that it changed a
 * vehicle.
 */
package com.talroro.professional.ui.maintenance;

import com.talroro.professional.dal.QuatenusVehicle;

public interface MaintenanceDialogInterface {
    void onDialogDismiss();

    void onDialogValueChanged(QuatenusVehicle mQuatenusVehicle);
}
