/*
 * Works out a two-letter country code for the device by trying sources in a fixed order: an HTTP
 * IP lookup, the reverse-geocoded last known location, the telephony network or SIM country, the
 * operator MCC mapped through a small table, and finally the configured locale. Each candidate is
 * accepted only if Iso3166CountryCodes recognises it; otherwise the next source is tried, and "XX"
 * is returned when every source fails. The helpers report failure as an empty string or -1 instead
 * of throwing on the I/O errors they catch. Separately, the Server enum maps the locale's country
 * code to a list of server URLs, and any unmapped code falls to DEFAULT.
 */
package com.dornevan.utils;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ParseException;
import android.telephony.TelephonyManager;

import com.dornevan.web.QuatenusWSUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Attempts to use multiple methods of determining country based on user's
 * location.
 */
public class LocationUtils {

    // Returned when no method yields a valid country code
    public static final String UNKNOWN_CODE = "XX";

    /**
     * Tag passed to LogUtils.d when a lookup step catches an IOException or ParseException.
     */
    private final static String LOG_TAG = "LocationUtils";

    /**
     * Returns the first result that validateIsoCountryCode accepts. A source that yields an empty
     * string, a lowercase code or a code missing from the ISO table hands over to the next source.
     * The first two steps make blocking network and geocoder calls, so the method can take as long
     * as those slow sources before it reaches the cheap telephony and locale checks.
     */
    public static String getBestCodeCountry(final Context c) {

        // 1st priority: Get country code from HostiP.info
        String s = getCountryCodeFromHostIPInfoAPI(c);
        // The IP lookup body is checked unaltered. It passes only if it is exactly two uppercase
        // letters present in the table, so surrounding whitespace or lowercase letters make it
        // fall through to the next source.
        if (Iso3166CountryCodes.validateIsoCountryCode(s)) {
            return s;
        }

        // 2nd priority: Get country code from device's GPS location
        Location l = getCoordinatesFromBestLocationProvider(c);
        // The location is null when no provider is enabled or none has a cached fix, and the
        // geocoding helper then returns an empty string, which fails validation. Passing false
        // asks for the ISO code rather than the display name.
        String countryId = getCountryIdFromCoordinatesInDegrees(c, l, false);
        if (Iso3166CountryCodes.validateIsoCountryCode(countryId)) {
            return countryId;
        }

        // 3rd priority: Get country code from device's network or sim settings
        s = getIso2Alpha(c, true).toUpperCase(Locale.US);
        // getIso2Alpha returns lowercase, so the result is uppercased here before the
        // case-sensitive table lookup; an empty result stays empty and fails. Passing true lets
        // the SIM country be used when the network country is not usable.
        if (Iso3166CountryCodes.validateIsoCountryCode(s)) {
            return s;
        }

        // 4th priority: Get country code from device's mcc
        s = MccCodes.getCountryCodeFromMcc(getBestMcc(c));
        // getBestMcc can return -1 or an MCC missing from the seven-entry table; both map to
        // UNKNOWN_CODE, which validation rejects. For example, operator "72405" gives 724 and then
        // "BR".
        if (Iso3166CountryCodes.validateIsoCountryCode(s)) {
            return s;
        }

        // 5th priority: Get country code from locale settings
        s = getIsoCodeFromLocale(c, false);
        // The last resort is the configured locale's region, which is an empty string for a locale
        // without a country, such as a plain "en".
        if (Iso3166CountryCodes.validateIsoCountryCode(s)) {
            return s;
        }

        // Could not find locale id
        return UNKNOWN_CODE;
    }

    /**
     * Reads the locale of the resource configuration. The display name is computed even when only
     * the code is wanted, and it is rendered in the default locale's language: for a pt_BR
     * configuration under an English default, it is "Brazil" while the code is "BR".
     */
    public static String getIsoCodeFromLocale(final Context c, boolean gettingCountryName) {
        String s = c.getResources().getConfiguration().locale.getCountry();
        String sCountryName = c.getResources().getConfiguration().locale.getDisplayCountry();

        if (gettingCountryName)
            return sCountryName;
        else
            return s;
    }

