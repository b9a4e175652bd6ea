/*
 * Derives culture settings from the default Locale: a language-country tag, a numeric language id,
 * a date-time pattern and a language code. All except getCultureInfo look only at the first two
 * letters of the language. They recognise pt, es, fr and de, and give English-style defaults for
 * any other language.
 */
package com.dornevan.system;

import java.util.Locale;

public class QuatenusSystem {

    //************************************
    // Method: getCultureInfo
    // Access: public 
    // Returns: String
    //************************************
    public static String getCultureInfo() {
        String cultureInfo = "";
        // For example, language "pt" and country "BR" give "pt-BR". An empty country gives "pt-".
        cultureInfo = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();

        // The comparison is lowercased, so case does not matter. The listed Portuguese variants
        // collapse to "pt-PT", while any other tag, such as pt-BR, is returned unchanged.
        if (cultureInfo.toLowerCase().equals("pt-ao") || cultureInfo.toLowerCase().equals("pt-mz")
                || cultureInfo.toLowerCase().equals("pt-cv") || cultureInfo.toLowerCase().equals("pt-gw")
                || cultureInfo.toLowerCase().equals("pt-mo") || cultureInfo.toLowerCase().equals("pt-st")
                || cultureInfo.toLowerCase().equals("pt-tl")) {
            cultureInfo = "pt-PT";
        }

        return cultureInfo;
    }


    //************************************
    // Method: getCultureInfoId
    // Access: public 
    // Returns: int
    // Qualifier: 0 = português
    //************************************
    public static int getCultureInfoId() {
        // 1 is returned for every language not listed, the same set that getCultureLanguage maps
        // to "en".
        int cultureInfoId = 1;
        // Only the first two letters count, so a three-letter code is cut to its first two.
        String lang = Locale.getDefault().getLanguage().toString().toLowerCase(Locale.US).substring(0, 2);

        switch (lang) {
            case "pt":
                cultureInfoId = 0;
                break;

            case "es":
                cultureInfoId = 2;
                break;

            case "fr":
                cultureInfoId = 3;
                break;

            case "de":
                cultureInfoId = 4;
                break;
        }

        return cultureInfoId;
    }

    //************************************
    // Method: getDateTimeFormatFromCulture
    // Access: public 
    // Returns: String
    //************************************
    public static String getDateTimeFormatFromCulture() {
        // Month-first is the default. All four recognised languages switch to day-first.
        String dateTimeFormat = "MM/dd/yyyy HH:mm:ss";
        String lang = Locale.getDefault().getLanguage().toString().toLowerCase(Locale.US).substring(0, 2);

        switch (lang) {
            case "pt":
                dateTimeFormat = "dd/MM/yyyy HH:mm:ss";
                break;

            case "es":
                dateTimeFormat = "dd/MM/yyyy HH:mm:ss";
                break;

            case "fr":
                dateTimeFormat = "dd/MM/yyyy HH:mm:ss";
                break;

            case "de":
                dateTimeFormat = "dd/MM/yyyy HH:mm:ss";
                break;
        }

        return dateTimeFormat;
    }

    public static String getCultureLanguage() {
        // Returns the two-letter prefix for pt, es, fr or de, and "en" for every other language.
        String lang = Locale.getDefault().getLanguage().toString().toLowerCase(Locale.US).substring(0, 2);
        if (lang.equals("pt")) {
            lang = "pt";
        } else if (lang.equals("es")) {
            lang = "es";
        } else if (lang.equals("fr")) {
            lang = "fr";
        } else if (lang.equals("de")) {
            lang = "de";
        } else {
            lang = "en";
        }

        return lang;
    }
}
