/*
 * Shows a list of icon-and-title rows in an AlertDialog and maps a tapped row back to the action
 * tag that was given when the item was added. Add items with addItem before calling createMenu,
 * because the adapter's list is the only store of items. The adapter builds each row as a TextView
 * with its icon on the left. Cancelling the dialog dismisses it through the activity's
 * managed-dialog id, so the activity drops it.
 */
package com.dornevan.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu shown as a dialog list of items with an icon and a title; picking one passes its action tag
 * to the listener. The owning activity shows it through showDialog(id) with the id given here,
 * returning createMenu from onCreateDialog.
 */
public class IconContextMenu implements DialogInterface.OnCancelListener {

    /**
     * Receives the actionTag given to addItem, not the row position.
     */
    public interface IconContextMenuOnClickListener {
        void onClick(int menuId);
    }

    private final Activity parentActivity;
    private final int dialogId;
    private final IconMenuAdapter menuAdapter;
    /**
     * May stay null; a tap then only closes the dialog.
     */
    private IconContextMenuOnClickListener clickHandler;

    public IconContextMenu(Activity parent, int id) {
        this.parentActivity = parent;
        this.dialogId = id;
        this.menuAdapter = new IconMenuAdapter();
    }

    public void addItem(Resources res, CharSequence title, int imageResourceId, int actionTag) {
        // The drawable is loaded now, when the item is added, not when its row is drawn.
        menuAdapter.items.add(new IconContextMenuItem(title, res.getDrawable(imageResourceId), actionTag));
    }

    public void setOnClickListener(IconContextMenuOnClickListener listener) {
        clickHandler = listener;
    }

    public Dialog createMenu(String menuTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setTitle(menuTitle);
        // which is the row position, so it indexes the same list the adapter draws from.
        builder.setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IconContextMenuItem item = menuAdapter.items.get(which);
                if (clickHandler != null) {
                    clickHandler.onClick(item.actionTag);
                }
            }
        });
        AlertDialog dialog = builder.create();
        // Only a cancel, by the back key or a touch outside the dialog, reaches onCancel. Picking
        // an item does not.
        dialog.setOnCancelListener(this);
        return dialog;
    }

    /**
     * A managed dialog stays with the activity after a cancel unless it is dismissed through it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            parentActivity.dismissDialog(dialogId);
        } catch (IllegalArgumentException e) {
            // Not shown through showDialog: nothing to dismiss.
        }
    }

    /**
     * Row data, fixed once built; the same drawable is used every time the row is shown.
     */
    private static class IconContextMenuItem {
        final CharSequence text;
        final Drawable image;
        final int actionTag;

        IconContextMenuItem(CharSequence text, Drawable image, int actionTag) {
            this.text = text;
            this.image = image;
            this.actionTag = actionTag;
        }
    }

    private class IconMenuAdapter extends BaseAdapter {
        /**
         * Filled by addItem and read by the adapter and the click handler. Positions follow the
         * order of insertion.
         */
        final List<IconContextMenuItem> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The action tag doubles as the row id, so two items with the same tag share an id.
            return items.get(position).actionTag;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it is a TextView. Every property is set again
            // below because a recycled row keeps the previous item's values.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parentActivity);
            IconContextMenuItem item = items.get(position);
            // 12 dp is used both for the row padding and for the gap between icon and text; at
            // density 3 it is 36 px.
            int padding = dp(12);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(dp(56));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setText(item.text);
            // Intrinsic bounds: the icon is drawn at its own size.
            row.setCompoundDrawablesWithIntrinsicBounds(item.image, null, null, null);
            row.setCompoundDrawablePadding(padding);
            return row;
        }

        /**
         * Converts dp to pixels at the activity's density and truncates the result; at density
         * 1.5, 12 gives 18 and 56 gives 84.
         */
        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    parentActivity.getResources().getDisplayMetrics());
        }
    }
}
