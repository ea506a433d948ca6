/*
 * Gives an open implementation of every activity lifecycle callback in which no callback does real
 * work. Each callback hands its arguments and this instance to PatchDispatcher.dispatch and
 * returns at once when the result reports isSupported. Otherwise it only makes a paired
 * AppMethodBeat.i and AppMethodBeat.o call. Because the class and its overrides are open, a
 * subclass can replace any single callback and leave the rest empty.
 */
package com.ixrovio.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

open class ActivityLifecycleCallbacksImpl : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Every callback passes 596 and its own index, 0 through 6 in declaration order, so no two
        // callbacks share an index.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, savedInstanceState), this, false, 596, 0).isSupported) {
            return
        }
        // Within one callback the i and o calls take the same number, and each callback uses a
        // number of its own.
        AppMethodBeat.i(39492)
        AppMethodBeat.o(39492)
    }

    override fun onActivityStarted(activity: Activity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 596, 1).isSupported) {
            return
        }
        AppMethodBeat.i(39493)
        AppMethodBeat.o(39493)
    }

    override fun onActivityResumed(activity: Activity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 596, 2).isSupported) {
            return
        }
        AppMethodBeat.i(39494)
        AppMethodBeat.o(39494)
    }

    override fun onActivityPaused(activity: Activity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 596, 3).isSupported) {
            return
        }
        AppMethodBeat.i(39495)
        AppMethodBeat.o(39495)
    }

    override fun onActivityStopped(activity: Activity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 596, 4).isSupported) {
            return
        }
        AppMethodBeat.i(39497)
        AppMethodBeat.o(39497)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, outState), this, false, 596, 5).isSupported) {
            return
        }
        AppMethodBeat.i(39499)
        AppMethodBeat.o(39499)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 596, 6).isSupported) {
            return
        }
        AppMethodBeat.i(39500)
        AppMethodBeat.o(39500)
    }
}
