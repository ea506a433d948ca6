package com.mivomex.common.module

import android.util.ArrayMap
import java.util.HashMap

class ModuleInitState {

    /**
     * Keyed by InitModuleType; the map below keeps the same Boolean flags keyed by String.
     */
    private val moduleInitState: MutableMap<InitModuleType, Boolean> = ArrayMap()

    private val moduleInitState2: MutableMap<String, Boolean> = HashMap()

    fun setInitState(name: String, state: Boolean) {
        moduleInitState2[name] = state
    }

    /** Marks the named module's init as finished. */
    fun notifyInitFinished(name: String) {
        moduleInitState2[name] = true
    }

    companion object {
        private val instance = ModuleInitState()

        @JvmStatic
        fun getInstance() = instance
    }
}
