/*
 * Base RecyclerView adapter that reads its rows from a Cursor held in an AtomicReference, so a
 * reader always sees one whole reference while another thread swaps it. swapCursor stores the new
 * cursor and an item count, notifies observers and returns the previous cursor without closing it,
 * so closing is left to the caller. Subclasses read rows through getCursor, and getItemId reads
 * the id column named at construction.
 */
package com.dornevan.adapters;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicReference;

public abstract class RecyclerViewCursorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private final String mItemIdColumn;

    private final AtomicReference<Cursor> mCursorRef;

    /**
     * The count is cached when the cursor is swapped, so getItemCount never touches the cursor. A
     * caller-supplied count may differ from the cursor's own row count.
     */
    private int mCount;

    public RecyclerViewCursorAdapter(String itemIdColumn) {
        this.mItemIdColumn = itemIdColumn;
        mCursorRef = new AtomicReference<>();
        mCount = 0;
    }

    public Cursor swapCursor(Cursor cursor) {
        return swapCursor(cursor, cursor == null ? 0 : cursor.getCount());
    }

    public Cursor swapCursor(Cursor cursor, int count) {
        final Cursor previous = mCursorRef.getAndSet(cursor);
        mCount = count;
        notifyDataSetChanged();
        return previous;
    }

    protected Cursor getCursor() {
        return mCursorRef.get();
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public long getItemId(int position) {
        long itemId;
        Cursor cursor = mCursorRef.get();
        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
            int idColumn = cursor.getColumnIndex(mItemIdColumn);
            // A missing id column gives -1. A null or closed cursor, or a position the cursor
            // can't reach, falls back to the superclass id (RecyclerView.NO_ID unless overridden).
            itemId = idColumn != -1 ? cursor.getLong(idColumn) : -1;
        } else {
            itemId = super.getItemId(position);
        }
        return itemId;
    }
}
