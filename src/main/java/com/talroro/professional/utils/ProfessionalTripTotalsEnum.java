/*
 * Trip totals, one per constant: prepareValues counts entries in a list of trip helpers and stores
 * the count as the description string, and getTitle resolves the title resource. TOTAL_TRIPS
 * counts every entry, while the two classified totals count entries whose journal type equals the
 * PROFESSIONAL or PERSONAL code. Enum constants are single shared instances, so each description
 * is global mutable state that keeps the last prepared count until prepareValues runs again.
 */
package com.talroro.professional.utils;

import android.content.Context;

import com.dornevan.QuatenusBaseApplication;
import com.zenverio.R;

import java.util.List;

public enum ProfessionalTripTotalsEnum {
    TOTAL_TRIPS( 1, R.string.journal_total_journeys){
        @Override
        public void prepareValues(Context context, List <QuatenusProfessionalTripHelper> list){
            setDescription(list.size());
        }
    },
    TOTAL_CLASSIFIED_PROFESSIONAL(2, R.string.professional_trip_type){
        @Override
        public void prepareValues(Context context, List <QuatenusProfessionalTripHelper> list) {
            int count = 0;
            for (QuatenusProfessionalTripHelper trip : list) {
                // A null journal type is skipped, so untyped and unclassified trips count in
                // neither classified total; each trip's journal must be non-null.
                if (trip.getQuatenusJournal().getJournalType() != null && trip.getQuatenusJournal().getJournalType().equals(MyCarActionsProfessionalConstants.JournalTypes.PROFESSIONAL)) {
                    count++;
                }
            }
            setDescription(count);
        }
    },
    TOTAL_CLASSIFIED_PERSONAL(3, R.string.personal_trip_type){
        @Override
        public void prepareValues(Context context, List <QuatenusProfessionalTripHelper> list) {
            int count = 0;
            for (QuatenusProfessionalTripHelper trip : list) {
                if (trip.getQuatenusJournal().getJournalType() != null && trip.getQuatenusJournal().getJournalType().equals(MyCarActionsProfessionalConstants.JournalTypes.PERSONAL)) {
                    count++;
                }
            }
            setDescription(count);
        }
    };

    private final int id;

    private String description;
    private final int titleId;

    ProfessionalTripTotalsEnum(int id, int titleId){
        this.id = id;
        this.titleId = titleId;
        // Starts as the R.string.empty resource until prepareValues is called.
        description = QuatenusBaseApplication.get().getString(R.string.empty);
    }

    public int getId(){
        return id;
    }

    public int getTitleId(){
        return titleId;
    }

    public String getTitle(){
        return QuatenusBaseApplication.get().getString(titleId);
    }

    public void setDescription(int value){
        description = String.valueOf(value);
    }

    public String getDescription(){
        return description;
    }

    public abstract void prepareValues(Context context, List <QuatenusProfessionalTripHelper> list);

}
