/*
 * Keeps a process-wide ordered list of title segments. getCurrentTitle joins the non-empty
 * segments with " : ", so pushing "Home" then "Edit" gives "Home : Edit".
 */
package com.dornevan.utils;

import java.util.ArrayList;

public class TitleStack {
    private static ArrayList<String> titles = new ArrayList<String>();

    public synchronized static void push(String title) {
        titles.add(title);
    }

    /**
     * Removes only the most recent matching entry, so earlier duplicates stay. An unknown title
     * does nothing.
     */
    public synchronized static void pop(String title) {
        for (int i = titles.size() - 1; i >= 0; i--) {
            if (titles.get(i) != null && titles.get(i).equals(title)) {
                titles.remove(i);
                break;
            }
        }
    }

    public synchronized static String getCurrentTitle() {
        StringBuilder sb = new StringBuilder();
        for (String str : titles) {
            if (str != null && !str.equals("")) {
                if (sb.length() != 0)
                    sb.append(" : ");
                sb.append(str);
            }
        }
        return sb.toString();
    }

    public static void clear() {
        titles.clear();
    }
}
