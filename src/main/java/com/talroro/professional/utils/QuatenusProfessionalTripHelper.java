/*
 * Pairs one journal authorization record with an optional list of location responses for that
 * trip. The one-argument constructor leaves the list null, so callers of
 * getLocationsFromJournalForMobileResponseList must handle null. Both references are final and are
 * returned as given.
 */
package com.talroro.professional.utils;

import com.dornevan.web.json.contract.response.GetLocationsFromJournalForMobileResponse;
import com.talroro.professional.dal.QuatenusDeviceJournalAuthorization;

import java.util.List;

public class QuatenusProfessionalTripHelper {
    private final QuatenusDeviceJournalAuthorization quatenusJournal;
    private final List<GetLocationsFromJournalForMobileResponse> locationsFromJournalForMobileResponseList;

    public QuatenusProfessionalTripHelper(
            QuatenusDeviceJournalAuthorization quatenusJournal,
            List<GetLocationsFromJournalForMobileResponse> locationsFromJournalForMobileResponseList) {
        this.quatenusJournal = quatenusJournal;
        this.locationsFromJournalForMobileResponseList = locationsFromJournalForMobileResponseList;
    }

    /**
     * Use this when no locations are loaded; the list getter then returns null.
     */
    public QuatenusProfessionalTripHelper(QuatenusDeviceJournalAuthorization quatenusJournal) {
        this.quatenusJournal = quatenusJournal;
        this.locationsFromJournalForMobileResponseList = null;
    }

    public QuatenusDeviceJournalAuthorization getQuatenusJournal(){ return quatenusJournal; }

    public List<GetLocationsFromJournalForMobileResponse> getLocationsFromJournalForMobileResponseList(){
        return locationsFromJournalForMobileResponseList;
    }
}
