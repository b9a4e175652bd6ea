// Stand-in for the Cyanea theme library (com.jaredrummler.cyanea): holds the app's primary and accent colours.
package com.jaredrummler.cyanea;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

/**
 * The theme colours, read once from the app's {@code cyanea_primary} and {@code cyanea_accent}
 * colour resources when {@link CyaneaApp} starts.
 */
public final class Cyanea {

    private static volatile Cyanea instance;

    /**
     * Fixed for the life of the process, while the real Cyanea lets an app change its colours at
     * run time through its editor.
     */
    private final int primary;
    private final int accent;

    private Cyanea(int primary, int accent) {
        this.primary = primary;
        this.accent = accent;
    }

    static void init(Context context) {
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        instance = new Cyanea(readColor(res, pkg, "cyanea_primary", Color.parseColor("#3F51B5")),
                readColor(res, pkg, "cyanea_accent", Color.parseColor("#FF4081")));
    }

    private static int readColor(Resources res, String pkg, String name, int fallback) {
        int id = res.getIdentifier(name, "color", pkg);
        return id != 0 ? res.getColor(id, null) : fallback;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /** @throws IllegalStateException before the application has started Cyanea */
    public static Cyanea getInstance() {
        Cyanea c = instance;
        if (c == null) {
            throw new IllegalStateException("Cyanea is not initialized: the Application must extend CyaneaApp");
        }
        return c;
    }

    public int getPrimary() {
        return primary;
    }

    public int getAccent() {
        return accent;
    }
}
