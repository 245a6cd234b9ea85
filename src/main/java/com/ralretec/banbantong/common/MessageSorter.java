/*
 * Sorts the list in place through one shared comparator, which casts each item to Timed.
 */
package com.ralretec.banbantong.common;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a mixed list of Timed items (apply records and system messages) by time, oldest first.
 */
public final class MessageSorter {

	private static final Comparator<Object> BY_TIME = new Comparator<Object>() {
		@Override
		public int compare(Object lhs, Object rhs) {
			// An item that is not Timed throws ClassCastException, and a null time throws
			// NullPointerException. Items with equal times keep their order, since
			// Collections.sort is stable.
			return ((Timed) lhs).getTime().compareTo(((Timed) rhs).getTime());
		}
	};

	public static void sort(List<Object> list) {
		Collections.sort(list, BY_TIME);
	}
}
