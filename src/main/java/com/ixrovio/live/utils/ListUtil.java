/*
 * Null-tolerant checks on a List: isEmpty and isNotEmpty treat null the same as an empty list, and
 * sizeOf reports 0 for null. isNotEmpty is computed as the negation of isEmpty, so any change to
 * isEmpty's rule carries over to it.
 */
package com.ixrovio.live.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

/**
 * 集合（list）工具类
 */
public class ListUtil {

    /**
     * 判断集合是否为空(null or size==0)
     *
     * @param collection 集合
     * @return 集合是否为空
     */
    public static boolean isEmpty(List<?> collection) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{collection}, null, true, 2637, 0);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        AppMethodBeat.i(7481);
        boolean result = collection == null || collection.isEmpty();
        AppMethodBeat.o(7481);
        return result;
    }

    public static boolean isNotEmpty(List<?> collection) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{collection}, null, true, 2637, 1);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        AppMethodBeat.i(7482);
        // This goes through isEmpty, so isEmpty's own PatchDispatcher check also applies here.
        boolean b = !isEmpty(collection);
        AppMethodBeat.o(7482);
        return b;
    }

    public static int sizeOf(List<?> collection) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{collection}, null, true, 2637, 2);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }

        AppMethodBeat.i(7484);
        // Both null and an empty list give 0, so callers cannot tell them apart by size.
        int r = 0;
        if (collection != null) {
            r = collection.size();
        }
        AppMethodBeat.o(7484);
        return r;
    }
}
