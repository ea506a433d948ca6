/*
 * Carries an alias and a nullable visibility flag, both fixed at construction, as a component
 * visibility event.
 */
package com.ixrovio.briralio.event

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * BriralioComponent 可见事件
 */
class BriralioComponentVisibleEvent{

    val alias : String
    val visible : Boolean?
    constructor(alias : String, isVisible : Boolean?){
        AppMethodBeat.i(36757)
        this.alias = alias
        this.visible = isVisible
        AppMethodBeat.o(36757)
    }
}
