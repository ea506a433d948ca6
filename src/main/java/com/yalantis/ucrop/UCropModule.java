/*
 * Keeps one crop callback per Context class in a static map. Registering replaces any earlier
 * callback for that class, and removing drops it. AppMethodBeat.i and AppMethodBeat.o bracket each
 * body with the id passed to them.
 */
package com.yalantis.ucrop;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class UCropModule {
    private static Map<Class, UCropCallback> callbacks;

    static {
        AppMethodBeat.i(24964);
        callbacks = new HashMap<>();
        AppMethodBeat.o(24964);
    }

    public static void setUCropCallback(Context context, UCropCallback UCallback) {
        AppMethodBeat.i(24961);
        // The map is keyed by class, not by instance, so two live instances of one screen share a
        // slot and the later registration wins.
        callbacks.put(context.getClass(), UCallback);
        AppMethodBeat.o(24961);
    }

    public static Map<Class, UCropCallback> getUCropCallbacks() {
        return callbacks;
    }

    public static void removeCallback(Context context) {
        AppMethodBeat.i(24962);
        Class localClass = context.getClass();
        UCropCallback callback = callbacks.get(localClass);
        if (callback != null) {
            callbacks.remove(localClass);
        }
        AppMethodBeat.o(24962);
    }
}
