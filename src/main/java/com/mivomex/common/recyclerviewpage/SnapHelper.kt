package com.mivomex.common.recyclerviewpage

/**
 * The paged snap's listener type (written from `LiveGiftPageFragment`, which names it
 * `SnapHelper.IPageTurningListener`); `GridPagerSnapHelper` tells it the page a fling settles on.
 */
object SnapHelper {
    interface IPageTurningListener {
        fun onPageTurning(position: Int)
    }
}
