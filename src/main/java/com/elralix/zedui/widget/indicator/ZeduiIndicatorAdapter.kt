/*
 * Binds a list of string pairs to indicator dots. The first string picks the big or small dot
 * container, and the second picks selected or unselected colouring. Each item reaches convert as
 * Any?, is cast to a pair and is then applied by bindPoint. Callers build the pairs from the
 * strings returned by the companion getters.
 */
package com.elralix.zedui.widget.indicator

import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R
import com.elralix.zedui.widget.adapter.BaseQuickAdapter
import com.elralix.zedui.widget.adapter.viewholder.BaseViewHolder

class ZeduiIndicatorAdapter(
    dataList: ArrayList<Pair<String, String>>
) : BaseQuickAdapter(
    R.layout.f, dataList
) {
    init {
        AppMethodBeat.i(33048)
        AppMethodBeat.o(33048)
    }

    /**
     * Zero means no custom colour, and it decides which colouring branch bindPoint takes.
     */
    private var unselectedColor: Int = 0
    private var selectedColor: Int = 0


    companion object {

        /**
         * These are compared with pair.first, and any value other than the big type shows the
         * small container.
         */
        private var TYPE_BIG = "point_big"
        private var TYPE_SMALL = "point_small"

        private var TYPE_NORMAL = "point_normal"
        /**
         * These are compared with pair.second, and any value other than the selected type,
         * including the normal type, takes the unselected branch.
         */
        private var TYPE_SELECTED = "point_selected"

        /**
         * 大小点或普通点的type
         */
        fun getBigType(): String {
            AppMethodBeat.i(33030)
            val tmp = TYPE_BIG
            AppMethodBeat.o(33030);return tmp
        }

        fun getSmallType(): String {
            AppMethodBeat.i(33033)
            val tmp = TYPE_SMALL
            AppMethodBeat.o(33033);return tmp
        }

        fun getNormalType(): String {
            AppMethodBeat.i(33035)
            val tmp = TYPE_NORMAL
            AppMethodBeat.o(33035);return tmp
        }

        fun getSelectedType(): String {
            AppMethodBeat.i(33037)
            val tmp = TYPE_SELECTED
            AppMethodBeat.o(33037);return tmp
        }

    }


    /**
     * 绑定指示器组件
     */
    fun BaseViewHolder.bindPoint(pair: Pair<String, String>?) {
        AppMethodBeat.i(33045)
        // A null item returns early, so the recycled holder keeps whatever it showed for its
        // previous item.
        pair ?: kotlin.run { AppMethodBeat.o(33045); return }
        val flBig = requireView<FrameLayout>(R.id.I)
        val flSmall = requireView<FrameLayout>(R.id.J)

        val ivImageL = requireView<ImageView>(R.id.S)
        val ivImageH = requireView<ImageView>(R.id.X)

        // Exactly one container stays visible: for example, ("point_big", "point_normal") shows
        // flBig and hides flSmall.
        if (getBigType() == pair.first) {
            flBig.visibility = View.VISIBLE
            flSmall.visibility = View.GONE
        } else {
            flBig.visibility = View.GONE
            flSmall.visibility = View.VISIBLE
        }

        if (getSelectedType() == pair.second) {
            // With no custom selected colour, both images take the colour resource; otherwise both
            // take the raw colour int.
            if (selectedColor == 0) {
                ivImageH.setBackgroundResource(R.color.b)
                ivImageL.setBackgroundResource(R.color.b)
            } else {
                ivImageH.setBackgroundColor(selectedColor ?: 0)
                ivImageL.setBackgroundColor(selectedColor ?: 0)
            }

        } else {
            if (unselectedColor == 0) {
                ivImageH.setBackgroundColor(unselectedColor ?: 0)
                ivImageL.setBackgroundResource(R.color.a)
            } else {
                ivImageH.setBackgroundColor(unselectedColor ?: 0)
                ivImageL.setBackgroundColor(unselectedColor ?: 0)
            }

        }
        AppMethodBeat.o(33045)
    }


    override fun convert(holder: BaseViewHolder, item: Any?) {
        AppMethodBeat.i(33047)
        // The cast only checks for Pair, so an item of any other type throws ClassCastException
        // here.
        holder.bindPoint(item as Pair<String, String>?)
        AppMethodBeat.o(33047)
    }

}
