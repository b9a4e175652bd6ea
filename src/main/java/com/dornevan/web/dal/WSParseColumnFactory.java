package com.dornevan.web.dal;

import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.utils.Constants;

/**
 * An abstract class to be used in wrapping WS Active Columns
 * to {@link WSParseColumn} which is the abstraction of an active columns enum
 */
public abstract class WSParseColumnFactory {

	private final ExpiringLruCache<String, WSParseColumn> mCache;

	/**
	 * @param cacheSize
	 */
	public WSParseColumnFactory(int cacheSize) {
		this(cacheSize, Constants.DEFAULT_CACHE_TTL);
	}
	
	/**
	 * @param cacheSize
	 * @param ttl
	 */
	public WSParseColumnFactory(int cacheSize, long ttl) {
		mCache = new ExpiringLruCache<String, WSParseColumn>(cacheSize, ttl);
	}
	
	/**
	 * Lookup in the {@link WSParseColumn} cache by name, return {@link WSParseColumn} if found, else call {@link #newFrom(String)}.
	 * <br>
	 * The cache is a LRU. 
	 * <br>
	 * A replay and re-order is performed if cache hit
	 * 
	 * @param coulumnName a 1 char string from the predefined 
	 * ws active columns
	 * 
	 * @return {@link WSParseColumn}
	 */
	public WSParseColumn from(String coulumnName) {
		WSParseColumn column = mCache.get(coulumnName);
		// A miss builds the column through newFrom and caches whatever it returns, null included.
		if (column==null) {
			column = newFrom(coulumnName);
			mCache.put(coulumnName, column);
		} else {
			// replay to ensure sort order
			mCache.put(column.getName(), column);
		}
		return column;
	}

	/**
	 * Parse a 1 char string to an ActiveColumn
	 * 
	 * @param coulumnName a 1 char string from the predefined 
	 * ws active columns
	 * 
	 * @return {@link WSParseColumn}
	 */
	protected abstract WSParseColumn newFrom(String coulumnName);
	
	/**
	 * WS Active Columns:<br><br>
	 * 
	 * Contains the active columns accessible by the WS.
	 * The {@link WSParseColumn} acts as an abstraction of an
	 * active columns enum and provides the enum required functionality
	 * 
	 */
	public abstract class WSParseColumn<T> {

		private final int mColumnsNumber; 
		private final long mBit;
		private final String mName;
		
		/**
		 * @param columnsNumber
		 * @param bit
		 * @param name
		 */
		protected WSParseColumn(int columnsNumber, long bit, String name) {
			this.mColumnsNumber = columnsNumber; 
			this.mBit = bit;
			this.mName = name;
		}

		/**
		 * Facility method to get the bitwise operator of the specified column
		 * 
		 * @return long bitwise operator
		 */
		public long getBit() {
			return mBit;
		}

		/**
		 * Facility method to get the column name of the specified column
		 * 
		 * @return String column name (partial name)
		 */
		public String getName() {
			return mName;
		}

		/**
		 * Facility method to get the number of columns of the specified column
		 * 
		 * @return int number of columns
		 */
		public int getColumnsNumber() {
			return mColumnsNumber;
		}

		/**
		 * Set a column on the parsed object of type 'T'
		 * 
		 * @param o
		 * @param col
		 * @return T
		 */
		public abstract T setColumn(T o, String col);
		
	}
	
}
