/*
 * Callbacks for an oil-change editor that supply an editor-action listener and receive the change
 * period plus the last and next change, each given both as an epoch and as an odometer value.
 */
package com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks;

import android.widget.TextView;

public interface OilChangeFragmentCallback {

    TextView.OnEditorActionListener getOnEditorActionListener();

    void onOilChangePeriodChange(Integer aDouble);

    void onLastOilChangeEpochChange(Long aLong);

    void onNextOilChangeEpochChange(Long aLong);

    void onLastOilChangeOdometerChange(Integer aDouble);

    void onNextOilChangeOdometerChange(Integer aDouble);

}
