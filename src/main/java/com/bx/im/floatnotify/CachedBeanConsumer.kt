/*
 * Handles a cached bean restored from storage: it casts the value to GodWarmBean, stores it as the
 * manager's current bean and asks the manager to re-check whether to show it.
 */
package com.bx.im.floatnotify

import com.bx.im.model.GodWarmBean
import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

class CachedBeanConsumer : Consumer<Any?> {
    override fun accept(bean: Any?) {
        AppMethodBeat.i(46412)
        // A non-null value of any other type throws ClassCastException here; null is allowed and
        // ignored.
        handleBean(bean as GodWarmBean?)
        AppMethodBeat.o(46412)
    }

    fun handleBean(bean: GodWarmBean?) {
        AppMethodBeat.i(46413)
        if (bean != null) {
            GodWarmNotifyManager.currentBean = bean
            GodWarmNotifyManager.checkAndShow()
        }
        AppMethodBeat.o(46413)
    }
}
