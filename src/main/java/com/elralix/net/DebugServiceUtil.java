/*
 * Keeps a table of replacement hosts for debugging. putHost registers a mapping, interceptorHost
 * returns the mapped value or the host itself, and clear empties the table.
 */
package com.elralix.net;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class DebugServiceUtil implements ApiDebugService {

    private final Map<String, String> hosts;

    public DebugServiceUtil() {
        AppMethodBeat.i(32350);
        hosts = new HashMap<>();
        AppMethodBeat.o(32350);
    }

    @Override
    public void clear() {
        AppMethodBeat.i(32357);
        hosts.clear();
        AppMethodBeat.o(32357);
    }

    @Override
    public String interceptorHost(String host) {
        AppMethodBeat.i(32352);
        // containsKey is used, so a host mapped to null returns null rather than the original
        // host.
        if (hosts.containsKey(host)) {
            String hs = hosts.get(host);
            AppMethodBeat.o(32352);
            return hs;
        }
        AppMethodBeat.o(32352);
        return host;
    }

    @Override
    public void putHost(String host, String value) {
        AppMethodBeat.i(32355);
        hosts.put(host, value);
        AppMethodBeat.o(32355);
    }
}
