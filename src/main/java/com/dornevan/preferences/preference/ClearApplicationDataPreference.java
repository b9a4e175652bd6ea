/*
 * A framework dialog preference that asks for confirmation and, on a positive answer, wipes the
 * application's user data. showDialog fills in the button texts and message just before the base
 * class builds the dialog, and onDialogClosed acts on the user's answer. On KitKat and later the
 * wipe goes through ActivityManager; older releases fall back to the package manager's shell
 * command. Title and summary fall back to string resources when none are set.
 */
package com.dornevan.preferences.preference;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.dornevan.R;

import java.io.IOException;

public class ClearApplicationDataPreference extends DialogPreference {

    public ClearApplicationDataPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ClearApplicationDataPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClearApplicationDataPreference(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }



    public ClearApplicationDataPreference(Context context) {
        super(context);
    }


    /**
     * A negative result leaves everything untouched; a null ActivityManager from the system
     * service lookup also silently skips the wipe.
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
                // A failure to start the shell command is only logged at debug level, so the user
                // gets no feedback that nothing was cleared.
                try {
                    runtime.exec("pm clear " + packageName);
                } catch (IOException e) {
                    com.dornevan.utils.LogUtils.d(getClass().toString(), e.toString());
                }
            }
        }
    }

    /**
     * Set on every show, so these texts override any button texts or message given in XML; they
     * must be set before super builds the dialog.
     */
    @Override
    protected void showDialog(Bundle state) {
        setPositiveButtonText(R.string.generic_yes);
        setNegativeButtonText(R.string.generic_cancel);
        setDialogMessage(R.string.remove_data_message);

        super.showDialog(state);
    }

    @Override
    public CharSequence getTitle() {
        CharSequence title = super.getTitle();
        // The fallback applies only to a null title; an empty title set in XML is returned as is.
        if (title == null) {
            title = getContext().getString(R.string.remove_data_title);
        }
        return title;
    }

    @Override
    public CharSequence getSummary() {
        CharSequence summary = super.getSummary();
        // Same rule as the title: only a null summary is replaced by the resource string.
        if (summary == null) {
            summary = getContext().getString(R.string.remove_data_summary);
        }
        return summary;
    }
}
