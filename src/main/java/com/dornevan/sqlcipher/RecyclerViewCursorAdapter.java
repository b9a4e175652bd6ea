/*
 * Backs a RecyclerView with a SQLCipher cursor held in an AtomicReference. Rows become items
 * through a ToItemListener, and stable ids are read from a named column. Callers swap cursors in
 * and the adapter never closes them, so the returned old cursor is the caller's to close.
 */
package com.dornevan.sqlcipher;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicReference;

import net.sqlcipher.Cursor;

public abstract class RecyclerViewCursorAdapter<T extends RecyclerView.ViewHolder, Item> extends RecyclerView.Adapter<T> {
    private final ToItemListener<Item> toItemListener;
    private final String mItemIdColumn;
    private final AtomicReference<Cursor> mCursorRef;
    private int mCount = 0;

    public RecyclerViewCursorAdapter(String itemIdColumn, ToItemListener<Item> toItemListener) {
        mItemIdColumn = itemIdColumn;
        mCursorRef = new AtomicReference<>();
        mCount = 0;
        this.toItemListener = toItemListener;
    }

    public Cursor swapCursor(final Cursor cursor) {
        return swapCursor(cursor, (cursor == null) ? 0 : cursor.getCount());
    }

    /**
     * The count is cached here rather than read from the cursor on each getItemCount, so a caller
     * may pass a count that differs from the cursor's. notifyDataSetChanged then redraws every
     * row.
     */
    public Cursor swapCursor(Cursor cursor, int count) {
        Cursor oldCursor = mCursorRef.getAndSet(cursor);
        mCount = count;
        notifyDataSetChanged();
        return oldCursor;
    }

    protected Cursor getCursor() {
        return mCursorRef.get();
    }

    /**
     * Returns null when there is no cursor or the position lies outside its rows.
     */
    protected Item getItem(int position) {
        final Cursor cursor = getCursor();
        Item item = null;
        if (cursor != null && cursor.moveToPosition(position)) {
            item = toItemListener.toItem(cursor);
        }
        return item;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    /**
     * Falls back to the base adapter's id, RecyclerView.NO_ID, when the cursor is missing, closed
     * or cannot reach the position. Returns -1 when the id column is absent.
     */
    @Override
    public long getItemId(int position) {
        long itemId = 0;
        final Cursor cursor = mCursorRef.get();
        final boolean cursorNotExist = (cursor == null) || cursor.isClosed();
        if (cursorNotExist || !cursor.moveToPosition(position)) {
            itemId = super.getItemId(position);
        } else {
            itemId = -1;
            int columnIndex = cursor.getColumnIndex(mItemIdColumn);
            if (columnIndex != -1) {
                itemId = cursor.getLong(columnIndex);
            }
        }
        return itemId;
    }

    public interface ToItemListener<Item> {
        Item toItem(Cursor cursor);
    }

}
