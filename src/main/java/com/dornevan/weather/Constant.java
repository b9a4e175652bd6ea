/*
 * Shared weather constants: a distance cutoff for nearest-location lookups, the preference key for
 * the weather server address with its default, and a fixed table from integer codes to bundled
 * icon drawables. The class holds only static values and cannot be instantiated.
 */
package com.dornevan.weather;

import com.dornevan.R;

import java.util.HashMap;
import java.util.Map;

public class Constant {
    /**
     * Compared in SimpleLocation.getIndexOfNearest against Location.distanceBetween results, which
     * are in metres, so a location 30000 m (30 km) or farther away never counts as nearest.
     */
    public static final long DISTANCE_MAX = 30000;
    /** Setting (default shared preferences) holding the address of the weather server, with no path. */
    public static final String WEATHER_SERVER_URL = "weather_server_url";
    public static final String WEATHER_SERVER_URL_DEFAULT = "http://api.worldweatheronline.com";
    /**
     * Filled by the instance initializer of an anonymous HashMap subclass when the class loads.
     * Several codes share one drawable, and get returns null for any code not listed, so callers
     * need a fallback icon.
     */
    public static final Map<Integer, Integer> ICON_WSID_LOCALID_MAP = new HashMap<Integer, Integer>() {{
        put(113, R.drawable.ic_weather_01);
        put(116, R.drawable.ic_weather_02);
        put(119, R.drawable.ic_weather_03);
        put(122, R.drawable.ic_weather_04);
        put(143, R.drawable.ic_weather_11);
        put(176, R.drawable.ic_weather_13);
        put(179, R.drawable.ic_weather_20);
        put(182, R.drawable.ic_weather_25);
        put(185, R.drawable.ic_weather_25);
        put(200, R.drawable.ic_weather_16);
        put(227, R.drawable.ic_weather_23);
        put(230, R.drawable.ic_weather_21);
        put(248, R.drawable.ic_weather_11);
        put(260, R.drawable.ic_weather_11);
        put(263, R.drawable.ic_weather_14);
        put(266, R.drawable.ic_weather_14);
        put(281, R.drawable.ic_weather_25);
        put(284, R.drawable.ic_weather_25);
        put(293, R.drawable.ic_weather_14);
        put(296, R.drawable.ic_weather_26);
        put(302, R.drawable.ic_weather_14);
        put(305, R.drawable.ic_weather_26);
        put(308, R.drawable.ic_weather_14);
        put(311, R.drawable.ic_weather_25);
        put(314, R.drawable.ic_weather_25);
        put(317, R.drawable.ic_weather_25);
        put(320, R.drawable.ic_weather_23);
        put(323, R.drawable.ic_weather_19);
        put(326, R.drawable.ic_weather_19);
        put(329, R.drawable.ic_weather_21);
        put(332, R.drawable.ic_weather_21);
        put(335, R.drawable.ic_weather_23);
        put(338, R.drawable.ic_weather_21);
        put(350, R.drawable.ic_weather_25);
        put(353, R.drawable.ic_weather_14);
        put(356, R.drawable.ic_weather_26);
        put(359, R.drawable.ic_weather_14);
        put(362, R.drawable.ic_weather_20);
        put(365, R.drawable.ic_weather_20);
        put(368, R.drawable.ic_weather_19);
        put(371, R.drawable.ic_weather_23);
        put(374, R.drawable.ic_weather_20);
        put(377, R.drawable.ic_weather_25);
        put(386, R.drawable.ic_weather_16);
        put(389, R.drawable.ic_weather_17);
        put(392, R.drawable.ic_weather_16);
        put(395, R.drawable.ic_weather_23);
    }};

    /**
     * Private so the class is used only through its static members.
     */
    private Constant() {
    }
}
