/*
 * Defines seven summary rows for a set of trip journals: trip count, elapsed, driving and stopped
 * time, distance, top speed and cost. Each constant has a fixed id and title resource, plus a
 * mutable description that prepareValues fills from a list of helpers. Screens then read getTitle
 * and getDescription. Enum constants are single shared instances, so descriptions and the currency
 * persist across calls until the next prepareValues or setCurrency. TOTAL_COST needs setCurrency
 * beforehand, or it shows "-".
 */
package com.milaren.utils;

import android.content.Context;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.mycarbase.dal.QuatenusCurrency;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.LocalizedNumber;
import com.zenverio.R;

import java.util.List;

public enum WasMyCarTotalsEnum {

    TOTAL_TRIPS(1, R.string.journal_total_journeys) {
        @Override
        public void prepareValues(final Context context, List<QuatenusWasMyCarHelper> journals) {
            // An empty list gives "0" here, not "-".
            setDescription(String.valueOf(journals.size()));
        }
    },

    TOTAL_TIME(2, R.string.journal_total_trip) {
        @Override
        public void prepareValues(final Context context, List<QuatenusWasMyCarHelper> journals) {
            // Sums seconds parsed from each elapsed-time text; for example, "00:30:00" and
            // "01:00:00" give 5400, passed on as 5,400,000 ms. A zero sum shows "-". The cast to
            // long happens before the multiply.
            double time = 0d;
            for (final QuatenusWasMyCarHelper journal : journals) {
                time += MyCarWhereUtils.calcDriveTime(journal.getQuatenusJournal().getTotalElapsedTime());
            }
            setDescription(time == 0 ? "-" : DateUtils.transformMilisecondsToString(context, ((long) time * 1000), 1));
        }
    },

    TOTAL_DRIVING(3, R.string.journal_total_driving) {
        @Override
        public void prepareValues(final Context context, List<QuatenusWasMyCarHelper> journals) {
            double time = 0d;
            for (final QuatenusWasMyCarHelper journal : journals) {
                time += MyCarWhereUtils.calcDriveTime(journal.getQuatenusJournal().getTotalDrivingTime());
            }
            setDescription(time == 0 ? "-" : DateUtils.transformMilisecondsToString(context, ((long) time * 1000), 1));
        }
    },

    TOTAL_STOP(4, R.string.journal_total_stopped) {
        @Override
        public void prepareValues(final Context context, List<QuatenusWasMyCarHelper> journals) {
            double time = 0d;
            for (final QuatenusWasMyCarHelper journal : journals) {
                time += MyCarWhereUtils.calcDriveTime(journal.getQuatenusJournal().getTotalStoppedTime());
            }
            setDescription(time == 0 ? "-" : DateUtils.transformMilisecondsToString(context, ((long) time * 1000), 1));
        }
    },

    TOTAL_KM(5, R.string.journal_total_km) {
        @Override
        public void prepareValues(final Context context, List<QuatenusWasMyCarHelper> journals) {
            double km = 0d;
            for (final QuatenusWasMyCarHelper journal : journals) {
                // Distances are summed after float conversion and shown with one decimal and the
                // km unit; a zero total shows "-".
                km += journal.getQuatenusJournal().getNavigationDistance().floatValue();
            }
            setDescription(km == 0 ? "-" : String.format("%s %s", LocalizedNumber.getInstance().readerFormat(km, 1), context.getString(R.string.metric_unit_km)));
        }
    },

    MAX_SPEED(6, R.string.journal_max_speed) {
        @Override
        public void prepareValues(final Context context, List<QuatenusWasMyCarHelper> journals) {
            double speed = 0d;
            for (final QuatenusWasMyCarHelper journal : journals) {
                // Keeps the largest speed seen, starting from 0, so an empty list or all-zero
                // speeds show "-".
                speed = Math.max(speed, journal.getQuatenusJournal().getMaxSpeed().floatValue());
            }
            setDescription(speed == 0 ? "-" : String.format("%s %s", LocalizedNumber.getInstance().readerFormat(speed, 0), context.getString(R.string.metric_unit_kmhour)));
        }
    },

    TOTAL_COST(7, R.string.journal_total_cost) {
        @Override
        public void prepareValues(final Context context, List<QuatenusWasMyCarHelper> journals) {
            double cost = 0d;
            for (final QuatenusWasMyCarHelper journal : journals) {
                cost += journal.getQuatenusJournal().getEstimatedUnitConsumptionCost().floatValue();
            }
            // Shows two decimals with the currency's alpha code; a zero total or unset currency
            // gives "-".
            setDescription((cost == 0 || getCurrency() == null) ? "-" : String.format("%s %s", LocalizedNumber.getInstance().readerFormat(cost, 2), getCurrency().getAlphaCode()));
        }
    };

    private final int id;
    private final int titleId;
    private String description;
    private QuatenusCurrency currency;

    WasMyCarTotalsEnum(final int id, final int titleId) {
        this.id = id;
        this.titleId = titleId;
        // Runs QuatenusBaseApplication.get() for each constant when the enum is first used.
        this.description = QuatenusBaseApplication.get().getString(R.string.empty);
        this.currency = null;
    }

    public int getId() {
        return id;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getTitle() {
        return QuatenusBaseApplication.get().getString(titleId);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public QuatenusCurrency getCurrency() {
        return currency;
    }

    public void setCurrency(QuatenusCurrency currency) {
        this.currency = currency;
    }

    /**
     * Each constant overrides this; the result is stored through setDescription rather than
     * returned.
     */
    public abstract void prepareValues(final Context context, List<QuatenusWasMyCarHelper> journals);

}
