/*
 * Carries the title colours and sizes that TablayoutAdapter reads when it binds each tab. Only the
 * four properties take effect.
 */
package com.bx.bxui.tablayout.verticaltablayout

import androidx.annotation.ColorInt

class TabItemStyleParam {
    @ColorInt
    var selectedColor: Int = 0
    @ColorInt
    var normalColor: Int = 0
    /**
     * Both sizes are used as pixels, since normalSize is applied with COMPLEX_UNIT_PX. With the 0
     * defaults, a title bound before these are set has zero size and transparent colour.
     */
    var selectedSize: Int = 0
    var normalSize: Int = 0

    constructor()


    // 以下设置项均为空实现，调用后不产生任何效果
    fun setIndicatorColor(indicatorColor: Int) {

    }

    fun setIndicatorWidth(indicatorWidth: Float) {

    }

    fun setIndicatorHeight(indicatorHeight: Float) {

    }

    fun setCornerRadius(indicatorCornerRadius: Float) {

    }

    fun setPaddingLeft(paddingLeft: Float) {

    }

    fun setPaddingTop(paddingTop: Int) {
    }

    fun setPaddingRight(paddingRight: Int) {
    }

    fun setPaddingBottom(paddingBottom: Float) {
    }


}
