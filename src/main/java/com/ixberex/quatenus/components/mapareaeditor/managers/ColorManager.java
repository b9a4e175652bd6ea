/*
 * Turns color strings into "#RRGGBB" or "#40RRGGBB". Both forms come from parseColor, which
 * accepts six or eight hex digits with an optional '#' and otherwise returns "00000000". An
 * eight-digit value loses its first two digits.
 */
package com.ixberex.quatenus.components.mapareaeditor.managers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorManager {

    private final String COLOR_HEX_PATTERN = "^(#?[A-Fa-f0-9]{6}|#?[A-Fa-f0-9]{8})$";
    private final int DEFAULT_ALPHA = 64;

    public ColorManager() {
    }

    /**
     * "80FF0000" becomes "FF0000", then "#FF0000". Null becomes "00000000", then "#000000".
     */
    public String getAreaColor(String color) {
        StringBuilder areaColor = new StringBuilder(parseColor(color)); // RRGGBB or AARRGGBB
        if (areaColor.length() == 8) {
            areaColor = new StringBuilder(areaColor.substring(2));
        }
        if (!areaColor.toString().startsWith("#")) {
            areaColor.insert(0, "#");
        }
        return areaColor.toString();
    }

    /**
     * "#FF0000" loses its '#' and gets "#40" prefixed, giving "#40FF0000". Null gives "#40000000".
     */
    public String getAreaColorWithAlpha(String color) {
        StringBuilder areaColor = new StringBuilder(parseColor(color)); // RRGGBB or AARRGGBB
        if (areaColor.toString().startsWith("#")) {
            areaColor.deleteCharAt(0);
        }
        if (areaColor.length() == 8) {
            areaColor = new StringBuilder(areaColor.substring(2));
        }
        // 0x40 is DEFAULT_ALPHA in hex
        if (!areaColor.toString().startsWith("#40")) {
            areaColor.insert(0, "#40");
        }
        return areaColor.toString(); //#40RRGGBB
    }

    /**
     * A match returns the input unchanged, including any '#'.
     */
    private String parseColor(String color) {
        if (color == null || color.equals("")) {
            return "00000000";
        } else {
            Pattern pattern = Pattern.compile(COLOR_HEX_PATTERN);
            Matcher matcher = pattern.matcher(color);
            if (matcher.matches()) {
                return matcher.group();
            }
        }

        return "00000000";
    }


    /**
     * The argument is ignored; the result is always 64.
     */
    public int getAreaAlpha(String color) {
        return DEFAULT_ALPHA;
    }
}
