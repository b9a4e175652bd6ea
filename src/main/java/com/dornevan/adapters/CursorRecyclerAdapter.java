/*
 * Adapts a CursorAdapter to RecyclerView: its newView creates each row view, and its bindView
 * fills that view after the cursor is moved to the row. The item count is cached at construction
 * and on swapCursor instead of being read live, so cursor changes made elsewhere show only after
 * the next swap. Item ids and stable-id support come from the wrapped CursorAdapter.
 */
package com.dornevan.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin RecyclerView.Adapter wrapper for a CursorAdapter
 */

public class CursorRecyclerAdapter extends RecyclerView.Adapter<CursorRecyclerAdapter.ViewHolder> {

  public static class ViewHolder	extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView)
    {
      super (itemView);
    }

  }

  private Context mContext;
  private CursorAdapter mCursorAdapter;
  private int count = 0;
  private int lastRenderedItemHeight;
  private int lastRenderedItemWidth;

  public CursorRecyclerAdapter(Context context, CursorAdapter cursorAdapter) {
    mContext = context;
    mCursorAdapter = cursorAdapter;

    lastRenderedItemHeight = 0;
    lastRenderedItemWidth = 0;

    count = (cursorAdapter != null) ? mCursorAdapter.getCount() : 0;
    // RecyclerView relies on getItemId below only when stable ids are enabled here.
    setHasStableIds(cursorAdapter.hasStableIds());
  }

  public Cursor swapCursor(Cursor cursor) {
    Cursor oldCursor = mCursorAdapter.swapCursor(cursor);
    // A null cursor gives a count of 0 without asking the adapter.
    count = (cursor == null) ? 0 : mCursorAdapter.getCount();
    notifyDataSetChanged();

    return oldCursor;
  }

  public int getItemCount() {
    return count;
  }

  public void onBindViewHolder(CursorRecyclerAdapter.ViewHolder holder, int position) {
    // bindView reads the cursor's current row, so the move has to come first.
    mCursorAdapter.getCursor().moveToPosition(position);
    mCursorAdapter.bindView(holder.itemView, mContext, mCursorAdapter.getCursor());
  }

  public CursorRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mCursorAdapter.newView(mContext, mCursorAdapter.getCursor(), parent);
    ViewHolder holder = new CursorRecyclerAdapter.ViewHolder(view);

    return holder;
  }

  public int getLastRenderedItemHeight() { return lastRenderedItemHeight; }
  public int getLastRenderedItemWidth() { return lastRenderedItemWidth; }
  public  CursorAdapter getCursorAdapter() { return mCursorAdapter; }

  @Override
  public long getItemId(int position) {
    return mCursorAdapter.getItemId(position);
  }
}
