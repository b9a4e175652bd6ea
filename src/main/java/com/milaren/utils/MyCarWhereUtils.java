/*
 * Turns a duration text with an optional day part into whole seconds.
 */
package com.milaren.utils;

import java.util.StringTokenizer;

public class MyCarWhereUtils {

    /**
     * Tokens split on both 'd' and space: "1d 02:30:15.7" gives "1" (86400 s) and "02:30:15.7"
     * (7200 + 1800 + 15). The total is 95415, with the fractional seconds floored. Text without
     * exactly three colon parts adds nothing, so unrecognized shapes return 0. Non-numeric parts
     * throw NumberFormatException.
     */
    public static int calcDriveTime(final String time) {
        int result = 0;
        String iDays = time.trim();
        StringTokenizer stTok = new StringTokenizer(iDays, "d ");
        if (stTok.countTokens() == 2) {
            result += Integer.parseInt(stTok.nextToken()) * 24 * 60 * 60;
            iDays = stTok.nextToken();
        }
        stTok = new StringTokenizer(iDays, ":");
        if (stTok.countTokens() == 3) {
            result += Integer.parseInt(stTok.nextToken()) * 60 * 60;
            result += Integer.parseInt(stTok.nextToken()) * 60;
            result += (int) Math.floor((Double.parseDouble(stTok.nextToken())));
        }
        return result;
    }

}
