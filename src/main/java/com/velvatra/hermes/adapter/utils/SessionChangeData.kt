/*
 * Mutable holder describing a session change: whether it is new and its previous parent set type.
 * toString keeps the data-class format and adds tracing.
 */
package com.velvatra.hermes.adapter.utils

import com.bx.soraka.trace.core.AppMethodBeat

data class SessionChangeData(
    //是否是新消息
    var isNew: Boolean = false,
    // 旧关系类型
    var oldParentSetType: Int = 0
) {

    override fun toString(): String {
        AppMethodBeat.i(38090)
        var oldStr = "SessionChangeData(isNew=$isNew, oldParentSetType=$oldParentSetType)"
        AppMethodBeat.o(38090)
        return oldStr
    }
}
