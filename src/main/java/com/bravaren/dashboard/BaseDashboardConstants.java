/*
 * Defines the integer ids of the dashboard part types and builds a lookup from each id to a
 * PartTypeMapping. Each mapping pairs the id with its implementing class and a title string
 * resource.
 */
package com.bravaren.dashboard;

import com.bravaren.R;
import com.bravaren.dashboard.type.DashboardPartTypeConnectivityStatus;
import com.bravaren.dashboard.type.DashboardPartTypeHardwareResourcesMonitor;
import com.bravaren.dashboard.type.DashboardPartTypeSystemInfo;
import com.bravaren.dashboard.type.DashboardPartTypeTracker;
import com.bravaren.dashboard.type.PartTypeMapping;

import java.util.HashMap;
import java.util.Map;

/**
 * Base Dashboard Parts type constants
 */
public final class BaseDashboardConstants {

    /**
     * Private constructors here and on PartTypeId block instantiation, so only the static members
     * are used.
     */
    private BaseDashboardConstants() {}

    /**
     * Part type IDs, each id must be unique.
     */
    public static final class PartTypeId {

        private PartTypeId() { }

        /**
         * Dummy and EQTracker have ids but no map entry, so getPartTypeMapping().get returns null
         * for them.
         */
        public static final int Dummy = 0;

        public static final int Tracker = 1;
        public static final int SystemInfo = 2;
        public static final int HardwareResourcesMonitor = 3;

        public static final int ConnectivityStatus = 4;

        public static final int EQTracker = 5;

    }


    /**
     * Maps partTypeId (int) to its partType mapping.
     */
    public static Map<Integer, PartTypeMapping> getPartTypeMapping() {
        // A new map is built on each call, so changes a caller makes to it do not affect later
        // calls.
        Map<Integer, PartTypeMapping> partTypeMapping = new HashMap<>();

        // Each key is the same id passed into its PartTypeMapping, which keeps the map key and the
        // mapping's own id in step.
        partTypeMapping.put(PartTypeId.Tracker, new PartTypeMapping(PartTypeId.Tracker, DashboardPartTypeTracker.class, R.string.dashboard_title_tracker_info));
        partTypeMapping.put(PartTypeId.SystemInfo, new PartTypeMapping(PartTypeId.SystemInfo, DashboardPartTypeSystemInfo.class, R.string.dashboard_title_system_info));
        partTypeMapping.put(PartTypeId.HardwareResourcesMonitor, new PartTypeMapping(PartTypeId.HardwareResourcesMonitor, DashboardPartTypeHardwareResourcesMonitor.class, R.string.dashboard_title_hardware_resources_monitor));

        partTypeMapping.put(PartTypeId.ConnectivityStatus, new PartTypeMapping(PartTypeId.ConnectivityStatus, DashboardPartTypeConnectivityStatus.class, R.string.dashboard_title_connectivity));

        return partTypeMapping;
    }




}
