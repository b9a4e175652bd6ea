/*
 * List helpers that always return new lists, leaving the source as it was.
 */
package com.dornevan.utils;

import com.dornevan.callback.OnItemResultListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collection helpers.
 */
public class QCollectionUtils {

    /**
     * A new list with the items for which the predicate answers true, in the source order. A null
     * source gives an empty list.
     */
    public static <T> List<T> filter(Collection<T> source, OnItemResultListener<T, Boolean> predicate) {
        List<T> result = new ArrayList<>();
        if (source != null) {
            for (T item : source) {
                // A null answer from the predicate counts as false, so the item is left out.
                if (Boolean.TRUE.equals(predicate.onItem(item))) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Splits the list into consecutive parts of at most partSize items, e.g. [1,2,3] with 2 gives
     * [[1,2],[3]]. A size below 1 is taken as 1; an empty list gives no parts.
     */
    public static <T> List<List<T>> splitCollection(List<T> source, int partSize) {
        // source must not be null; with 5 items and size 2 the loop starts at 0, 2 and 4, and the
        // last part holds one item.
        int size = Math.max(1, partSize);
        List<List<T>> parts = new ArrayList<>();
        for (int i = 0; i < source.size(); i += size) {
            // Each part is copied out of subList, so later changes to the source do not reach the
            // parts.
            parts.add(new ArrayList<>(source.subList(i, Math.min(source.size(), i + size))));
        }
        return parts;
    }
}
