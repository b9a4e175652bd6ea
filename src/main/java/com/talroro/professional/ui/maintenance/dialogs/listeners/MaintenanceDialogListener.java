/*
 * Lets a maintenance dialog report an edited vehicle and report its own dismissal.
 */
package com.talroro.professional.ui.maintenance.dialogs.listeners;

import com.talroro.professional.dal.QuatenusVehicle;

public interface MaintenanceDialogListener {
    void onDialogValueChanged(QuatenusVehicle vehicle);
    void onDialogDismiss();
}
