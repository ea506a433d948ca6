/*
 * Backs a list of about-page config items: getCount and getItem read the nullable items list, and
 * getView builds a new EBSettingCell for each row, titled from its item, with every cell sharing
 * one 50dp-high layout params object.
 */
package com.bx.user.controler.setting.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.model.AboutBxConfigItem
import com.bx.user.widget.EBSettingCell
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.colorOf

class AboutBxAdapter constructor(
    var context: Context?,
    var items: List<AboutBxConfigItem>?
) : BaseAdapter() {
    init {
        AppMethodBeat.i(13367)
    }

    /**
     * Built once per adapter and assigned to every cell, so all rows share the same width and
     * height.
     */
    private val cellLayoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        LuxScreenUtil.dpToPx(50f)
    )

    init {
        AppMethodBeat.o(13367)
    }

    fun getConfigItem(position: Int): AboutBxConfigItem? {
        AppMethodBeat.i(13362)
        // A null list yields null, but a position outside a non-null list throws, since get is
        // used rather than getOrNull.
        val configItem = items?.get(position)
        AppMethodBeat.o(13362)
        return configItem
    }

    override fun getCount(): Int {
        AppMethodBeat.i(13365)
        // A null list counts as empty, so no rows are shown.
        val size = items?.size ?: 0
        AppMethodBeat.o(13365)
        return size
    }

    override fun getItem(position: Int): Any? {
        AppMethodBeat.i(13363)
        val item = getConfigItem(position)
        AppMethodBeat.o(13363)
        return item
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        AppMethodBeat.i(13366)
        // convertView is ignored, so every call builds a new cell instead of recycling one.
        val item: View = EBSettingCell(context).apply {
            setTitleColor(colorOf(R.color.i))
            setBackgroundColor(colorOf(R.color.h))
            // Hides the divider only on the last row: with 3 items, positions 0 and 1 show it and
            // position 2 does not. With a null list the bound is -1, so every position shows it.
            showBottomLine(position != (items?.size ?: 0) - 1)
            // A missing item or a null title gives an empty title.
            setTitle(items?.get(position)?.title ?: "")
            layoutParams = cellLayoutParams
        }
        AppMethodBeat.o(13366)
        return item
    }
}
