/*
 * An AndroidX counterpart of the framework clear-data preference, built on
 * DialogXPreferenceQCompat, whose fragment forwards dialog callbacks back to this preference. The
 * confirmation buttons and message are attached in onPrepareDialogBuilder, and each button reports
 * its result straight to onDialogClosed. On a positive result the application's user data is wiped
 * through ActivityManager on KitKat and later, or through the package manager shell command on
 * older releases. Title and summary fall back to string resources when none are set.
 */
package com.dornevan.preferences.preference;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.R;
import com.dornevan.utils.LogUtils;

import java.io.IOException;

public class ClearApplicationDataXPreference extends DialogXPreferenceQCompat {

    public ClearApplicationDataXPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ClearApplicationDataXPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClearApplicationDataXPreference(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearApplicationDataXPreference(Context context) {
        super(context);
    }


    /**
     * Called directly by the button listeners below and also by the wrapped fragment; only a true
     * result triggers the wipe.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ActivityManager a = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
                if (a != null)
                    a.clearApplicationUserData();
            } else {
                String packageName = getContext().getPackageName();
                Runtime runtime = Runtime.getRuntime();
                try {
                    // Errors starting the process are logged at debug level and otherwise ignored.
                    runtime.exec("pm clear " + packageName);
                } catch (IOException e) {
                    LogUtils.d(getClass().toString(), e.toString());
                }
            }
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Super sets the dialog title first, using the dialog title or else getTitle, which falls
        // back to the resource title here.
        super.onPrepareDialogBuilder(builder);

        // These listeners replace any button listeners set earlier on the same builder, so a
        // button press calls this preference's onDialogClosed directly.
        builder.setPositiveButton(R.string.generic_yes, (dialog, which) -> {
            onDialogClosed(true);
        });
        builder.setNegativeButton(R.string.generic_cancel, (dialog, which) -> {
            onDialogClosed(false);
        });
        builder.setMessage(R.string.remove_data_message);
    }

    @Override
    public CharSequence getTitle() {
        CharSequence title = super.getTitle();
        // Only a null title is replaced.
        if (title == null) {
            title = getContext().getString(R.string.remove_data_title);
        }
        return title;
    }

    @Override
    public CharSequence getSummary() {
        CharSequence summary = super.getSummary();
        // Only a null summary is replaced.
        if (summary == null) {
            summary = getContext().getString(R.string.remove_data_summary);
        }
        return summary;
    }
}
