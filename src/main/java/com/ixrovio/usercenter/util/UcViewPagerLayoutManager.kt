package com.ixrovio.usercenter.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.viewpager.ViewPagerLayoutManager
import com.velvatra.avenger.base.PatchDispatcher

/**
 * The base constructor receives null, 0 and false.
 */
class UcViewPagerLayoutManager protected constructor() : ViewPagerLayoutManager(null, 0, false) {
    private var scrollEnabled = false
    override fun canScrollHorizontally(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1111, 0)
        if (patchResult.isSupported) {
            return (patchResult.result as Boolean)
        }
        AppMethodBeat.i(52551)
        // Sideways scrolling needs both this flag and the base class to allow it. The flag starts false.
        val b = scrollEnabled && super.canScrollHorizontally()
        AppMethodBeat.o(52551)
        return b
    }


}
