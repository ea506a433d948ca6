/*
 * Holds an alias and a nullable JSObject config, both set once in the constructor, as an event for
 * config updates.
 */
package com.ixrovio.briralio.event

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject

/**
 * 更新 BriralioComponent 中 config 的事件
 */
class BriralioUpdateComponentEvent{
    val alias : String
    val configObj : JSObject?
    constructor(alias : String, configObj : JSObject?){
        AppMethodBeat.i(36764)
        this.alias = alias
        this.configObj = configObj
        AppMethodBeat.o(36764)
    }
}
