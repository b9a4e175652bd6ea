/*
 * Callbacks for a revision editor that track three separate maintenance schedules: by kilometres,
 * by hours and by months. Each schedule has a period and a last and next marker. The kilometre and
 * hour markers are integers, while the month schedule's markers are UTC epoch dates held as Long.
 */
package com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks;

import android.widget.TextView;

public interface RevisionFragmentCallback {

    TextView.OnEditorActionListener getOnEditorActionListener();

    void onMaintenancePeriodKmsChange(Integer period);

    void onLastMaintenanceOdometerChange(Integer lastMaintenanceOdometer);

    void onNextMaintenanceOdometerChange(Integer nextMaintenanceOdometer);

    void onMaintenancePeriodHoursChange(Integer period);

    void onLastMaintenancehoursChange(Integer lastMaintenanceHours);

    void onNextMaintenanceHoursChange(Integer nextMaintenanceHours);

    void onMaintenancePeriodMonthsChange(Integer period);

    void onLastMaintenanceEpochUtcChange(Long lasMaintenanceDate);

    void onNextMaintenanceEpochUtcChange(Long nextMaintenanceDate);

}
