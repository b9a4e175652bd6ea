/*
 * Static helpers that convert between primitive arrays, boxed collections, delimited strings and
 * JSON arrays, and that cut arrays into fixed-size chunks. Nothing is shared but the log tag. Null
 * handling differs by method: join, the string splitters, the list and set builders and both
 * toIntArray methods treat null as empty, while the rest expect non-null input.
 */
package com.dornevan.utils;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class ArrayUtils {

	/**
	 * Tag for the debug messages logged when a token in split or splitLong fails to parse.
	 */
	private static final String LOG_TAG = "ArrayUtils";

	private ArrayUtils() {}
	
	/**
	 * Converts through toIntArray, so a null collection gives an empty string, then joins in
	 * iteration order.
	 */
	public static <T> String join(String delim, Collection<Integer> from) {
		int[] values = toIntArray(from);
		StringBuilder s = new StringBuilder();
		if (values != null && values.length > 0) {
			s.append(values[0]);
			for (int i = 1, sz = values.length; i < sz; i++) {
				s.append(delim).append(values[i]);
			}
		}
		return s.toString();
	}
	
	/**
	 * Each join overload writes the first element, then a delimiter before every later one, so
	 * there is no trailing delimiter; null or empty input gives an empty string. Example: delim ",
	 * " with {1, 2, 3} gives "1, 2, 3".
	 */
	public static <T> String join(String delim, T[] values) {
		StringBuilder s = new StringBuilder();
		if (values != null && values.length > 0) {
			s.append(values[0]);
			for (int i = 1, sz = values.length; i < sz; i++) {
				s.append(delim).append(values[i]);
			}
		}
		return s.toString();
	}

	public static String join(String delim, int[] values) {
		StringBuilder s = new StringBuilder();
		if (values != null && values.length > 0) {
			s.append(values[0]);
			for (int i = 1, sz = values.length; i < sz; i++) {
				s.append(delim).append(values[i]);
			}
		}
		return s.toString();
	}

	public static String join(String delim, String[] values) {
		StringBuilder s = new StringBuilder();
		if (values != null && values.length > 0) {
			s.append(values[0]);
			for (int i = 1, sz = values.length; i < sz; i++) {
				s.append(delim).append(values[i]);
			}
		}
		return s.toString();
	}

	public static String join(String delim, long[] values) {
		StringBuilder s = new StringBuilder();
		if (values != null && values.length > 0) {
			s.append(values[0]);
			for (int i = 1, sz = values.length; i < sz; i++) {
				s.append(delim).append(values[i]);
			}
		}
		return s.toString();
	}

	/**
	 * Cuts the array into ceil(length / partitionSize) copies, the last one shorter when the
	 * length isn't a multiple; partitionSize must be positive. Example: 10 ints with partitionSize
	 * 4 give size 2 plus a fraction, so three parts covering indexes 0-3, 4-7 and 8-9.
	 */
	public static int[][] split(int[] array, int partitionSize) {
		int size = array.length / partitionSize;
		boolean hasFraction = (array.length % partitionSize) != 0;
		int[][] parts = new int[hasFraction ? size + 1 : size][];
		for (int i = 0, sz = parts.length; i < sz; i++) {
			// The end index is clamped to the array length so the last copy stops at the final
			// element.
			parts[i] = Arrays.copyOfRange(array, i * partitionSize, (i + 1) * partitionSize >= array.length ? array.length
																											: (i + 1) * partitionSize);
		}
		return parts;
	}

	public static char[][] split(char[] array, int partitionSize) {
		int size = array.length / partitionSize;
		boolean hasFraction = (array.length % partitionSize) != 0;
		char[][] parts = new char[hasFraction ? size + 1 : size][];
		for (int i = 0, sz = parts.length; i < sz; i++) {
			parts[i] = Arrays.copyOfRange(array, i * partitionSize, (i + 1) * partitionSize >= array.length ? array.length
																											: (i + 1) * partitionSize);
		}
		return parts;
	}

	public static long[][] split(long[] array, int partitionSize) {
		int size = array.length / partitionSize;
		boolean hasFraction = (array.length % partitionSize) != 0;
		long[][] parts = new long[hasFraction ? size + 1 : size][];
		for (int i = 0, sz = parts.length; i < sz; i++) {
			parts[i] = Arrays.copyOfRange(array, i * partitionSize, (i + 1) * partitionSize >= array.length ? array.length
																											: (i + 1) * partitionSize);
		}
		return parts;
	}

	@SuppressWarnings("unchecked")
	public static <T> T[][] split(T[] array, int partitionSize) {
		// This zero-length outer array is what comes back when the input has no elements.
		T[][] parts = (T[][]) Array.newInstance(array.getClass(), 0);
		if (array != null && array.length > 0) {
			int size = array.length / partitionSize;
			boolean hasFraction = (array.length % partitionSize) != 0;
			// The component type is taken from the input array's runtime component type, so every
			// chunk copy can be stored in the outer array.
			parts = (T[][]) Array.newInstance(array.getClass().getComponentType(), hasFraction ? size + 1 : size, 0);
			for (int i = 0, sz = parts.length; i < sz; i++) {
				parts[i] = Arrays.copyOfRange(array, i * partitionSize, (i + 1) * partitionSize >= array.length ? array.length
																												: (i + 1) * partitionSize);
			}
		}
		return parts;
	}

	/**
	 * Splits on the regex, trims each token and parses it; a token that fails to parse is logged
	 * and dropped instead of failing the call. Example: "1, x,3" split on "," gives {1, 3}. Empty
	 * or null values, or a null regex, give an empty array.
	 */
	public static int[] split(String values, String regex) {
		int[] ids;
		if(!TextUtils.isEmpty(values) && regex != null){
			List<Integer> list = new ArrayList<Integer>();
			String[] strings = values.split(regex);
			for(String s : strings){
				try{
					list.add(Integer.parseInt(s.trim()));
				} catch(NumberFormatException nfe){
					LogUtils.d(LOG_TAG, nfe.toString());
				}
			}
			ids = new int[list.size()];
			for(int i = 0, sz = list.size(); i < sz; i++){
				ids[i] = list.get(i);
			}
		} else {
			ids = new int[0];
		}
		return ids;
	}

	/**
	 * Same steps as the int version but parses longs, so values beyond the int range are kept.
	 */
	public static long[] splitLong(String values, String regex) {
		long[] ids;
		if(!TextUtils.isEmpty(values) && regex != null){
			List<Long> list = new ArrayList<Long>();
			String[] strings = values.split(regex);
			for(String s : strings){
				try{
					list.add(Long.parseLong(s.trim()));
				} catch(NumberFormatException nfe){
					LogUtils.d(LOG_TAG, nfe.toString());
				}
			}
			ids = new long[list.size()];
			for(int i = 0, sz = list.size(); i < sz; i++){
				ids[i] = list.get(i);
			}
		} else {
			ids = new long[0];
		}
		return ids;
	}

	public static List<Long> longListFromArray(long[] array) {
		List<Long> list = new ArrayList<Long>();
		if (array == null) return list;
		for (long id : array) {
			list.add(id);
		}
		return list;
	}

	/**
	 * Duplicates collapse and the set keeps no order; a null array gives an empty set, as in the
	 * three other list and set builders here.
	 */
	public static Set<Long> longSetFromArray(long[] array) {
		Set<Long> set = new HashSet<Long>();
		if (array == null) return set;
		for (long id : array) {
			set.add(id);
		}
		return set;
	}

	public static List<Integer> intListFromArray(int[] array) {
		List<Integer> list = new ArrayList<Integer>();
		if (array == null) return list;
		for (int id : array) {
			list.add(id);
		}
		return list;
	}

	public static Set<Integer> intSetFromArray(int[] array) {
		Set<Integer> set = new HashSet<Integer>();
		if (array == null) return set;
		for (int id : array) {
			set.add(id);
		}
		return set;
	}

	/**
	 * Copies in the collection's iteration order; a null collection gives an empty array.
	 */
	public static int[] toIntArray(Collection<Integer> integerCollection){
		int[] array;
		if(integerCollection != null){
			array = new int[integerCollection.size()];

			int index = 0;
			Iterator<Integer> iterator = integerCollection.iterator();
			while(iterator.hasNext()){
				array[index] = iterator.next();
				index++;
			}
		} else {
			array = new int[0];
		}
		return array;
	}

	/**
	 * Unlike toIntArray, longs must be non-null, and each element is unboxed, so a null element
	 * throws.
	 */
	public static long[] toLongArray(Collection<Long> longs){
		long[] array = new long[longs.size()];
		int index = 0;
		for(long item : longs){
			array[index] = item;
			index++;
		}

		return array;
	}

	/**
	 * Widens each int to a boxed Long in iteration order; the collection must be non-null.
	 */
	public static Long[] intCollectionToLongArray(Collection<Integer> integerCollection) {
		Long[] longs = new Long[integerCollection.size()];
		int index = 0;
		for(int item : integerCollection){
			longs[index] = (long)item;
			index++;
		}

		return longs;
	}

	public static Integer[] toIntegerArray(int[] array){
		Integer[] integers = new Integer[array.length];
		int index = 0;
		for(int i : array) {
			integers[index] = i;
			index++;
		}

		return integers;
	}

	public static JSONArray toJsonArray(int[] array){
		JSONArray jsonArray = new JSONArray();
		for(int value : array){
			jsonArray.put(value);
		}

		return jsonArray;
	}

	/**
	 * Joins with a bare comma and no space, the same result as join with "," but requiring a
	 * non-null array.
	 */
	public static String toString(int[] values) {
		StringBuilder sb = new StringBuilder();
		int length = values.length;
		if(length > 0){
			sb.append(values[0]);
			for (int i = 1; i < length; i++){
				sb.append(",").append(values[i]);
			}
		}

		return sb.toString();
	}

	/**
	 * Unlike split(String, String), delim is a regex for String.split and tokens are neither
	 * trimmed nor skipped, so a token such as " 2", or the empty token in "1,,2", throws
	 * NumberFormatException. String.split drops trailing empty tokens, so "1,2," gives {1, 2}.
	 */
	public static int[] toIntArray(String src, String delim) {
		int[] ints = new int[0];
		if(src != null && src.length() > 0){
			String[] splitted = src.split(delim);
			if(splitted != null && splitted.length > 0){
				ints = new int[splitted.length];
				for(int i = 0, size = splitted.length; i < size; i++){
					ints[i] = Integer.parseInt(splitted[i]);
				}
			}
		}

		return ints;
	}

	/**
	 * Returns the varargs array itself, so passing an existing array gives back that same array,
	 * not a copy.
	 */
	public static int[] of(int ... values) {
		return values;
	}

	public static long[] of(long ... values) {
		return values;
	}

	public static <T> T[] ofT(T...values) {
        return values;
    }
}
