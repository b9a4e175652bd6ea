package com.dornevan.adapters;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A Cursor-based RecyclerView Adapter that does not extend CursorAdapter
 * */

public abstract class CustomRecyclerViewCursorAdapter<T extends RecyclerView.ViewHolder, Item>
    extends RecyclerView.Adapter<T> {

  public interface ToItemListener<Item> {

    Item toItem(Cursor cursor);

  }

  private final String mItemIdColumn;
  /**
   * Held in an AtomicReference so a swap and its read of the old cursor happen in one step.
   */
  private final AtomicReference<Cursor> mCursorRef;
  private final ToItemListener<Item> toItemListener;
  /**
   * Comes from the caller or cursor.getCount(); it must match the cursor or binding runs past the
   * end.
   */
  private int mCount;

  public CustomRecyclerViewCursorAdapter(String itemIdColumn)
  {
    this(itemIdColumn, null);
  }

  public CustomRecyclerViewCursorAdapter(String itemIdColumn, ToItemListener<Item> toItemListener)
  {
    super();
    mItemIdColumn = itemIdColumn;
    mCursorRef = new AtomicReference<>();
    mCount = 0;
    this.toItemListener = toItemListener;
  }

  /**
   * Replaces or takes away a cursor. Calls notifyDatasetChanged when changing cursor (null removes
   * the cursor).
   * Be aware that this will not close the old cursor (caller has to do that). This methods returns
   * the old cursor.
   */
  public Cursor swapCursor(Cursor cursor)
  {
    // A null cursor counts as 0 items.
    return swapCursor(cursor, cursor == null ? 0 : cursor.getCount());
  }

  /**
   * Sometimes you know the cursor's size: just pass it and the adapter will not call getCount()
   * on the cursor.
   * Use this method carefully (counts of cursor and reported count of the cursor must match).
   * You can pass 0 for a null cursor or when you change the cursor (so the cursor is deinitialized).
   */
  public Cursor swapCursor(Cursor cursor, int count)
  {
    // The returned cursor is not closed here; the caller owns it.
    final Cursor old = mCursorRef.getAndSet(cursor);
    mCount = count;
    notifyDataSetChanged();
    return old;
  }

  protected Cursor getCursor()
  {
    return mCursorRef.get();
  }

  @Override public int getItemCount()
  {
    return mCount;
  }

  @Override
  public long getItemId(final int position)
  {
    long id = -1;
    final Cursor cursor = mCursorRef.get();
    // With no usable row it falls back to the default item id.
    if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position))
    {
      return super.getItemId(position);
    }
    else
    {
      final int idIndex = cursor.getColumnIndex(mItemIdColumn);
      // If the id column is absent, every row reports -1.
      if (idIndex != -1)
      {
        id = cursor.getLong(idIndex);
      }
      return id;
    }
  }

  /**
   * Gets a strong-typed item.
   * This method will always move the cursor to the desired position.
   * Implementation: Creates a strong-typed item from data in the cursor.
   */
  protected Item getItem(final int position)
  {
    if (toItemListener != null)
    {
      final Cursor cursor = getCursor();
      // Returns null when there is no listener, the cursor is null or closed, or the position is
      // out of range.
      if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position))
      {
        return toItemListener.toItem(cursor);
      }
    }
    return null;
  }
}
