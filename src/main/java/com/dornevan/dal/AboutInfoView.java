/*
 * Common contract for About list entries, each of which builds its own row view.
 */
package com.dornevan.dal;

import android.view.LayoutInflater;
import android.view.View;

public interface AboutInfoView {
    View getView(LayoutInflater mInflater, View mCurrentView);
}
