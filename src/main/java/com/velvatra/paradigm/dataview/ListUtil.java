/*
 * Null-tolerant emptiness checks for lists, each first offered to PatchDispatcher as a static
 * call.
 */
package com.velvatra.paradigm.dataview;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

public class ListUtil {
    public static boolean isEmpty(List<?> items) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{items}, null, true, 7080, 0);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(43126);
        // A null list counts as empty, so isEmpty(null) is true and isNotEmpty(null) is false.
        boolean empty = items == null || items.isEmpty();
        AppMethodBeat.o(43126);
        return empty;
    }

    public static boolean isNotEmpty(List<?> items) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{items}, null, true, 7080, 1);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(43128);
        // Delegates to isEmpty, so the call also passes through the dispatch check there.
        boolean notEmpty = !isEmpty(items);
        AppMethodBeat.o(43128);
        return notEmpty;
    }
}
