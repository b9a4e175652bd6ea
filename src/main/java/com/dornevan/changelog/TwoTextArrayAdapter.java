/*
 * Feeds a list with changelog items, letting each item choose its row type and build its own row
 * view from one shared inflater.
 */
package com.dornevan.changelog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The changelog list: version headers and change lines, each row drawn by its item.
 */
public class TwoTextArrayAdapter extends ArrayAdapter<ChangeLogItem> {

    /**
     * getViewTypeCount counts these constants, so adding one also raises the number of view types
     * the list recycles separately.
     */
    public enum RowType {
        LIST_ITEM, HEADER_ITEM
    }

    private final LayoutInflater inflater;

    public TwoTextArrayAdapter(Context context, List<ChangeLogItem> items) {
        // Resource id 0 is passed because getView never inflates through ArrayAdapter's own
        // layout.
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Android requires a value from 0 to getViewTypeCount() minus one, that is 0 or 1 with the
        // two RowType constants.
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(inflater, convertView);
    }
}
