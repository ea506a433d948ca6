/*
 * Registers two row delegates on a multi-item adapter that starts with a null data list. View type
 * 1 binds through StarRecommendItemDelegate and type 2 through StarRecommendItemMoreDelegate.
 */
package com.bx.user.controler.userdetail.item.starrec

import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.net.model.starrec.StarRecommendVOWrapper
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class StarRecommendAdapter : BaseMultiItemQuickAdapter<StarRecommendVOWrapper<*>?, BaseViewHolder>(null) {
    init {
        AppMethodBeat.i(15760)
        addItemViewDelegate(1, StarRecommendItemDelegate())
        addItemViewDelegate(2, StarRecommendItemMoreDelegate())
        AppMethodBeat.o(15760)
    }
}
