/*
 * Forwards screen-scroll callbacks to RecommendCardScrollHelper.showCardsFrom; helper and context
 * are lateinit, so both must be assigned before the first scroll.
 */
package com.elralix.recommendcard.view

import android.content.Context

internal class BindRecyclerViewScrollOffset:ComputeScrollOffset(0) {
    lateinit var helper: RecommendCardScrollHelper
    lateinit var context:Context

    override fun onScreenScrolled() {
        RecommendCardScrollHelper.showCardsFrom(helper,context)
    }
}
