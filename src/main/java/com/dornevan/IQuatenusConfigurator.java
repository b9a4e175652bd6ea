/*
 * Declares one method that configures the application from an Activity.
 */
package com.dornevan;

import android.app.Activity;

public interface IQuatenusConfigurator {

    void configApplication(Activity activity);
}
