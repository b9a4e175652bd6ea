/*
 * Collects app-wide constants and converts time-zone ids between the Windows names the server uses
 * and the IANA ids that java.util.TimeZone understands. QTimeZone fills two maps once, during
 * class initialization, from two tables. The primary pairs serve both directions; the extra table
 * adds more IANA ids on the reverse side only. Windows-to-IANA lookups fall back to passing a
 * valid IANA id through, or else to "UTC". IANA-to-Windows lookups fall back to matching rules,
 * then offsets, by walking the primary table in order.
 */
package com.dornevan.utils;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.MediaType;

/**
 * Application-wide constants.
 */
public class Constants {

    /**
     * How long the parse caches (ExpiringLruCache) keep an entry, in milliseconds: 10 minutes.
     */
    public static final long DEFAULT_CACHE_TTL = 10 * 60 * 1000L;

    /**
     * Body type of the SOAP requests.
     */
    public static final MediaType MEDIATYPEXML = MediaType.parse("text/xml; charset=utf-8");

    /**
     * Format of the photos sent with expenses and fuel supplies.
     */
    public static final Bitmap.CompressFormat QMX_IMAGE_DEFAULT_TYPE = Bitmap.CompressFormat.JPEG;

    /**
     * The servers offered at login (LocationUtils.getServerUrlList); the first is the default.
     */
    public static final List<String> SYNC_SERVER_DEFAULT = Collections.singletonList("https://fleet.example");

    /**
     * The servers offered at login in Brazil.
     */
    public static final List<String> SYNC_SERVER_DEFAULT_PTBR = Collections.singletonList("https://fleet-br.example");

    /**
     * Server addresses that moved: old address to the one to use now. FixUtils follows the chain,
     * so it must have no cycle. None are known.
     */
    public static final Map<String, String> SYNC_SERVER_TO_UPDATE_MAP = new HashMap<>();

    /**
     * XML names of the server answers.
     */
    public static final class XML {

