/*
 * Binds RecommendUser items into rows of a BaseQuickAdapter list, showing each user's avatar
 * loaded from its URL, their nickname and their recommendation reason.
 */
package com.bx.im.search

import android.widget.TextView

import com.bx.im.R
import com.bx.im.repository.model.RecommendUser
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView

class RecommendUserAdapter(data: List<RecommendUser>) :
    BaseQuickAdapter<RecommendUser, BaseViewHolder>(R.layout.A1, data) {
    override fun convert(
            helper: BaseViewHolder,
            item: RecommendUser?
    ) {
        AppMethodBeat.i(49617)
        // A null item leaves the row's views untouched, so a reused row keeps whatever it showed
        // before.
        item?.let {
            helper.getView<YppImageView>(R.id.N).loadUrl(it.avatar)
            helper.getView<TextView>(R.id.z5).text = it.nickname
            helper.getView<TextView>(R.id.S5).text = it.recReason
        }
        AppMethodBeat.o(49617)
    }

    init {
        AppMethodBeat.i(49619)
        AppMethodBeat.o(49619)
    }
}