    /**
     * Performs a synchronous GET that blocks the calling thread until a reply or failure arrives,
     * and returns the response body as the country string. An IOException, a null response, a
     * non-200 status or a ParseException while reading the body each end in an empty string, so
     * the method never returns null.
     */
    public static String getCountryCodeFromHostIPInfoAPI(Context c) {

        // Do HostIP.info lookup
        String sCountry = null;

        // The client comes from NetworkUtils and is given the same URL as the request built below.
        OkHttpClient okHttpClient = NetworkUtils.getOKHttpClient(c, "http://api.hostip.info/country.php");

        String url = "http://api.hostip.info/country.php";
        Response response = null;
        try {
            Request request = new Request.Builder().url(url).build();
            Call call = okHttpClient.newCall(request);
            response = call.execute();
        } catch (IOException e) {
            // The failure is only logged at debug level; response stays null, so the method falls
            // through to the empty-string return.
            LogUtils.d(LOG_TAG, e.toString());
        }

        // Only an HTTP 200 reply is read; any other status leaves sCountry null.
        if (response != null && response.code() == HttpURLConnection.HTTP_OK) {

            try {
                // The body text is returned without trimming or case changes, which is why the
                // caller's exact-match validation applies to it directly.
                sCountry = QuatenusWSUtils.getResponseString(response);
            } catch (ParseException e) {
                LogUtils.d(LOG_TAG, e.toString());
            }

        }

        if (sCountry != null) {
            return sCountry;
        }

        return "";
    }

    /**
     * Returns the last known location of the best enabled location provider,
     * or null if there is none.
     * 
     * @param c Application context
     * @return location object or null
     */
    public static Location getCoordinatesFromBestLocationProvider(final Context c) {

        Location l = null;

        LocationManager locMan = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);

        // Default criteria
        Criteria criteria = new Criteria();

        // Find best location provider based on criteria
        String bestProvider = locMan.getBestProvider(criteria, true);
        // With enabledOnly set to true, getBestProvider returns null when no provider is enabled.
        // The default Criteria set no requirement on accuracy or power, so any enabled provider
        // may be chosen.
        if (bestProvider != null) {
            // getLastKnownLocation only returns a cached fix and starts no new updates, so the
            // result may be old, or null even when a provider is enabled.
            l = locMan.getLastKnownLocation(bestProvider);
        }

