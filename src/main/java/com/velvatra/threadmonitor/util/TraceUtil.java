/*
 * Collects the current call stack as a TraceModel, skipping frames whose class names contain any
 * of a fixed set of package and class-name fragments, and formats a thread pool object as a
 * readable name. getTrace walks the frames of a new Throwable and asks ignore about each class
 * name. ignore checks that name against the static ignores set, which is filled once when the
 * class loads. Each method first offers its arguments to PatchDispatcher and returns the
 * dispatched result when isSupported is true; otherwise it runs its own body.
 */
package com.velvatra.threadmonitor.util;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.HashSet;

public class TraceUtil {
    /**
     * Holds substring fragments, not exact class names; it is filled in the static block below and
     * only read afterwards.
     */
    private static final HashSet<String> ignores;
    static {
        AppMethodBeat.i(44685);
        ignores = new HashSet<String>();
        ignores.add("com.velvatra.threadmonitor.monitorbase");
        ignores.add("com.velvatra.threadmonitor.util");
        ignores.add("com.android.internal.os.ZygoteInit");
        ignores.add("com.android.internal.os.Runtime");
        ignores.add("java.util.concurrent");
        ignores.add("java.lang");
        ignores.add("android.os");
        ignores.add("android.view");
        ignores.add("$Proxy");
        AppMethodBeat.o(44685);
    }

    /**
     * An empty set would filter nothing. The calling frames stay hidden only while
     * "com.velvatra.threadmonitor.util" is in the set.
     */
    private static boolean ignore(String className) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{className}, null, true, 11603, 0);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(44679);
        // The test is contains, so a fragment matches anywhere in the name: "android.view.View$1"
        // matches "android.view", and "java.lang" also matches "java.lang.reflect.Method". The
        // first hit returns true, and HashSet iteration order cannot change the answer.
        for (String pkg : ignores) {
            if (className.contains(pkg)) {
                AppMethodBeat.o(44679);
                return true;
            }
        }
        AppMethodBeat.o(44679);
        return false;
    }

    public static TraceModel getTrace() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 11603, 1);
        if (dispatch.isSupported) {
            return (TraceModel) dispatch.result;
        }
        AppMethodBeat.i(44680);
        StringBuilder stacks = new StringBuilder();
        TraceModel traceModel = new TraceModel();

        // Frame 0 is getTrace itself, and the frames after it are its callers, outward.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        boolean first = true;
        for (StackTraceElement stackTraceElement : stackTrace) {
            if (ignore(stackTraceElement.getClassName())) {
                continue;
            }
            // Only the first frame that survives filtering is stored as the single element; if
            // every frame is filtered out, setStackTrace is never called and the trace text is
            // empty.
            if (first) {
                traceModel.setStackTrace(stackTraceElement);
                first = false;
            }
            // Each kept frame becomes one line ending in '\n', so non-empty text also ends with a
            // newline.
            stacks.append(stackTraceElement.toString()).append('\n');
        }
        traceModel.setTrace(stacks.toString());
        AppMethodBeat.o(44680);
        return traceModel;
    }

    public static String getThreadPoolName(Object threadPoolExecutor) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{threadPoolExecutor}, null, true, 11603, 2);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(44682);
        // A null pool yields the literal "NULL" instead of throwing.
        if (threadPoolExecutor == null) {
            AppMethodBeat.o(44682);
            return "NULL";
        }
        // The name is the class name plus the hash code in hex, so a ThreadPoolExecutor whose
        // hashCode is 255 gives "java.util.concurrent.ThreadPoolExecutor@ff".
        String name = threadPoolExecutor.getClass().getName() + "@" + Integer.toHexString(threadPoolExecutor.hashCode());
        AppMethodBeat.o(44682);
        return name;
    }

}
