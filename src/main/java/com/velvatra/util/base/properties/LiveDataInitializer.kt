/*
 * Wraps a MutableLiveData in a synchronized lazy, so it is built once, on the first read of its
 * value.
 */
package com.velvatra.util.base.properties

import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat

class LiveDataInitializer<T> {
    private val liveData = lazy {
        AppMethodBeat.i(10763);
        val data = MutableLiveData<T>().run { this }
        AppMethodBeat.o(10763);
        data
    }
}
