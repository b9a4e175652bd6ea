/*
 * Lets a preference expose its fragment, typed as whatever Fragment subtype the caller assigns it
 * to.
 */
package com.dornevan.preferences.preference;

import androidx.fragment.app.Fragment;

public interface XPreferenceWithFragment
{
    /**
     * The caller's chosen T is unchecked, so a wrong choice throws ClassCastException at runtime.
     */
    public <T extends Fragment> T getPreferenceFragment();
}
