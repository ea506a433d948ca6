package com.mivomex.common.module

import android.util.ArrayMap
import java.util.HashMap

class ModuleInitState {

    /**
     * Keyed by InitModuleType; the map below keeps the same Boolean flags keyed by String.
     */
    private val moduleInitState: MutableMap<InitModuleType, Boolean> = ArrayMap()

    private val moduleInitState2: MutableMap<String, Boolean> = HashMap()

    companion object
}
