package com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base

import android.view.View

/**
 * What a barrage does with its items: whether a shown item takes clicks, and what a click on it
 * does. BarrageView hands it to each channel it creates.
 */
abstract class BarrageAdapter<T> {

    open fun isClickable(): Boolean = false

    open fun onItemClick(view: View?, data: T) {
    }
}
