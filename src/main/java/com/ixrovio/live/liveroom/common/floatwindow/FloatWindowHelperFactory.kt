/*
 * Zero-argument function object that builds a new FloatWindowHelper each time it is invoked,
 * unless PatchDispatcher supplies one. Because it is a single object, it can be passed wherever a
 * () -> FloatWindowHelper is expected.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * 工厂
 *
 */
internal object FloatWindowHelperFactory : Lambda<FloatWindowHelper>(0), Function0<FloatWindowHelper> {

    init {
        AppMethodBeat.i(30793)
        AppMethodBeat.o(30793)
    }

    override fun invoke(): FloatWindowHelper {
        AppMethodBeat.i(30788)
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3407, 0)
        // A supported dispatch result is cast to FloatWindowHelper and returned in place of a new
        // instance.
        val floatWindowHelper = if (patchResult.isSupported) {
            patchResult.result as FloatWindowHelper
        } else {
            AppMethodBeat.i(30790)
            val createdHelper = FloatWindowHelper()
            AppMethodBeat.o(30790)
            createdHelper
        }
        AppMethodBeat.o(30788)
        return floatWindowHelper
    }
}
