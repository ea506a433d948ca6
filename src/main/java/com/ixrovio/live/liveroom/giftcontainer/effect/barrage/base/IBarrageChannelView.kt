package com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base

import android.view.ViewGroup.LayoutParams

interface IBarrageChannelView<T> {

    /**
     * Used as layout params when BarrageView adds the channel: full width, wrapped height.
     */
    fun getDefaultWidth(): Int {
        return LayoutParams.MATCH_PARENT
    }

    fun getDefaultHeight(): Int {
        return LayoutParams.WRAP_CONTENT
    }

    /**
     * A pooled item view, or a new one when none is free.
     */
    fun getCacheView(): BarrageItemView<T>

    /**
     * Shows one item: binds a view to it and scrolls it across the channel.
     */
    fun setData(data: T)
}
