/*
 * Every move method funnels into moveToPosition, which stores the requested virtual position in
 * its own field and moves the wrapped cursor to that position modulo the real row count.
 * getPosition returns the virtual value, never the real row index.
 */
package com.dornevan.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Repeats the rows of a cursor without end, for a list that scrolls like a ticker: the count is
 * unbounded and position n reads row n modulo the real row count. An empty cursor stays empty.
 */
public class MyCircularCursor extends CursorWrapper {

	private int position = -1;

	public MyCircularCursor(Cursor cursor) {
		super(cursor);
	}

	private int getRealCount() {
		return super.getCount();
	}

	@Override
	public int getCount() {
		return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public boolean moveToPosition(int position) {
		int realCount = getRealCount();
		if (realCount == 0 || position < 0) {
			// For an empty cursor the position becomes 0; for a negative request it becomes -1,
			// before the first row. In both cases the wrapped cursor is parked before its first
			// row and false is returned.
			this.position = realCount == 0 ? 0 : -1;
			return super.moveToPosition(-1);
		}
		this.position = position;
		// Example: with 3 rows, moveToPosition(7) keeps 7 as the position and reads row 1, since 7
		// % 3 = 1.
		return super.moveToPosition(position % realCount);
	}

	@Override
	public boolean move(int offset) {
		return moveToPosition(position + offset);
	}

	@Override
	public boolean moveToFirst() {
		return moveToPosition(0);
	}

	@Override
	public boolean moveToNext() {
		return moveToPosition(position + 1);
	}

	@Override
	public boolean moveToPrevious() {
		return moveToPosition(position - 1);
	}
}
