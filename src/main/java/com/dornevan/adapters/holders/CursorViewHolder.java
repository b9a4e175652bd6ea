/*
 * Base ViewHolder whose subclasses fill their views from the Cursor row passed to populate.
 */
package com.dornevan.adapters.holders;

import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorViewHolder extends RecyclerView.ViewHolder {
    public CursorViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void populate(Cursor dataCursor);
}
