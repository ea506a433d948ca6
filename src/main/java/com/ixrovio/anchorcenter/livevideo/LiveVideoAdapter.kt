/*
 * Multi-type adapter that maps each LiveVideoSimple row to one of two view holders by its item
 * type. The first type gets a title holder, and the second gets a video holder that is given the
 * view model.
 */
package com.ixrovio.anchorcenter.livevideo

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.data.response.LiveVideoSimple
import com.elralix.ui.recycleview.BaseMultiItemQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder

class LiveVideoAdapter(data: ArrayList<LiveVideoSimple>?, viewModel: LiveVideoViewModel) : BaseMultiItemQuickAdapter<LiveVideoSimple, BaseViewHolder>(data) {
    init {
        AppMethodBeat.i(9042);
        addItemType(
            LiveVideoType.getFirstType(), LiveVideoTitleViewHolder.create()
        )
        addItemType(
            LiveVideoType.getSecondType(), LiveVideoViewHolder.create(viewModel)
        )
        AppMethodBeat.o(9042);
    }
}
