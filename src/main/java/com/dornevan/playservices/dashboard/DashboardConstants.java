/*
 * Registers this module's dashboard part types as a map keyed by part-type id, whose single entry
 * links the current-address id to its part type class and title string.
 */
package com.dornevan.playservices.dashboard;

import com.dornevan.playservices.R;
import com.dornevan.playservices.dashboard.type.DashboardPartTypeCurrentAddress;
import com.bravaren.dashboard.type.PartTypeMapping;

import java.util.HashMap;
import java.util.Map;

public final class DashboardConstants {

    private DashboardConstants() {}

    public static final class PartTypeId {
        public static final int CurrentAddress = 2001;

        private PartTypeId() {}
    }

    /**
     * Builds a new map on each call, so a caller that edits it does not affect later calls.
     */
    public static Map<Integer, PartTypeMapping> getPartTypeMapping() {
        Map<Integer, PartTypeMapping> mapping = new HashMap<>();

        mapping.put(PartTypeId.CurrentAddress,
                new PartTypeMapping(PartTypeId.CurrentAddress, DashboardPartTypeCurrentAddress.class, R.string.dashboard_title_current_address));

        return mapping;
    }
}
