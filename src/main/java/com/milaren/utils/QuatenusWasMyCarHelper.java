/*
 * Pairs one journal record with an optional list of location responses for that trip. Map drawing
 * prefers the list and falls back to the journal's start and finish coordinates when the list is
 * null or empty. The totals read only the journal.
 */
package com.milaren.utils;

import com.dornevan.mycarbase.dal.QuatenusJournal;
import com.dornevan.web.json.contract.response.GetLocationsFromJournalForMobileResponse;

import java.util.List;

public class QuatenusWasMyCarHelper {

    private final QuatenusJournal quatenusJournal;

    private final List<GetLocationsFromJournalForMobileResponse> locationsFromJournalForMobileResponseList;

    public QuatenusWasMyCarHelper(final QuatenusJournal quatenusJournal, final List<GetLocationsFromJournalForMobileResponse> locationsFromJournalForMobileResponseList) {
        this.quatenusJournal = quatenusJournal;
        this.locationsFromJournalForMobileResponseList = locationsFromJournalForMobileResponseList;
    }

    public QuatenusWasMyCarHelper(final QuatenusJournal quatenusJournal) {
        this.quatenusJournal = quatenusJournal;
        // With this constructor the list is null, so maps built from this helper show only start
        // and finish markers.
        this.locationsFromJournalForMobileResponseList = null;
    }

    public QuatenusJournal getQuatenusJournal() {
        return quatenusJournal;
    }

    public List<GetLocationsFromJournalForMobileResponse> getLocationsFromJournalForMobileResponseList() {
        return locationsFromJournalForMobileResponseList;
    }
}
