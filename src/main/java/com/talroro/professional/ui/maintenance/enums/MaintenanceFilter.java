/*
 * Filters a list of vehicles for the maintenance screen; each constant combines its own event test
 * with an optional case-insensitive search on the device code or description. applyFilter builds a
 * new list in input order and never changes the list passed in. byId and items let a picker move
 * between stored ids, display texts and constants.
 */
package com.talroro.professional.ui.maintenance.enums;

import android.content.Context;
import android.text.TextUtils;

import com.talroro.professional.dal.QuatenusVehicle;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.Locale;

public enum MaintenanceFilter {
    ALL(0, R.string.maintenance_filter_all) {
        public ArrayList<QuatenusVehicle> applyFilter(ArrayList<QuatenusVehicle> orig, String query) {
            ArrayList<QuatenusVehicle> filtered = new ArrayList<QuatenusVehicle>();
            // A null or empty query keeps every vehicle; otherwise the query is lowercased once
            // here, because matchSearch expects search text that is already lowercased.
            if (TextUtils.isEmpty(query)) {
                filtered.addAll(orig);
            } else {
                query = query.toLowerCase(Locale.getDefault());
                for (QuatenusVehicle quatenus : orig) {
                    if (matchSearch(quatenus, query)) {
                        filtered.add(quatenus);
                    }
                }
            }
            return filtered;
        }
    },
    ONCOMING(1, R.string.maintenance_filter_oncoming) {
        public ArrayList<QuatenusVehicle> applyFilter(ArrayList<QuatenusVehicle> orig, String query) {
            ArrayList<QuatenusVehicle> filtered = new ArrayList<QuatenusVehicle>();
            // lowerCaseQuery turns an empty query into null, which the query == null branch below
            // tests for.
            query = lowerCaseQuery(query);
            for (QuatenusVehicle quatenus : orig) {
                // Only index 1 of getEventsDistinctCount is checked here, while OUTDATED checks
                // index 0, so the array needs at least two entries.
                boolean hasOncoming = quatenus.getEventsDistinctCount()[1] > 0;
                if ((hasOncoming && query == null) ||
                    (hasOncoming && matchSearch(quatenus, query))) {
                    filtered.add(quatenus);
                }
            }
            return filtered;
        }
    },
    OUTDATED(2, R.string.maintenance_filter_outdated) {
        public ArrayList<QuatenusVehicle> applyFilter(ArrayList<QuatenusVehicle> orig, String query) {
            ArrayList<QuatenusVehicle> filtered = new ArrayList<QuatenusVehicle>();
            query = lowerCaseQuery(query);
            for (QuatenusVehicle quatenus : orig) {
                boolean hasOutdated = quatenus.getEventsDistinctCount()[0] > 0;
                if ((hasOutdated && query == null) ||
                    (hasOutdated && matchSearch(quatenus, query))) {
                    filtered.add(quatenus);
                }
            }
            return filtered;
        }
    },
    ONCOMING_OR_OUTDATED(3, R.string.maintenance_filter_oncoming_or_outdated) {
        public ArrayList<QuatenusVehicle> applyFilter(ArrayList<QuatenusVehicle> orig, String query) {
            ArrayList<QuatenusVehicle> filtered = new ArrayList<QuatenusVehicle>();
            query = lowerCaseQuery(query);
            for (QuatenusVehicle quatenus : orig) {
                // Tests the full event list rather than the counts, so a vehicle with any event at
                // all qualifies.
                boolean hasEvents = quatenus.getAllEvents().size() > 0;
                if ((hasEvents && query == null) ||
                    (hasEvents && matchSearch(quatenus, query))) {
                    filtered.add(quatenus);
                }
            }
            return filtered;
        }
    };

    private final int mId;
    private final int mTextResourceId;

    private MaintenanceFilter(int id, int textResourceId) {
        mId = id;
        mTextResourceId = textResourceId;
    }

    public String text(Context context) {
        return context.getString(mTextResourceId);
    }

    public int id() {
        return mId;
    }

    /**
     * Linear lookup by id; returns null for an id that no constant has, such as 4.
     */
    public static MaintenanceFilter byId(int id) {
        MaintenanceFilter ret = null;
        for (MaintenanceFilter item : values()) {
            if (item.mId == id) {
                ret = item;
                break;
            }
        }

        return ret;
    }

    /**
     * Texts come out in declaration order, and each constant's id equals its position (ALL 0
     * through ONCOMING_OR_OUTDATED 3), so a selected index works as an id for byId.
     */
    public static String[] items(Context context) {
        String[] ret = new String[MaintenanceFilter.values().length];
        int i = 0;
        for (MaintenanceFilter item : MaintenanceFilter.values()) {
            ret[i] = item.text(context);
            i++;
        }

        return ret;
    }

    /**
     * Checks the code first and the description only if the code did not match; a null code or
     * description counts as no match. Example: search "ab" matches code "XAB1" because it
     * lowercases to "xab1".
     */
    protected boolean matchSearch(QuatenusVehicle item, String searchText) {
        boolean ret = false;
        String code = item.getDeviceCode();
        if (code != null) {
            ret = code.toLowerCase(Locale.getDefault()).contains(searchText);
        }

        if (!ret) {
            String description = item.getDeviceDescription();
            if (description != null) {
                ret = description.toLowerCase(Locale.getDefault()).contains(searchText);
            }
        }

        return ret;
    }


    /**
     * Null means no search; a non-empty query is lowercased with the default locale, the same
     * locale matchSearch uses for the vehicle text.
     */
    protected String lowerCaseQuery(String query) {
        if (!TextUtils.isEmpty(query)) {
            query = query.toLowerCase(Locale.getDefault());
        } else {
            query = null;
        }

        return query;
    }

    public abstract ArrayList<QuatenusVehicle> applyFilter(ArrayList<QuatenusVehicle> vehicleList, String query);
}
