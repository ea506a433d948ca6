/*
 * Collects the event names a plugin subscribes to while it is being prepared; the plugin manager
 * then walks them to index that plugin. Being a HashSet, repeated names collapse and iteration
 * order is unspecified.
 */
package com.velvatra.android.h5container.core;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class H5EventFilter {
    public Set<String> eventNames;

    public H5EventFilter() {
        AppMethodBeat.i(3285);
        eventNames = new HashSet<>();
        AppMethodBeat.o(3285);
    }

    public Iterator<String> eventIterator() {
        AppMethodBeat.i(3288);
        Iterator<String> it = eventNames.iterator();
        AppMethodBeat.o(3288);
        return it;
    }

    public void addEvent(String name) {
        AppMethodBeat.i(3286);
        eventNames.add(name);
        AppMethodBeat.o(3286);
    }
}
