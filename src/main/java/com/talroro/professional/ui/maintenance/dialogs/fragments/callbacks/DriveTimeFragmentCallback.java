/*
 * Contract for a drive-time editor: it supplies an editor-action listener and a device id, and
 * receives changes to the drive time, its date and a statistics update.
 */
package com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks;

import android.widget.TextView;

public interface DriveTimeFragmentCallback {

    TextView.OnEditorActionListener getOnEditorActionListener();
    void onCurrentDriveTimeInMillisChange(Long currentDriveTimeInMillis);
    void onCurrentDateChange(long date);
    void onStatisticOnlineUpdate(Double driveTimeInDouble, Long driveTimeDate);

    int getDeviceId();


}
