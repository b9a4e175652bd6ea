/*
 * Static shortcuts to the shared ApplicationPreferences singleton, with or without a Context.
 */
package com.dornevan.preferences;

import android.content.Context;

public class AppPrefs
{
    public static ApplicationPreferences get() { return ApplicationPreferences.getInstance(); }

    public static ApplicationPreferences get(Context pContext) { return ApplicationPreferences.getInstance(pContext);  }
}
