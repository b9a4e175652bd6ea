/*
 * Supplies a GridView with one freshly built ActionHolderView per action, sized to the grid's
 * column width and identified by the action's own id.
 */
package com.bravaren.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bravaren.dal.ActionHolder;
import com.bravaren.view.ActionHolderView;

import java.util.List;

/**
 * Grid adapter of actions: each cell is a square ActionHolderView as wide as the grid's column.
 */
public class ActionHolderViewAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept as given and read on every call, so changes to the caller's list reach the grid only
     * once it is told of them.
     */
    private final List<ActionHolder> actions;

    public ActionHolderViewAdapter(Context context, List<ActionHolder> actions) {
        this.context = context;
        this.actions = actions;
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public Object getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The action's id, so the grid's item ids follow the actions rather than their positions.
        return actions.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Before the grid is laid out its column width is 0, and the view keeps its layout's sizes.
        int size = parent instanceof GridView ? ((GridView) parent).getColumnWidth() : 0;
        // A new view each time: the view is built around its action and size.
        return new ActionHolderView(context, actions.get(position), size);
    }
}
