/*
 * Contract for a single tab item's look: creating its view, toggling selection, supplying text
 * colours and binding TabItemDTO data.
 */
package com.velvatra.android.kael.style

import android.content.Context
import android.view.View
import android.widget.TextView
import com.velvatra.android.kael.model.TabItemDTO

interface ITabItemStyle {

    fun createView(context: Context?): View?

    fun select()

    fun unselect()

    fun getTextColors(): Pair<Int, Int>?

    fun setData(data: TabItemDTO?)

    fun getTextView(): TextView?
}
