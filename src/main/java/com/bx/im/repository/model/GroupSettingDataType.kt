/*
 * Source-retained annotation marking Int values as one of three group-setting change kinds:
 * NORMAL, ADD or REMOVE.
 */
package com.bx.im.repository.model

import com.bx.soraka.trace.core.AppMethodBeat

@Retention(AnnotationRetention.SOURCE)
annotation class GroupSettingDataType {
    companion object {
        const val NORMAL = 0
        const val ADD = 1
        const val REMOVE = 2
        init {
            AppMethodBeat.i(49089)
            AppMethodBeat.o(49089)
        }
    }
}