        return l;
    }

    /**
     * Reverse-geocodes the location with at most one result. With gettingCountryName true, it
     * prefers the address's country name and falls back to the ISO code when the name is null or
     * empty; with false, it returns only the code. A null location, a missing Geocoder, an
     * IOException from the lookup, or an address with neither value each yield an empty string.
     */
    public static String getCountryIdFromCoordinatesInDegrees(final Context context, final Location l,
            boolean gettingCountryName) {

        // Geocoder.isPresent is checked because the platform geocoder can be absent; without it
        // the lookup is skipped and the method returns an empty string.
        if (l != null) {

            // Is Geocoder present on device?
            if (Geocoder.isPresent()) {

                // Reference to device's geocoder
                Geocoder gc = new Geocoder(context, Locale.getDefault());

                // Geocoder list of addresses
                List<Address> addresses = new ArrayList<>();

                // Finds addresses for latitude and longitude
                try {
                    // Blocks while the geocoder resolves. On an IOException the empty list created
                    // above is kept, so the size check below finds nothing; the null check also
                    // covers a null list returned by the call.
                    addresses = gc.getFromLocation(l.getLatitude(), l.getLongitude(), 1);
                } catch (IOException e) {
                    LogUtils.d(LOG_TAG, e.toString());
                }

                // If address found for 'Where am I?'
                if (addresses != null && addresses.size() > 0) {

                    // Only the first address is read, since at most one was requested.
                    String countryName = addresses.get(0).getCountryName();
                    String countryIso2Alpha = addresses.get(0).getCountryCode();

                    if (gettingCountryName && countryName != null && countryName.length() > 0) {
                        return countryName;
                    }

                    // Reached when the name was not requested or was null or empty; a null or
                    // empty code continues to the empty-string return.
                    if (countryIso2Alpha != null && countryIso2Alpha.length() > 0) {
                        return countryIso2Alpha;
                    }

                }
            }
        }

        // No country found for the location
        return "";

    }

    /**
     * Returns a lowercase two-letter country taken from telephony. The network country is used
     * when it has exactly two characters and the phone type is not CDMA. Otherwise, only if
     * tryString is true, the SIM country is used under the same length rule. For example, a GSM
     * phone on network "pt" returns "pt"; a CDMA phone with SIM "br" returns "br" with tryString
     * true and "" with false.
     */
    public static String getIso2Alpha(Context context, boolean tryString) {
        String iso2Alpha = "";

        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkCountryCode = tel.getNetworkCountryIso();
        String simCountryCode = tel.getSimCountryIso();
        if (null != networkCountryCode && networkCountryCode.length() == 2
                && tel.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
            iso2Alpha = networkCountryCode.toLowerCase(Locale.US);
        } else if (tryString && null != simCountryCode && simCountryCode.length() == 2) {
            iso2Alpha = simCountryCode.toLowerCase(Locale.US);
        }

        return iso2Alpha;
    }

    /**
     * Finds the mobile country code as an int. It reads the network operator string first, then
     * the SIM operator when that is null or empty, then the resource configuration. For example,
     * operator "26806" yields 268.
     */
    public static int getBestMcc(final Context c) {
        TelephonyManager tel = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String mccMnc = tel.getNetworkOperator();

        if (mccMnc == null || mccMnc.length() <= 0) {
            mccMnc = tel.getSimOperator();
        }

        // Math.min keeps substring in range for an operator shorter than three characters, so "26"
        // would give 26.
        if (mccMnc != null && mccMnc.length() > 0) {
            // The MCC is the first three digits of the operator code
            int mcc = Integer.parseInt(mccMnc.substring(0, Math.min(3, mccMnc.length())));
            return mcc;
        }

        // The configuration mcc is 0 when undefined and is turned into -1, which matches no table
        // entry.
        int mcc = c.getResources().getConfiguration().mcc;
        return mcc == 0 ? -1 : mcc;
    }

    /**
     * Maps a few MCCs to ISO codes; any MCC outside the seven entries falls to UNKNOWN_CODE.
     */
    static class MccCodes {

        /**
         * Filled once in the static block below and afterwards only read by getCountryCodeFromMcc.
         */
        private static Map<Integer, String> mHashMap = new HashMap<>();
        static {

            // initialize mcc of Angola, Portugal, Brazil, Mozambique, Vietnam,
            // Republic of the Congo, and Turkey
            mHashMap.put(361, "AO");
            mHashMap.put(268, "PT");
            mHashMap.put(724, "BR");
            mHashMap.put(643, "MZ");
            mHashMap.put(452, "VN");
            mHashMap.put(629, "CG");
            mHashMap.put(286, "TR");
        }

        // method to return country code from mcc code
        public static String getCountryCodeFromMcc(int mcc) {
            // The int is autoboxed for the lookup, so -1 from getBestMcc simply misses and returns
            // UNKNOWN_CODE.
            String sCountry = mHashMap.get(mcc);

            if (sCountry == null) {
                return UNKNOWN_CODE;
            }
            return sCountry;
        }

    }

    /**
     * Maps uppercase ISO 3166 alpha-2 codes to display names. Only the keys are consulted, by
     * validateIsoCountryCode, so the name values have no effect on validation.
     */
    static class Iso3166CountryCodes {

        /**
         * Keys are matched case-sensitively, so lowercase input never matches.
         */
        private static Map<String, String> mHashMap = new HashMap<>();

        static {
            mHashMap.put("AF", "Afghanistan");
            mHashMap.put("AL", "Albania");
            mHashMap.put("DZ", "Algeria");
            mHashMap.put("AS", "American Samoa");
            mHashMap.put("AD", "Andorra");
            mHashMap.put("AO", "Angola");
            mHashMap.put("AI", "Anguilla");
            mHashMap.put("AQ", "Antarctica");
            mHashMap.put("AG", "Antigua And Barbuda");
            mHashMap.put("AR", "Argentina");
            mHashMap.put("AM", "Armenia");
            mHashMap.put("AW", "Aruba");
            mHashMap.put("AU", "Australia");
            mHashMap.put("AT", "Austria");
            mHashMap.put("AZ", "Azerbaijan");
            mHashMap.put("BS", "Bahamas, The");
            mHashMap.put("BH", "Bahrain");
            mHashMap.put("BD", "Bangladesh");
            mHashMap.put("BB", "Barbados");
            mHashMap.put("BY", "Belarus");
            mHashMap.put("BE", "Belgium");
            mHashMap.put("BZ", "Belize");
            mHashMap.put("BJ", "Benin");
            mHashMap.put("BM", "Bermuda");
            mHashMap.put("BT", "Bhutan");
            mHashMap.put("BO", "Bolivia");
            mHashMap.put("BA", "Bosnia And Herzegovina");
            mHashMap.put("BW", "Botswana");
            mHashMap.put("BV", "Bouvet Island");
            mHashMap.put("BR", "Brazil");
            mHashMap.put("IO", "British Indian Ocean Territory");
            mHashMap.put("BN", "Brunei");
            mHashMap.put("BG", "Bulgaria");
            mHashMap.put("BF", "Burkina Faso");
            mHashMap.put("MM", "Burma");
            mHashMap.put("BI", "Burundi");
            mHashMap.put("KH", "Cambodia");
            mHashMap.put("CM", "Cameroon");
            mHashMap.put("CA", "Canada");
            mHashMap.put("CV", "Cape Verde");
            mHashMap.put("KY", "Cayman Islands");
            mHashMap.put("CF", "Central African Republic");
            mHashMap.put("TD", "Chad");
            mHashMap.put("CL", "Chile");
            mHashMap.put("CN", "China");
            mHashMap.put("CX", "Christmas Island");
            mHashMap.put("CC", "Cocos (keeling) Islands");
            mHashMap.put("CO", "Colombia");
            mHashMap.put("KM", "Comoros");
            mHashMap.put("CG", "Congo (brazzaville) ");
            mHashMap.put("CD", "Congo (kinshasa)");
            mHashMap.put("CK", "Cook Islands");
            mHashMap.put("CR", "Costa Rica");
            mHashMap.put("CI", "C\u00ef\u00bf\u00bdte D\u00ef\u00bf\u00bdivoire");
            mHashMap.put("HR", "Croatia");
            mHashMap.put("CU", "Cuba");
            mHashMap.put("CW", "Cura\u00ef\u00bf\u00bdao");
            mHashMap.put("CY", "Cyprus");
            mHashMap.put("CZ", "Czech Republic");
            mHashMap.put("DK", "Denmark");
            mHashMap.put("DJ", "Djibouti");
            mHashMap.put("DM", "Dominica");
            mHashMap.put("DO", "Dominican Republic");
            mHashMap.put("EC", "Ecuador");
            mHashMap.put("EG", "Egypt");
            mHashMap.put("SV", "El Salvador");
            mHashMap.put("GQ", "Equatorial Guinea");
            mHashMap.put("ER", "Eritrea");
            mHashMap.put("EE", "Estonia");
            mHashMap.put("ET", "Ethiopia");
            mHashMap.put("FK", "Falkland Islands (islas Malvinas)");
            mHashMap.put("FO", "Faroe Islands");
            mHashMap.put("FJ", "Fiji");
            mHashMap.put("FI", "Finland");
            mHashMap.put("FR", "France");
            mHashMap.put("GF", "French Guiana");
            mHashMap.put("PF", "French Polynesia");
            mHashMap.put("TF", "French Southern And Antarctic Lands");
            mHashMap.put("GA", "Gabon");
            mHashMap.put("GM", "Gambia, The");
            mHashMap.put("GE", "Georgia");
            mHashMap.put("DE", "Germany");
            mHashMap.put("GH", "Ghana");
            mHashMap.put("GI", "Gibraltar");
            mHashMap.put("GR", "Greece");
            mHashMap.put("GL", "Greenland");
            mHashMap.put("GD", "Grenada");
            mHashMap.put("GP", "Guadeloupe");
            mHashMap.put("GU", "Guam");
            mHashMap.put("GT", "Guatemala");
            mHashMap.put("GG", "Guernsey");
            mHashMap.put("GN", "Guinea");
            mHashMap.put("GW", "Guinea-bissau");
            mHashMap.put("GY", "Guyana");
            mHashMap.put("HT", "Haiti");
            mHashMap.put("HM", "Heard Island And Mcdonald Islands");
            mHashMap.put("HN", "Honduras");
            mHashMap.put("HK", "Hong Kong");
            mHashMap.put("HU", "Hungary");
            mHashMap.put("IS", "Iceland");
            mHashMap.put("IN", "India");
            mHashMap.put("ID", "Indonesia");
            mHashMap.put("IR", "Iran");
            mHashMap.put("IQ", "Iraq");
            mHashMap.put("IE", "Ireland");
            mHashMap.put("IM", "Isle Of Man");
            mHashMap.put("IL", "Israel");
            mHashMap.put("IT", "Italy");
            mHashMap.put("JM", "Jamaica");
            mHashMap.put("JP", "Japan");
            mHashMap.put("JE", "Jersey");
            mHashMap.put("JO", "Jordan");
            mHashMap.put("KZ", "Kazakhstan");
            mHashMap.put("KE", "Kenya");
            mHashMap.put("KI", "Kiribati");
            mHashMap.put("KP", "Korea, North");
            mHashMap.put("KR", "Korea, South");
            mHashMap.put("KW", "Kuwait");
            mHashMap.put("KG", "Kyrgyzstan");
            mHashMap.put("LA", "Laos");
            mHashMap.put("LV", "Latvia");
            mHashMap.put("LB", "Lebanon");
            mHashMap.put("LS", "Lesotho");
            mHashMap.put("LR", "Liberia");
            mHashMap.put("LY", "Libya");
            mHashMap.put("LI", "Liechtenstein");
            mHashMap.put("LT", "Lithuania");
            mHashMap.put("LU", "Luxembourg");
            mHashMap.put("MO", "Macau");
            mHashMap.put("MK", "Macedonia");
            mHashMap.put("MG", "Madagascar");
            mHashMap.put("MW", "Malawi");
            mHashMap.put("MY", "Malaysia");
            mHashMap.put("MV", "Maldives");
            mHashMap.put("ML", "Mali");
            mHashMap.put("MT", "Malta");
            mHashMap.put("MH", "Marshall Islands");
            mHashMap.put("MQ", "Martinique");
            mHashMap.put("MR", "Mauritania");
            mHashMap.put("MU", "Mauritius");
            mHashMap.put("YT", "Mayotte");
            mHashMap.put("MX", "Mexico");
            mHashMap.put("FM", "Micronesia, Federated States Of");
            mHashMap.put("MD", "Moldova");
            mHashMap.put("MC", "Monaco");
            mHashMap.put("MN", "Mongolia");
            mHashMap.put("ME", "Montenegro");
            mHashMap.put("MS", "Montserrat");
            mHashMap.put("MA", "Morocco");
            mHashMap.put("MZ", "Mozambique");
            mHashMap.put("NA", "Namibia");
            mHashMap.put("NR", "Nauru");
            mHashMap.put("NP", "Nepal");
            mHashMap.put("NL", "Netherlands");
            mHashMap.put("NC", "New Caledonia");
            mHashMap.put("NZ", "New Zealand");
            mHashMap.put("NI", "Nicaragua");
            mHashMap.put("NE", "Niger");
            mHashMap.put("NG", "Nigeria");
            mHashMap.put("NU", "Niue");
            mHashMap.put("NF", "Norfolk Island");
            mHashMap.put("MP", "Northern Mariana Islands");
            mHashMap.put("NO", "Norway");
            mHashMap.put("OM", "Oman");
            mHashMap.put("PK", "Pakistan");
            mHashMap.put("PW", "Palau");
            mHashMap.put("PA", "Panama");
            mHashMap.put("PG", "Papua New Guinea");
            mHashMap.put("PY", "Paraguay");
            mHashMap.put("PE", "Peru");
            mHashMap.put("PH", "Philippines");
            mHashMap.put("PN", "Pitcairn Islands");
            mHashMap.put("PL", "Poland");
            mHashMap.put("PT", "Portugal");
            mHashMap.put("PR", "Puerto Rico");
            mHashMap.put("QA", "Qatar");
            mHashMap.put("RE", "Reunion");
            mHashMap.put("RO", "Romania");
            mHashMap.put("RU", "Russia");
            mHashMap.put("RW", "Rwanda");
            mHashMap.put("BL", "Saint Barthelemy");
            mHashMap.put("SH", "Saint Helena, Ascension, And Tristan Da Cunha");
            mHashMap.put("KN", "Saint Kitts And Nevis");
            mHashMap.put("LC", "Saint Lucia");
            mHashMap.put("MF", "Saint Martin");
            mHashMap.put("PM", "Saint Pierre And Miquelon");
            mHashMap.put("VC", "Saint Vincent And The Grenadines");
            mHashMap.put("WS", "Samoa");
            mHashMap.put("SM", "San Marino");
            mHashMap.put("ST", "Sao Tome And Principe");
            mHashMap.put("SA", "Saudi Arabia");
            mHashMap.put("SN", "Senegal");
            mHashMap.put("RS", "Serbia");
            mHashMap.put("SC", "Seychelles");
            mHashMap.put("SL", "Sierra Leone");
            mHashMap.put("SG", "Singapore");
            mHashMap.put("SX", "Sint Maarten");
            mHashMap.put("SK", "Slovakia");
            mHashMap.put("SI", "Slovenia");
            mHashMap.put("SB", "Solomon Islands");
            mHashMap.put("SO", "Somalia");
            mHashMap.put("ZA", "South Africa");
            mHashMap.put("GS", "South Georgia And South Sandwich Islands");
            mHashMap.put("SS", "South Sudan");
            mHashMap.put("ES", "Spain");
            mHashMap.put("LK", "Sri Lanka");
            mHashMap.put("SD", "Sudan");
            mHashMap.put("SR", "Suriname");
            mHashMap.put("SZ", "Swaziland");
            mHashMap.put("SE", "Sweden");
            mHashMap.put("CH", "Switzerland");
            mHashMap.put("SY", "Syria");
            mHashMap.put("TW", "Taiwan");
            mHashMap.put("TJ", "Tajikistan");
            mHashMap.put("TZ", "Tanzania");
            mHashMap.put("TH", "Thailand");
            mHashMap.put("TL", "Timor-leste");
            mHashMap.put("TG", "Togo");
            mHashMap.put("TK", "Tokelau");
            mHashMap.put("TO", "Tonga");
            mHashMap.put("TT", "Trinidad And Tobago");
            mHashMap.put("TN", "Tunisia");
            mHashMap.put("TR", "Turkey");
            mHashMap.put("TM", "Turkmenistan");
            mHashMap.put("TC", "Turks And Caicos Islands");
            mHashMap.put("TV", "Tuvalu");
            mHashMap.put("UG", "Uganda");
            mHashMap.put("UA", "Ukraine");
            mHashMap.put("AE", "United Arab Emirates");
            mHashMap.put("GB", "United Kingdom");
            mHashMap.put("US", "United States");
            mHashMap.put("UY", "Uruguay");
            mHashMap.put("UZ", "Uzbekistan");
            mHashMap.put("VU", "Vanuatu");
            mHashMap.put("VA", "Vatican City");
            mHashMap.put("VE", "Venezuela");
            mHashMap.put("VN", "Vietnam");
            mHashMap.put("VG", "Virgin Islands, British");
            mHashMap.put("VI", "Virgin Islands, United States ");
            mHashMap.put("WF", "Wallis And Futuna");
            mHashMap.put("EH", "Western Sahara");
            mHashMap.put("YE", "Yemen");
            mHashMap.put("ZM", "Zambia");
            mHashMap.put("ZW", "Zimbabwe");
        }

        /**
         * Accepts only a non-null, two-character code that is not UNKNOWN_CODE and is a key in the
         * table. "PT" passes, "pt" and "XX" fail, and "" fails on length. The UNKNOWN_CODE check
         * is separate from the lookup, so "XX" stays rejected even if it were added to the table.
         */
        public static boolean validateIsoCountryCode(String sCode) {

            if (sCode == null || sCode.length() != 2 || sCode.equals(UNKNOWN_CODE) || mHashMap.get(sCode) == null) {
                return false;
            }

            return true;
        }
    }

    /**
     * Links a country code to a server URL list: PTBR answers to "BR" and DEFAULT to the empty
     * string. getServer returns DEFAULT for any other code, including null, so callers always
     * receive one of the two constants.
     */
    public enum Server {

        PTBR("BR", Constants.SYNC_SERVER_DEFAULT_PTBR), DEFAULT("", Constants.SYNC_SERVER_DEFAULT);
        private List<String> url;
        private String code;
        /**
         * Built on the first getServer call from values(), keyed by each constant's code. Codes
         * must stay distinct, or a later constant replaces an earlier one in the map.
         */
        private static Map<String, Server> codeToServerMapping;

        private Server(String code, List<String> url) {
            this.code = code;
            this.url = url;
        }

        public static Server getServer(String code) {
            if (codeToServerMapping == null) {
                initMapping();
            }
            // HashMap.get returns null for an unknown or null code, and that null is replaced by
            // DEFAULT. For example, "BR" gives PTBR and "US" gives DEFAULT.
            Server server = codeToServerMapping.get(code);
            if (server == null) {
                server = DEFAULT;
            }
            return server;
        }

        private static void initMapping() {
            codeToServerMapping = new HashMap<>();
            for (Server s : values()) {
                codeToServerMapping.put(s.code, s);
            }
        }

        public List<String> getUrl() {
            return url;
        }
    }

    /**
     * Chooses servers from the locale's region only, not from getBestCodeCountry. A device in
     * Brazil with a non-Brazilian locale therefore gets the DEFAULT list, while a pt_BR locale
     * gets PTBR's list.
     */
    public static List<String> getServerUrlList(final Context c) {
        Server server = Server.getServer(getIsoCodeFromLocale(c, false));
        return server.getUrl();
    }

}