        /**
         * Elements that hold one result (Result, Details, ...) in the answers of the write services
         * (SrvGtiExpensesSet.aspx) and of SrvFollowMeSet.svc/GetFollowMeToken.
         */
        public static final Set<String> QUATENUS_RESULT_WB_TAGS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
                "ResultResponse",
                "QuatenusResultResponse",
                "FollowMeTokenResponse",
                "GetFollowMeTokenResult")));

        /**
         * Private, so this holder of XML names is never instantiated; it exists only for its
         * static set.
         */
        private XML() {
        }
    }

    /**
     * The server names time zones by their Windows ids ("GMT Standard Time"); Android by IANA ids
     * ("Europe/London"). The table is the primary mapping of the Unicode CLDR (windowsZones).
     */
    public static final class QTimeZone {

        /**
         * Each row is {Windows id, IANA id}. Windows ids are unique and each IANA id appears once,
         * so both maps get exactly one entry per row. IANA "Etc/GMT+n" ids carry the inverted
         * POSIX sign, which is why "UTC-11" pairs with "Etc/GMT+11". Rows run roughly from -12h at
         * the top to +14h at the end. Row order matters: the fallback loops in getWindowsTimeZone
         * return the first matching row, so among rows with equal offsets the earlier one wins.
         */
        private static final String[][] WINDOWS_TO_IANA = {
            {"Dateline Standard Time", "Etc/GMT+12"},
            {"UTC-11", "Etc/GMT+11"},
            {"Aleutian Standard Time", "America/Adak"},
            {"Hawaiian Standard Time", "Pacific/Honolulu"},
            {"Marquesas Standard Time", "Pacific/Marquesas"},
            {"Alaskan Standard Time", "America/Anchorage"},
            {"UTC-09", "Etc/GMT+9"},
            {"Pacific Standard Time (Mexico)", "America/Tijuana"},
            {"UTC-08", "Etc/GMT+8"},
            {"Pacific Standard Time", "America/Los_Angeles"},
            {"US Mountain Standard Time", "America/Phoenix"},
            {"Mountain Standard Time (Mexico)", "America/Mazatlan"},
            {"Mountain Standard Time", "America/Denver"},
            {"Yukon Standard Time", "America/Whitehorse"},
            {"Central America Standard Time", "America/Guatemala"},
            {"Central Standard Time", "America/Chicago"},
            {"Easter Island Standard Time", "Pacific/Easter"},
            {"Central Standard Time (Mexico)", "America/Mexico_City"},
            {"Canada Central Standard Time", "America/Regina"},
            {"SA Pacific Standard Time", "America/Bogota"},
            {"Eastern Standard Time (Mexico)", "America/Cancun"},
            {"Eastern Standard Time", "America/New_York"},
            {"Haiti Standard Time", "America/Port-au-Prince"},
            {"Cuba Standard Time", "America/Havana"},
            {"US Eastern Standard Time", "America/Indiana/Indianapolis"},
            {"Turks And Caicos Standard Time", "America/Grand_Turk"},
            {"Paraguay Standard Time", "America/Asuncion"},
            {"Atlantic Standard Time", "America/Halifax"},
            {"Venezuela Standard Time", "America/Caracas"},
            {"Central Brazilian Standard Time", "America/Cuiaba"},
            {"SA Western Standard Time", "America/La_Paz"},
            {"Pacific SA Standard Time", "America/Santiago"},
            {"Newfoundland Standard Time", "America/St_Johns"},
            {"Tocantins Standard Time", "America/Araguaina"},
            {"E. South America Standard Time", "America/Sao_Paulo"},
            {"SA Eastern Standard Time", "America/Cayenne"},
            {"Argentina Standard Time", "America/Argentina/Buenos_Aires"},
            {"Greenland Standard Time", "America/Godthab"},
            {"Montevideo Standard Time", "America/Montevideo"},
            {"Magallanes Standard Time", "America/Punta_Arenas"},
            {"Saint Pierre Standard Time", "America/Miquelon"},
            {"Bahia Standard Time", "America/Bahia"},
            {"UTC-02", "Etc/GMT+2"},
            {"Azores Standard Time", "Atlantic/Azores"},
            {"Cape Verde Standard Time", "Atlantic/Cape_Verde"},
            {"UTC", "Etc/UTC"},
            {"GMT Standard Time", "Europe/London"},
            {"Greenwich Standard Time", "Atlantic/Reykjavik"},
            {"Sao Tome Standard Time", "Africa/Sao_Tome"},
            {"Morocco Standard Time", "Africa/Casablanca"},
            {"W. Europe Standard Time", "Europe/Berlin"},
            {"Central Europe Standard Time", "Europe/Budapest"},
            {"Romance Standard Time", "Europe/Paris"},
            {"Central European Standard Time", "Europe/Warsaw"},
            {"W. Central Africa Standard Time", "Africa/Lagos"},
            {"Jordan Standard Time", "Asia/Amman"},
            {"GTB Standard Time", "Europe/Bucharest"},
            {"Middle East Standard Time", "Asia/Beirut"},
            {"Egypt Standard Time", "Africa/Cairo"},
            {"E. Europe Standard Time", "Europe/Chisinau"},
            {"Syria Standard Time", "Asia/Damascus"},
            {"West Bank Standard Time", "Asia/Hebron"},
            {"South Africa Standard Time", "Africa/Johannesburg"},
            {"FLE Standard Time", "Europe/Kiev"},
            {"Israel Standard Time", "Asia/Jerusalem"},
            {"South Sudan Standard Time", "Africa/Juba"},
            {"Kaliningrad Standard Time", "Europe/Kaliningrad"},
            {"Sudan Standard Time", "Africa/Khartoum"},
            {"Libya Standard Time", "Africa/Tripoli"},
            {"Namibia Standard Time", "Africa/Windhoek"},
            {"Arabic Standard Time", "Asia/Baghdad"},
            {"Turkey Standard Time", "Europe/Istanbul"},
            {"Arab Standard Time", "Asia/Riyadh"},
            {"Belarus Standard Time", "Europe/Minsk"},
            {"Russian Standard Time", "Europe/Moscow"},
            {"E. Africa Standard Time", "Africa/Nairobi"},
            {"Volgograd Standard Time", "Europe/Volgograd"},
            {"Iran Standard Time", "Asia/Tehran"},
            {"Arabian Standard Time", "Asia/Dubai"},
            {"Astrakhan Standard Time", "Europe/Astrakhan"},
            {"Azerbaijan Standard Time", "Asia/Baku"},
            {"Russia Time Zone 3", "Europe/Samara"},
            {"Mauritius Standard Time", "Indian/Mauritius"},
            {"Saratov Standard Time", "Europe/Saratov"},
            {"Georgian Standard Time", "Asia/Tbilisi"},
            {"Caucasus Standard Time", "Asia/Yerevan"},
            {"Afghanistan Standard Time", "Asia/Kabul"},
            {"West Asia Standard Time", "Asia/Tashkent"},
            {"Ekaterinburg Standard Time", "Asia/Yekaterinburg"},
            {"Pakistan Standard Time", "Asia/Karachi"},
            {"Qyzylorda Standard Time", "Asia/Qyzylorda"},
            {"India Standard Time", "Asia/Kolkata"},
            {"Sri Lanka Standard Time", "Asia/Colombo"},
            {"Nepal Standard Time", "Asia/Kathmandu"},
            {"Central Asia Standard Time", "Asia/Almaty"},
            {"Bangladesh Standard Time", "Asia/Dhaka"},
            {"Omsk Standard Time", "Asia/Omsk"},
            {"Myanmar Standard Time", "Asia/Yangon"},
            {"SE Asia Standard Time", "Asia/Bangkok"},
            {"Altai Standard Time", "Asia/Barnaul"},
            {"W. Mongolia Standard Time", "Asia/Hovd"},
            {"North Asia Standard Time", "Asia/Krasnoyarsk"},
            {"N. Central Asia Standard Time", "Asia/Novosibirsk"},
            {"Tomsk Standard Time", "Asia/Tomsk"},
            {"China Standard Time", "Asia/Shanghai"},
            {"North Asia East Standard Time", "Asia/Irkutsk"},
            {"Singapore Standard Time", "Asia/Singapore"},
            {"W. Australia Standard Time", "Australia/Perth"},
            {"Taipei Standard Time", "Asia/Taipei"},
            {"Ulaanbaatar Standard Time", "Asia/Ulaanbaatar"},
            {"Aus Central W. Standard Time", "Australia/Eucla"},
            {"Transbaikal Standard Time", "Asia/Chita"},
            {"Tokyo Standard Time", "Asia/Tokyo"},
            {"North Korea Standard Time", "Asia/Pyongyang"},
            {"Korea Standard Time", "Asia/Seoul"},
            {"Yakutsk Standard Time", "Asia/Yakutsk"},
            {"Cen. Australia Standard Time", "Australia/Adelaide"},
            {"AUS Central Standard Time", "Australia/Darwin"},
            {"E. Australia Standard Time", "Australia/Brisbane"},
            {"AUS Eastern Standard Time", "Australia/Sydney"},
            {"West Pacific Standard Time", "Pacific/Port_Moresby"},
            {"Tasmania Standard Time", "Australia/Hobart"},
            {"Vladivostok Standard Time", "Asia/Vladivostok"},
            {"Lord Howe Standard Time", "Australia/Lord_Howe"},
            {"Bougainville Standard Time", "Pacific/Bougainville"},
            {"Russia Time Zone 10", "Asia/Srednekolymsk"},
            {"Magadan Standard Time", "Asia/Magadan"},
            {"Norfolk Standard Time", "Pacific/Norfolk"},
            {"Sakhalin Standard Time", "Asia/Sakhalin"},
            {"Central Pacific Standard Time", "Pacific/Guadalcanal"},
            {"Russia Time Zone 11", "Asia/Kamchatka"},
            {"New Zealand Standard Time", "Pacific/Auckland"},
            {"UTC+12", "Etc/GMT-12"},
            {"Fiji Standard Time", "Pacific/Fiji"},
            {"Chatham Islands Standard Time", "Pacific/Chatham"},
            {"UTC+13", "Etc/GMT-13"},
            {"Tonga Standard Time", "Pacific/Tongatapu"},
            {"Samoa Standard Time", "Pacific/Apia"},
            {"Line Islands Standard Time", "Pacific/Kiritimati"},
        };

        /**
         * IANA ids that are not the primary zone of their Windows id.
         */
        private static final String[][] IANA_TO_WINDOWS_EXTRA = {
            {"UTC", "UTC"},
            {"GMT", "UTC"},
            {"Etc/GMT", "UTC"},
            {"Europe/Lisbon", "GMT Standard Time"},
            {"Europe/Dublin", "GMT Standard Time"},
            {"Atlantic/Madeira", "GMT Standard Time"},
            {"Atlantic/Canary", "GMT Standard Time"},
            {"Europe/Madrid", "Romance Standard Time"},
            {"Europe/Brussels", "Romance Standard Time"},
            {"Europe/Copenhagen", "Romance Standard Time"},
            {"Europe/Rome", "W. Europe Standard Time"},
            {"Europe/Amsterdam", "W. Europe Standard Time"},
            {"Europe/Zurich", "W. Europe Standard Time"},
            {"Europe/Vienna", "W. Europe Standard Time"},
            {"Europe/Stockholm", "W. Europe Standard Time"},
            {"Europe/Oslo", "W. Europe Standard Time"},
            {"Europe/Luxembourg", "W. Europe Standard Time"},
            {"Europe/Prague", "Central Europe Standard Time"},
            {"Europe/Bratislava", "Central Europe Standard Time"},
            {"Europe/Belgrade", "Central Europe Standard Time"},
            {"Europe/Zagreb", "Central European Standard Time"},
            {"Europe/Athens", "GTB Standard Time"},
            {"Europe/Helsinki", "FLE Standard Time"},
            {"Europe/Kyiv", "FLE Standard Time"},
            {"Europe/Sofia", "FLE Standard Time"},
            {"Europe/Vilnius", "FLE Standard Time"},
            {"Europe/Riga", "FLE Standard Time"},
            {"Europe/Tallinn", "FLE Standard Time"},
            {"Africa/Luanda", "W. Central Africa Standard Time"},
            {"Africa/Maputo", "South Africa Standard Time"},
            {"Africa/Algiers", "W. Central Africa Standard Time"},
            {"Africa/Tunis", "W. Central Africa Standard Time"},
            {"Atlantic/Cape_Verde", "Cape Verde Standard Time"},
            {"Africa/Bissau", "Greenwich Standard Time"},
            {"Africa/Abidjan", "Greenwich Standard Time"},
            {"Africa/Dakar", "Greenwich Standard Time"},
            {"America/Toronto", "Eastern Standard Time"},
            {"America/Detroit", "Eastern Standard Time"},
            {"America/Vancouver", "Pacific Standard Time"},
            {"America/Edmonton", "Mountain Standard Time"},
            {"America/Winnipeg", "Central Standard Time"},
            {"America/Chihuahua", "Central Standard Time (Mexico)"},
            {"America/Monterrey", "Central Standard Time (Mexico)"},
            {"America/Panama", "SA Pacific Standard Time"},
            {"America/Lima", "SA Pacific Standard Time"},
            {"America/Guayaquil", "SA Pacific Standard Time"},
            {"America/Manaus", "SA Western Standard Time"},
            {"America/Porto_Velho", "SA Western Standard Time"},
            {"America/Boa_Vista", "SA Western Standard Time"},
            {"America/Campo_Grande", "Central Brazilian Standard Time"},
            {"America/Fortaleza", "SA Eastern Standard Time"},
            {"America/Recife", "SA Eastern Standard Time"},
            {"America/Belem", "SA Eastern Standard Time"},
            {"America/Maceio", "SA Eastern Standard Time"},
            {"America/Noronha", "UTC-02"},
            {"America/Rio_Branco", "SA Pacific Standard Time"},
            {"America/Buenos_Aires", "Argentina Standard Time"},
            {"America/Nuuk", "Greenland Standard Time"},
            {"America/Indianapolis", "US Eastern Standard Time"},
            {"Asia/Calcutta", "India Standard Time"},
            {"Asia/Katmandu", "Nepal Standard Time"},
            {"Asia/Rangoon", "Myanmar Standard Time"},
            {"Asia/Saigon", "SE Asia Standard Time"},
            {"Asia/Ho_Chi_Minh", "SE Asia Standard Time"},
            {"Asia/Jakarta", "SE Asia Standard Time"},
            {"Asia/Hong_Kong", "China Standard Time"},
            {"Asia/Macau", "China Standard Time"},
            {"Asia/Kuala_Lumpur", "Singapore Standard Time"},
            {"Asia/Manila", "Singapore Standard Time"},
            {"Asia/Dili", "Tokyo Standard Time"},
            {"Asia/Qatar", "Arab Standard Time"},
            {"Asia/Kuwait", "Arab Standard Time"},
            {"Asia/Muscat", "Arabian Standard Time"},
            {"Australia/Melbourne", "AUS Eastern Standard Time"},
            {"Australia/Canberra", "AUS Eastern Standard Time"},
        };

        /**
         * Windows id to IANA id, filled only from the primary table. An extra-table id such as
         * "Europe/Lisbon" is not a key here, so getIanaFromWindows resolves it through the
         * available-id check instead.
         */
        private static final Map<String, String> sWindowsToIana = new HashMap<>();
        /**
         * IANA id to Windows id. Holds the reverse of every primary pair plus every extra pair.
         * Keys are matched exactly, case included, against TimeZone.getID().
         */
        private static final Map<String, String> sIanaToWindows = new HashMap<>();

        static {
            // Runs once, when QTimeZone is first used. The maps are written only here, and class
            // initialization completes before any other thread can read them, so the plain
            // HashMaps need no locking for the later reads.
            for (String[] pair : WINDOWS_TO_IANA) {
                // The forward key is the Windows id exactly as written in the table, and lookups
                // are case-sensitive. So "romance standard time" is not found, falls through to
                // the available-id check, and ends as "UTC".
                sWindowsToIana.put(pair[0], pair[1]);
                // The reverse entry comes from the same pair, so every primary IANA id maps back,
                // e.g. "Europe/Berlin" to "W. Europe Standard Time".
                sIanaToWindows.put(pair[1], pair[0]);
            }
            // Extras go in after the primary pairs, so for a key present in both, the extra value
            // replaces the reverse one. "Atlantic/Cape_Verde" is in both with the same value, so
            // that entry changes nothing.
            for (String[] pair : IANA_TO_WINDOWS_EXTRA) {
                sIanaToWindows.put(pair[0], pair[1]);
            }
        }

        /**
         * A static-only holder; never instantiated.
         */
        private QTimeZone() {
        }

        /**
         * The IANA id of a Windows id. An id that already is an IANA id is returned as is; an
         * unknown or empty one gives "UTC".
         */
        public static String getIanaFromWindows(String windowsId) {
            // Null, empty or all-space input gives "UTC" without touching the maps; trimming is
            // applied on every later use as well, so surrounding spaces do not defeat the
            // exact-key lookup.
            if (windowsId == null || windowsId.trim().isEmpty()) {
                return "UTC";
            }
            // Example: " Romance Standard Time " trims to a key and yields "Europe/Paris".
            String iana = sWindowsToIana.get(windowsId.trim());
            if (iana != null) {
                return iana;
            }
            // An id that is not a Windows key is passed through only if the runtime lists it as a
            // zone id. So "Europe/Lisbon" comes back unchanged, while "Nowhere" gives "UTC".
            // TimeZone.getTimeZone quietly turns unknown ids into GMT, so this check keeps the
            // result an id the runtime recognises. The full id list is built and scanned linearly
            // on every miss.
            return Arrays.asList(TimeZone.getAvailableIDs()).contains(windowsId.trim()) ? windowsId.trim() : "UTC";
        }

        /**
         * The offset from UTC, in milliseconds, of the Windows zone at the given epoch in
         * milliseconds (daylight saving included).
         */
        public static long getIanaFromWindowsTimezoneOffset(String windowsId, long epochMillis) {
            // getOffset at the given instant includes any daylight saving in force then. So "GMT
            // Standard Time" gives 3,600,000 for a July epoch and 0 for a January one; an unknown
            // id resolves to "UTC" and gives 0.
            return TimeZone.getTimeZone(getIanaFromWindows(windowsId)).getOffset(epochMillis);
        }

        /**
         * The Windows id of a zone: its own entry, else the first Windows zone with the same rules,
         * else the first with the same raw offset and daylight saving use, else the first with the
         * same raw offset, else "UTC".
         */
        public static String getWindowsTimeZone(TimeZone timeZone) {
            // timeZone must be non-null, as getID is called on it. This first step covers every
            // primary IANA id and the extra table, e.g. "Europe/Lisbon" gives "GMT Standard Time".
            String windowsId = sIanaToWindows.get(timeZone.getID());
            if (windowsId != null) {
                return windowsId;
            }
            // Each of the three fallback loops walks every primary row, creating a TimeZone per
            // row, and returns the first row that matches. hasSameRules compares offset and
            // daylight-saving rules rather than the id, so a zone under an id absent from both
            // tables can still find a Windows name.
            for (String[] pair : WINDOWS_TO_IANA) {
                // Example: a zone whose id is in neither table but whose rules equal those of
                // "America/Denver" gets "Mountain Standard Time", provided no earlier row also has
                // those rules.
                if (TimeZone.getTimeZone(pair[1]).hasSameRules(timeZone)) {
                    return pair[0];
                }
            }
            // Looser: the same standard offset and the same yes/no on daylight saving, even if the
            // switch dates differ.
            for (String[] pair : WINDOWS_TO_IANA) {
                TimeZone candidate = TimeZone.getTimeZone(pair[1]);
                // Raw offsets are standard-time offsets in milliseconds, e.g. -25,200,000 for -7h;
                // daylight shifts are not included in them.
                if (candidate.getRawOffset() == timeZone.getRawOffset()
                        && candidate.useDaylightTime() == timeZone.useDaylightTime()) {
                    return pair[0];
                }
            }
            // Loosest: the same standard offset, whatever the daylight saving.
            for (String[] pair : WINDOWS_TO_IANA) {
                if (TimeZone.getTimeZone(pair[1]).getRawOffset() == timeZone.getRawOffset()) {
                    return pair[0];
                }
            }
            // Reached only when no primary zone shares the raw offset, e.g. a custom "GMT+05:15"
            // zone, since no row sits at +5h15.
            return "UTC";
        }

        /**
         * The Windows id of the device's zone.
         */
        public static String getDefaultWindowsTimeZone() {
            // Reads the device zone on every call, so a change of the device setting shows at
            // once; nothing is cached.
            return getWindowsTimeZone(TimeZone.getDefault());
        }
    }
}
