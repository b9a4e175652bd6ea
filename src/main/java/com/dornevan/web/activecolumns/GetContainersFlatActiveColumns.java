package com.dornevan.web.activecolumns;

import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.utils.Constants;
import com.dornevan.utils.ObjectTypeParseUtils;
import com.dornevan.web.dal.GetContainersFlatResult;

import org.apache.commons.lang3.StringUtils;

/**
 * ContainersFlat WS Active Columns:<br><br>
 * 
 * Contains the active columns accessible by the WS
 */
public enum GetContainersFlatActiveColumns {
	
	/**
	 * Placeholder with no bit and no tag; it reads as an empty string and leaves the result
	 * unchanged when set.
	 */
	NONE(0, 0l, "") {
		
		@Override
		public String getColumn(GetContainersFlatResult result) {
			return "";
		}
		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult o, String column) {
			return o;
		}
		
	},
	/**
	 * Bits double per column (1, 2, 4, 8...) so that several active columns can be ORed into one
	 * long mask.
	 */
	ContainerId(1, 1l, "a") {
		
		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult o, String column) {
			// Text that does not parse as an int stores -1, the same value a result has before any
			// id is set.
			return o.setContainerId(ObjectTypeParseUtils.getAsInt(column, -1));
		}
		@Override
		public String getColumn(GetContainersFlatResult result) {
			return String.valueOf(result.getContainerId());
		}
		
	},
	Code(1, 2l, "b") {

		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult o, String column) {
			return o.setCode(column);
		}
		@Override
		public String getColumn(GetContainersFlatResult result) {
			return result.getCode();
		}
		
	},
	Description(1, 4l, "c") {

		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult o, String column) {
			return o.setDescription(column);
		}
		@Override
		public String getColumn(GetContainersFlatResult result) {
			return result.getDescription();
		}
		
	},
	/**
	 * A node path such as "/a/b/" gives level 2 and parent "/a/", and the full path is stored as
	 * the container node.
	 */
	ContainerNode(1, 8l, "d") {
		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult o, String column) {
			if (column != null) {
				// Level is the separator count minus one, so a path with no separator gets level
				// -1.
				o.setLevel(StringUtils.countMatches(column, NODE_SEPARATOR) - 1);
				// String.split drops trailing empty strings, so "/a/b/" splits into "", "a", "b"
				// and the last part kept is the node's own name.
				final String[] strSplitArr = column.split(String.valueOf(NODE_SEPARATOR));
				final int limit = strSplitArr.length -1;
				String parentLocationNode = "";
				// Joins every part except the last, which rebuilds the parent path together with
				// its trailing separator.
				for(int i=0; i<limit; i++){
					parentLocationNode += strSplitArr[i] + NODE_SEPARATOR;
				}
				o.setParentContainerNode(parentLocationNode);
			}
			return o.setContainerNode(column);
		}
		@Override
		public String getColumn(GetContainersFlatResult result) {
			return result.getContainerNode();
		}
		
	},
	Notes(1, 16l, "e") {

		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult o, String column) {
			return o.setNotes(column);
		}
		@Override
		public String getColumn(GetContainersFlatResult result) {
			return result.getNotes();
		}
		
	},
	CompanyId(1, 32l, "f") {

		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult o, String column) {
			// Integer.valueOf throws NumberFormatException on null or non-numeric text; there is
			// no default here, unlike ContainerId.
			return o.setCompanyId(Integer.valueOf(column));
		}
		@Override
		public String getColumn(GetContainersFlatResult result) {
			return String.valueOf(result.getCompanyId());
		}
		
	},
	IsAuthorized(1, 64l, "g") {

		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult o, String column) {
			// Boolean.valueOf yields true only for "true" in any letter case; null or any other
			// text gives false.
			return o.setIsAuthorized(Boolean.valueOf(column));
		}
		@Override
		public String getColumn(GetContainersFlatResult result) {
			// A flag that was never set (the result starts it as null) is written as false.
			return Boolean.TRUE.equals(result.isAuthorized()) ? "true" : "false";
		}
		
	},
	/**
	 * Long.MIN_VALUE sets only the sign bit, which no single column above uses.
	 */
	ALL(0, Long.MIN_VALUE, "all") {

		@Override
		public String getColumn(GetContainersFlatResult result) {
			return "all";
		}
		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult o, String column) {
			return o;
		}
		
	};
	
	/**
	 * Sized to the number of constants, so every tag name can stay cached at the same time.
	 */
	private static final ExpiringLruCache<String, GetContainersFlatActiveColumns> mCache = new ExpiringLruCache<String, GetContainersFlatActiveColumns>(GetContainersFlatActiveColumns.values().length, Constants.DEFAULT_CACHE_TTL);
	
	public static final char NODE_SEPARATOR = '/';
	
	private final int mColumnsNumber; 
	private final long mBit;
	private final String mName;
	
	private GetContainersFlatActiveColumns(int columnsNumber, long bit, String name) {
		mColumnsNumber = columnsNumber; 
		mBit = bit;
		mName = name;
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
	 * Facility method to parse a name to column
	 * 
	 * @param name partial column name (1 char)
	 * @return GetContainersFlatActiveColumns an GetContainersFlatActiveColumns instance, NULL otherwise
	 */
	public static GetContainersFlatActiveColumns from(String name) {
		GetContainersFlatActiveColumns aColumn = mCache.get(name);
		if (aColumn==null) {
			// On a miss, a linear scan over values(); a name that matches no constant returns null
			// and is not cached.
			for (GetContainersFlatActiveColumns aColumnIn : values()) {
				if (aColumnIn.getName().equals(name)) {
					aColumn = aColumnIn;
					mCache.put(name, aColumnIn);
					break;
				}
			}
			
		} else {
			// Putting a hit back again refreshes its place in the LRU cache.
			mCache.put(aColumn.getName(), aColumn);
		}
		return aColumn;
	}

	public abstract String getColumn(GetContainersFlatResult result);
	
	public abstract GetContainersFlatResult setColumn(GetContainersFlatResult o, String column);
}
