/*
 * Holds a row, column and element index with no setters. Equality compares all three values.
 * getCellIndex finds the array position of the first cell whose three values all match.
 */
package com.dornevan.security;

import androidx.annotation.NonNull;

public class SecurityMatrixCell {
    private int mRow;
    private int mColumn;
    private int mElement;

    public SecurityMatrixCell(int row, int column, int element) {
        mRow = row;
        mColumn = column;
        mElement = element;
    }

    public int getColumn() {
        return mColumn;
    }

    public int getElement() {
        return mElement;
    }

    public int getRow() {
        return mRow;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SecurityMatrixCell) {
            SecurityMatrixCell cell = (SecurityMatrixCell) obj;
            return getColumn() == cell.getColumn() && getRow() == cell.getRow() && getElement() == cell.getElement();
        }

        return false;
    }

    // Row as a letter, column and element as 1-based numbers, e.g. "A1 - 1"
    @NonNull
    @Override
    public String toString() {
        // 65 is the character code of 'A', so row 2 becomes 'C'. Row 2, column 0 and element 3
        // give "C1 - 4".
        return "" + (char) (getRow() + 65) + (getColumn() + 1) + " - " + (getElement() + 1);
    }

    /**
     * Scans from index 0 and stops at the first match. It returns -1 when no cell matches, which
     * includes an empty array.
     */
    public static int getCellIndex(SecurityMatrixCell[] cells, int row, int column, int element) {
        for (int i = 0, length = cells.length; i < length; i++) {
            if (cells[i].getRow() == row && cells[i].getColumn() == column && cells[i].getElement() == element) {
                return i;
            }
        }

        return -1;
    }
}
