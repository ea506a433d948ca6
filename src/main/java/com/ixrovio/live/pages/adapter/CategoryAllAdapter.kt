/*
 * Binds the category tab rows. Each CategoryAllListBean sets the tab text, and its selected flag
 * sets the text colour and a rounded indicator background. convert runs for every bound row and
 * draws the indicator through applyRoundedBackground. A tap on the row passes the shown name to
 * the optional OnCategoryClickListener, then reports the click to AutoTrackerHelper.
 */
package com.ixrovio.live.pages.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.live.R
import com.ixrovio.live.pages.api.bean.res.CategoryAllListBean
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.commonlib.utils.res.ResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 分区Adapter
 */
class CategoryAllAdapter(listener: OnCategoryClickListener?, data: MutableList<CategoryAllListBean>) :
    BaseQuickAdapter<CategoryAllListBean, BaseViewHolder>(R.layout.live_category_tab_item, data) {

    /**
     * Receives the tapped tab's displayed name, not its bean.
     */
    interface OnCategoryClickListener {
        fun onCategoryClick(categoryName: String)
    }

    val categoryClickListener: OnCategoryClickListener?

    init {
        categoryClickListener = listener
    }

    // 绑定视图数据
    override fun convert(holder: BaseViewHolder, bean: CategoryAllListBean?) {
        // A null bean hides the row and skips both binding and click wiring.
        if (bean == null) {
            holder.itemView.visibility = View.GONE
            return
        }
        holder.itemView.findViewById<TextView>(R.id.tvCategory)!!.text = bean.name
        // Only an explicit true counts as selected; false and null both take the unselected
        // branch.
        if (bean.selected == true) {
            holder.itemView.findViewById<TextView>(R.id.tvCategory)!!
                .setTextColor(ResourceUtil.getColor(R.color.color_5283FF))

            // 设置选中标识
            val selected = holder.itemView.findViewById<TextView>(R.id.tvSelected)!!
            applyRoundedBackground(selected, 1.5f, R.color.color_5283FF)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvCategory)!!
                .setTextColor(ResourceUtil.getColor(R.color.color_666666))

            // 设置选中标识
            val selected = holder.itemView.findViewById<TextView>(R.id.tvSelected)!!
            // Unselected rows keep the indicator shape but fill it transparent, which clears the
            // colour left behind when a selected row's view is reused.
            applyRoundedBackground(selected, 1.5f, R.color.transparent)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.layTabCategory)!!.setOnClickListener {
            // Reads the name back from the TextView at tap time, so it reports whatever convert
            // last bound to this holder.
            categoryClickListener?.onCategoryClick(holder.itemView.findViewById<TextView>(R.id.tvCategory)!!.text.toString())
            AutoTrackerHelper.onViewClick(it)
        }
    }

    /**
     * Replaces the view's background with a solid rounded rectangle. The eight radii are x/y pairs
     * for the four corners and all share one value, for example 1.5dp converted to pixels.
     */
    private fun applyRoundedBackground(view: View, radiusDp: Float, color: Int) {
        val drawable = GradientDrawable()
        drawable.cornerRadii =
            floatArrayOf(
                LuxScreenUtil.dp2pxFloat(radiusDp),
                LuxScreenUtil.dp2pxFloat(radiusDp),
                LuxScreenUtil.dp2pxFloat(radiusDp),
                LuxScreenUtil.dp2pxFloat(radiusDp),
                LuxScreenUtil.dp2pxFloat(radiusDp),
                LuxScreenUtil.dp2pxFloat(radiusDp),
                LuxScreenUtil.dp2pxFloat(radiusDp),
                LuxScreenUtil.dp2pxFloat(radiusDp)
            )
        drawable.setColor(com.mivomex.common.util.ResourceUtil.getColor(color))
        view.background = drawable
    }
}
