/*
 * Filters a list in place: elements the predicate rejects are copied to a new list, and the
 * original list is then refilled from that copy, so callers keep the same list object.
 */
package com.velvatra.ahocorasick.util;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ListElementRemoval {

	public interface RemoveElementPredicate<T> {

		boolean remove(T e);

	}

	/**
	 * Remove all elements from <code>list</code> for which the
	 * <code>predicate</code> returns <code>true</code>.
	 */
	public static <T> void removeMatching(List<T> list, RemoveElementPredicate<T> predicate) {
		AppMethodBeat.i(24315);

		List<T> copy = new ArrayList<T>(list.size());

		for (T e : list) {
			if (!predicate.remove(e))
				copy.add(e);
		}

		// The list must support clear and addAll, and kept elements come back in their original
		// order.
		list.clear();
		list.addAll(copy);
		AppMethodBeat.o(24315);
	}

}
