/*
 * Shows a timeline list that mixes two kinds of row, each bound by its own delegate according to
 * the item's type.
 */
package com.ixrovio.usercenter.personal.adapter

import com.ixrovio.usercenter.data.response.UcTimeLine
import com.ixrovio.usercenter.personal.adapter.delegate.TimeLineHighLightDelegate
import com.ixrovio.usercenter.personal.adapter.delegate.TimeLineNormalDelegate
import com.elralix.ui.recycleview.BaseMultiItemQuickAdapter
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder

class TimeLineListAdapter(data: ArrayList<UcTimeLine>) :
    BaseMultiItemQuickAdapter<UcTimeLine, BaseViewHolder>(data) {
    private val normalDelegate = TimeLineNormalDelegate()
    private val highLightDelegate = TimeLineHighLightDelegate()

    /**
     * Type 0 rows use the normal delegate and type 1 rows use the highlight delegate.
     */
    init {
        addItemType(0, normalDelegate)
        addItemType(1, highLightDelegate)
    }

    override fun setOnItemChildClickListener(listener: BaseQuickAdapter.OnItemChildClickListener?) {
        super.setOnItemChildClickListener(listener)
        // The highlight delegate also keeps the listener, so clicks on its child views reach the
        // same callback.
        highLightDelegate.itemChildClickListener = listener
    }

    /**
     * Both delegates receive the value through setPageSource, with null turned into an empty
     * string.
     */
    fun setAvatarUrl(avatarUrl: String?) {
        normalDelegate.setPageSource(avatarUrl ?: "")
        highLightDelegate.setPageSource(avatarUrl ?: "")
    }
}
