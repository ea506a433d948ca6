/*
 * Event object holding a single alias fixed at construction, which callers may omit.
 */
package com.ixrovio.briralio.event

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 关闭弹窗的广播
 */
class DialogDismissEvent{
    val alias : String
    constructor(alias: String = ""){
        AppMethodBeat.i(36747)
        this.alias = alias
        AppMethodBeat.o(36747)
    }
}
