/*
 * Keeps one process-wide Context in a static field; getAppContext returns null until setAppContext
 * has been called.
 */
package com.dornevan.dal;

import android.content.Context;

public class ApplicationContextWrapper {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        ApplicationContextWrapper.appContext = appContext;
    }
}
