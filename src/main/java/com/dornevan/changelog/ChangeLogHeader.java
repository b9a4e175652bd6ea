/*
 * A changelog header row that shows the version name in bold. Its view type is the HEADER_ITEM
 * ordinal, so the list reuses only header views for header rows.
 */
package com.dornevan.changelog;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Changelog row naming the version whose change lines follow it.
 */
public class ChangeLogHeader implements ChangeLogItem {
    private final String versionName;

    public ChangeLogHeader(final String versionName) {
        this.versionName = versionName;
    }

    @Override
    public int getViewType() {
        return TwoTextArrayAdapter.RowType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // A recycled view is reused as it is; otherwise the platform's single-line list item is
        // inflated.
        View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, null);
        TextView text = view.findViewById(android.R.id.text1);
        text.setText(versionName);
        // The bold typeface is set on every bind, so a recycled view always shows bold text.
        text.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }
}
