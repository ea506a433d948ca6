/*
 * Shows a mixed list of MultiItemEntity rows, binding each through the delegate registered for its
 * item view type.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.entity.MultiItemEntity

class MemberPageRecyclerAdapter(
    context: Context,
    type: Int,
    data: MutableList<MultiItemEntity>
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /** Whether the member list has more pages to load. */
    var hasMore = false

    init {
        AppMethodBeat.i(57055)
        // Type 241 binds member rows and 242 the activity image; only the member delegate receives
        // context and type.
        this.addItemViewDelegate(241, OnLineMemberViewHolder(context, type))
        this.addItemViewDelegate(242, OnLineActivityImageViewHolder())
        AppMethodBeat.o(57055)
    }

    companion object
}
