/*
 * A changelog list row that gives its view type and builds its row view.
 */
package com.dornevan.changelog;

import android.view.LayoutInflater;
import android.view.View;

public interface ChangeLogItem {
    int getViewType();
    View getView(LayoutInflater inflater, View convertView);
}
