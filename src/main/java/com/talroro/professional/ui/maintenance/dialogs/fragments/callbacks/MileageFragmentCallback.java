/*
 * Same shape as the drive-time contract, but its values are an odometer reading, a boxed date and
 * a mileage statistics update.
 */
package com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks;

import android.widget.TextView;

public interface MileageFragmentCallback {

    TextView.OnEditorActionListener getOnEditorActionListener();
    void onCurrentOdometerChange(Double currentOdometer);
    void onCurrentDateChange(Long date);
    void onStatisticOnlineUpdate(Double mileageInDouble, Long mileageDate);

    int getDeviceId();
}
