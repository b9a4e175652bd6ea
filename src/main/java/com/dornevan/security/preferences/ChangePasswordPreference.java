/*
 * A settings entry that opens ChangePasswordActivity when tapped instead of showing a dialog of
 * its own; the constructors only forward to DialogPreference.
 */
package com.dornevan.security.preferences;

import android.content.Context;
import android.content.Intent;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.dornevan.security.ui.ChangePasswordActivity;

public class ChangePasswordPreference extends DialogPreference {

    public ChangePasswordPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ChangePasswordPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChangePasswordPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangePasswordPreference(Context context) {
        super(context);
    }

    /**
     * Overriding onClick means DialogPreference's dialog is never shown from a tap, and the
     * activity starts from the preference's own context.
     */
    @Override
    protected void onClick() {
        Intent intent = new Intent(getContext(), ChangePasswordActivity.class);
        getContext().startActivity(intent);
    }
}
