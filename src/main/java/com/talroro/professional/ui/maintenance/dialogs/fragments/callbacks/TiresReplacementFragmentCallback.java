/*
 * Callbacks for a tire-replacement editor: an editor-action listener plus the last and next
 * replacement, each tracked both as an epoch and as an odometer value.
 */
package com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks;

import android.widget.TextView;

public interface TiresReplacementFragmentCallback {

    TextView.OnEditorActionListener getOnEditorActionListener();

    void onLastTiresReplacementEpochChange(Long aLong);

    void onNextTiresReplacementEpochChange(Long aLong);

    void onLastTiresReplacementOdometerChange(Integer aDouble);

    void onNextTiresReplacementOdometerChange(Integer aDouble);

}
