/*
 * Base BaseAdapter for spinners that reads rows from a swappable Cursor. Unlike the RecyclerView
 * variant, it asks the cursor for its count on every call instead of caching it. swapCursor
 * returns the previous cursor without closing it.
 */
package com.dornevan.adapters;

import android.database.Cursor;
import android.widget.BaseAdapter;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SpinnerCursorAdapter extends BaseAdapter {
    private final String mItemIdColumn;

    private final AtomicReference<Cursor> mCursorRef;

    public SpinnerCursorAdapter(String itemIdColumn) {
        this.mItemIdColumn = itemIdColumn;
        mCursorRef = new AtomicReference<>();
    }

    public Cursor swapCursor(Cursor cursor) {
        final Cursor previous = mCursorRef.getAndSet(cursor);
        notifyDataSetChanged();
        return previous;
    }

    public Cursor getCursor() {
        return mCursorRef.get();
    }

    @Override
    public int getCount() {
        Cursor cursor = mCursorRef.get();
        // A null cursor counts as zero rows.
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        Cursor cursor = mCursorRef.get();
        // Returns -1 when the cursor is null or closed, the position is out of range, or the id
        // column is missing; otherwise it returns that row's id. The call also moves the cursor's
        // position as a side effect.
        return cursor == null || cursor.isClosed() || (!cursor.moveToPosition(position)) || cursor.getColumnIndex(mItemIdColumn) == -1 ? -1 : cursor.getLong(cursor.getColumnIndex(mItemIdColumn));
    }
}
