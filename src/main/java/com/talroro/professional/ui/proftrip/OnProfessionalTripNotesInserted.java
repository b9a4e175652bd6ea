/*
 * Callback that receives a trip's code and notes with its journal id and position.
 */
package com.talroro.professional.ui.proftrip;

@Deprecated
public interface OnProfessionalTripNotesInserted {

    void onProfessionalTripNotesInserted(long journalId, int position, String newTrip, String notes);

}
