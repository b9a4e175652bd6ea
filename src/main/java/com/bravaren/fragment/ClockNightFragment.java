package com.bravaren.fragment;

/**
 * Night mode variant of ClockFragment.
 */
public class ClockNightFragment extends ClockFragment {

    @Override
    public boolean isNight() {
        return true;
    }
}
