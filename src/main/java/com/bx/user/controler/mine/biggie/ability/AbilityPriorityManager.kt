/*
 * Holds an insertion-ordered set of abilities, created on first access.
 */
package com.bx.user.controler.mine.biggie.ability

import com.bx.soraka.trace.core.AppMethodBeat

class AbilityPriorityManager {
    init {
        AppMethodBeat.i(11593)
    }

    /**
     * This is a Lazy holder, so callers read the set through value.
     */
    val abilitySet = lazy {
        AppMethodBeat.i(11570)
        AppMethodBeat.i(11573)
        val s = LinkedHashSet<AbstractAbility>()
        AppMethodBeat.o(11573)
        AppMethodBeat.o(11570)
        s
    }

    init {
        AppMethodBeat.o(11593)
    }
}
