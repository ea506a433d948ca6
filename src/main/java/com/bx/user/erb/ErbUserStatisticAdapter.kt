/*
 * Binds statistic items into quick-adapter rows. Each row shows a value and a title, with the
 * value in the Gilroy medium font, and gets a click handler. A click routes to the item's scheme
 * when it has one, then records a tracking event carrying the item's title and reports the view
 * click to the auto tracker.
 */
package com.bx.user.erb

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.model.ErbianUserStatisticItem
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxFonts
import com.velvatra.lux.utils.createTypeface
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class ErbUserStatisticAdapter : BaseQuickAdapter<ErbianUserStatisticItem, BaseViewHolder>(R.layout.item_erb_user_statistic) {
    override fun convert(holder: BaseViewHolder, item: ErbianUserStatisticItem?) {
        AppMethodBeat.i(16134)
        bindItem(holder, item)
        AppMethodBeat.o(16134)
    }

    fun bindItem(holder: BaseViewHolder, item: ErbianUserStatisticItem?) {
        AppMethodBeat.i(16132)
        holder.setText(R.id.tvNum, item?.statisticValue)
        holder.setText(R.id.tvTitle, item?.title)
        val statisticValueTv = holder.getView<TextView>(R.id.tvNum)
        // The typeface is created again on every bind.
        statisticValueTv.typeface = createTypeface(LuxFonts.GILROY_MEDIUM)
        // The listener is replaced on every bind, so a recycled row always acts on the item it
        // currently shows.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                AppMethodBeat.i(16129)
                // A null or empty scheme skips navigation, but the click is still tracked below.
                if (item?.scheme.isNullOrEmpty().not()) {
                    ARouter.getInstance().build(item?.scheme).navigation()
                }

                // The map allows null values because the title is null when the item is null.
                val map = mutableMapOf<String, String?>()
                map["title"] = item?.title
                //最后对显示自定义事件数据做埋点
                YppTracker.trackClickWithParams(
                        "ElementId-2H355558",
                        "PageId-GF5H8DAH",
                        map
                )
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(16129)
            }

        })
        AppMethodBeat.o(16132)
    }
}
