/*
 * Stores a grid of short values over rows, columns and elements in one flat array and picks random
 * cells whose values can be asked for. get turns the three coordinates into a flat index, and
 * generateValidationCells uses its own Random to choose cells with distinct rows and columns.
 */
package com.dornevan.security;

import java.util.Random;

public class SecurityMatrix {

    private final short[] mData;

    private final int mNRows;
    private final int mNColumns;
    private final int mNElements;

    private final Random mRandom;

    public SecurityMatrix(int nRows, int nColumns, int nElements, short[] data) {
        mNRows = nRows;
        mNColumns = nColumns;
        mNElements = nElements;

        // Cloned, so later changes to the caller's array do not alter the matrix.
        mData = data.clone();

        // Cell selection uses this nanoTime-seeded Random, independent of how the data values were
        // produced.
        mRandom = new Random(System.nanoTime());
    }
    
    public short get(int row, int column, int element) {
        // Any out-of-range coordinate returns -1 instead of throwing.
        if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount() || element < 0 || element >= getElementCount())
            return -1;

        // Row-major index. In an 8 x 8 x 3 matrix, row 2, column 3, element 1 gives 2*24 + 3*3 + 1
        // = 58.
        int pos = row * mNColumns * mNElements + column * mNElements + element;
        // Also returns -1 when the data array is shorter than the dimensions imply.
        return pos >= 0 && pos < mData.length ? mData[pos] : -1;
    }

    public short get(SecurityMatrixCell securityMatrixCell) {
        return get(securityMatrixCell.getRow(), securityMatrixCell.getColumn(), securityMatrixCell.getElement());
    }

    public int getColumnCount() {
        return mNColumns;
    }

    public int getElementCount() {
        return mNElements;
    }

    public int getRowCount() {
        return mNRows;
    }

    /**
     * Every accepted cell uses a row and a column no earlier cell used. The loop can therefore
     * finish only when nCells is at most the smaller of the row and column counts. An nCells of 0
     * returns an empty array.
     */
    public SecurityMatrixCell[] generateValidationCells(int nCells) {
        SecurityMatrixCell[] securityMatrixCell = new SecurityMatrixCell[nCells];

        for (int i = 0; i < nCells; i++) {
            int row = mRandom.nextInt(getRowCount());
            int column = mRandom.nextInt(getColumnCount());
            int element = mRandom.nextInt(getElementCount());

            securityMatrixCell[i] = new SecurityMatrixCell(row, column, element);

            // A cell must not share its row or column with any earlier cell; otherwise retry this slot.
            boolean validCell = true;
            for (int k = 0; k < i; k++) {
                if (securityMatrixCell[i].getColumn() == securityMatrixCell[k].getColumn() ||
                        securityMatrixCell[i].getRow() == securityMatrixCell[k].getRow()) {
                    validCell = false;
                    break;
                }
            }

            if (!validCell) {
                i--;
            }
        }
        return securityMatrixCell;
    }
}
