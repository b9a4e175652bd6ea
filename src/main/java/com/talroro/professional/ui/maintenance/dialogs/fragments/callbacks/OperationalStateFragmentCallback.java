/*
 * Receives the chosen date as a UTC epoch, an integer operational state and edited notes.
 */
package com.talroro.professional.ui.maintenance.dialogs.fragments.callbacks;

public interface OperationalStateFragmentCallback {
    void onCurrentDateChange(Long epochDateUtc);
    void onOperationalStateChange(int state);
    void onNotesUpdated(String description);
}
