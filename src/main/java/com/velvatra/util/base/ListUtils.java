/*
 * Null-safe checks for emptiness and index range; hasIndex, isIndexValid and isInRange all forward
 * to isValidIndex.
 */
package com.velvatra.util.base;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe list checks.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isValidIndex(List<?> list, int index) {
        // True only when 0 <= index < size: for a list of 3, indices 0 to 2 pass, while 3 and -1
        // fail.
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean hasIndex(List<?> list, int index) {
        return isValidIndex(list, index);
    }

    public static boolean isIndexValid(List<?> list, int index) {
        return isValidIndex(list, index);
    }

    public static boolean isInRange(List<?> list, int index) {
        return isValidIndex(list, index);
    }
}
