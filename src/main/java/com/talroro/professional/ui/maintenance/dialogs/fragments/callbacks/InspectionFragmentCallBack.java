/*
 * Callbacks that supply an editor-action listener and receive edits to the inspection period and
 * to the last and next inspection epochs.
 */
package com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks;

import android.widget.TextView;

public interface InspectionFragmentCallBack {
    TextView.OnEditorActionListener getOnEditorActionListener();

    void onCurrentInspectionPeriodChange(Integer currentInspectionPeriod);

    void onCurrentLastInspectionEpochChange(Long currentLastInspection);

    void onCurrentNextInspectionEpochChange(Long currentNextInspection);
}
