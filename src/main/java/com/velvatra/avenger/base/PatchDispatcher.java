package com.velvatra.avenger.base;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The patch hook at the top of each method: hands the call to the loaded patch of its class when
 * that patch supports the method, else answers unsupported and the original body runs.
 */
public final class PatchDispatcher {

    private static final Map<Integer, HotfixQuickRedirect> PATCHES = new ConcurrentHashMap<>();

    private PatchDispatcher() {
    }

    public static void addPatch(Map<Integer, HotfixQuickRedirect> patches) {
        PATCHES.putAll(patches);
    }

    /** Drops the patches of the given class indexes; their methods run their own bodies again. */
    public static void removePatch(Set<Integer> classIndexes) {
        PATCHES.keySet().removeAll(classIndexes);
    }

    public static PatchResult dispatch(Object[] args, Object receiver, boolean isStatic, int classIndex, int methodIndex) {
        PatchResult patchResult = new PatchResult();
        HotfixQuickRedirect redirect = PATCHES.get(classIndex);
        if (redirect != null && redirect.isSupport(methodIndex, args)) {
            patchResult.isSupported = true;
            patchResult.result = redirect.accessDispatch(methodIndex, args, isStatic ? null : receiver);
        }
        return patchResult;
    }
}
