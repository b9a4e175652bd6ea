/*
 * Closes itself as soon as it is created, also removing its task from the recent-apps list where
 * the platform allows.
 */
package com.dornevan.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class ClearFromRecentsActivity extends QuatenusRootActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ClearRecent", getApplicationContext().getPackageName());
        // finishAndRemoveTask exists only from API 21; older versions can only finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }
}
