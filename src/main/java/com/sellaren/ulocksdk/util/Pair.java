/*
 * Holds two untyped values and sorts lists of such holders by value1, read as a String.
 */
package com.sellaren.ulocksdk.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Pair {
    public Object value1 = null;
    public Object value2 = null;

    /**
     * Sorts in place with a stable sort and returns the same list; a null or empty list comes back
     * untouched.
     */
    public static List<Pair> sortByValue1(List<Pair> pairList) {
        if (pairList != null && pairList.size() > 0) {
            Collections.sort(pairList, new ValueComparator());
        }
        return pairList;
    }

    public static final class ValueComparator implements Comparator {
        @Override
        public final int compare(Object pair1, Object pair2) {
            // value1 must be a String or null, or these casts throw ClassCastException.
            Pair p1 = (Pair) pair1;
            Pair p2 = (Pair) pair2;
            String str1 = (String) p1.value1;
            String str2 = (String) p2.value1;
            // A null value1 sorts after any string; two nulls are equal.
            if (str1 == null) {
                return str2 == null ? 0 : 1;
            }
            if (str2 == null) {
                return -1;
            }
            return str1.compareTo(str2);
        }
    }
}
