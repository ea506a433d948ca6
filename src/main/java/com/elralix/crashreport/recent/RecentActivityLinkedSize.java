/*
 * A LinkedList whose add(T) holds the list at the given capacity by dropping the oldest element
 * first.
 */
package com.elralix.crashreport.recent;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.LinkedList;

public class RecentActivityLinkedSize<T> extends LinkedList<T> {
    private int mCapacity = 10;

    public RecentActivityLinkedSize(int capacity) {
        mCapacity = capacity;
    }

    public boolean add(T t) {
        AppMethodBeat.i(5678);
        // With capacity 3 and size 3, 3 + 1 > 3, so the head goes and size stays 3.
        if (size() + 1 > mCapacity) {
            super.removeFirst();
        }
        boolean result = super.add(t);
        AppMethodBeat.o(5678);
        return result;
    }
}
