package com.bravaren.tablefixheaders.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * A TableAdapter is the interface between the model (your data) and the view
 * (the {@link TableFixHeaders}.
 */
public interface TableAdapter {

	/**
	 * @param row row of {@link View} to return. Note must be less than 
	 * {@link #getRowCount()}.
	 * @param column the column of the return value. Note must be less than 
	 * {@link #getColumnCount()}.
	 * @param convertView an view that may be reused. May be null.
	 * @param parent the future parent that this {@link View} will be attached to.
	 * Should not be null.
	 * @return The {@link View} containing the data for this cell.
	 */
	public View getView(int row, int column, View convertView, ViewGroup parent);

	/**
	 * types of views are shared between top, left, data. If one item has a type 
	 * not used by one of the other sections the generated views for these types 
	 * will be wasted. Try to reuse views when possible.
	 * @return The type of View that will be returned from getView
	 */
	public int getItemViewType(int row, int column);

	/**
	 * @return the number of different types of views your adapter uses 
	 */
	public int getViewTypeCount();
	
	/** 
	 * @return The number of rows in this adapter 
	 */
	public int getRowCount();
	
	/** 
	 * @return The number of columns in this adapter. 
	 */
	public int getColumnCount();
	
	/**
	 * Check {@link ListAdapter#registerDataSetObserver(DataSetObserver)}.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Check 
	 * {@link ListAdapter#unregisterDataSetObserver(DataSetObserver)}.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
	
	/** 
	 * @param column position of the column to get width of 
	 * @return Will return the desired width for the given data column.
	 */
	public int getWidth(int column);

	/**
	 * @param row position of the row to get height of
	 * @return Will return the desired height for the given data row.
	 */
	public int getHeight(int row);
	
	/**
	 * Type value meaning a cell's view is not to be recycled between item view types.
	 */
	public static final int IGNORE_ITEM_VIEW_TYPE = -1;

}
