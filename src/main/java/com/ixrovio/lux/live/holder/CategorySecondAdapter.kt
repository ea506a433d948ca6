/*
 * Shows second-level categories as rows of an icon above a name, sizing each icon from the screen
 * width so that five fit across. onCreateViewHolder fixes the icon's layout size once per view
 * holder. convert loads the icon at that same size, sets the name and attaches a click handler
 * that calls the listener registered through setOnItemClickListener. onViewAttachedToWindow
 * reports the attached item to the optional trackListener. Each override first calls
 * PatchDispatcher and returns early when the result reports the call as supported.
 */
package com.ixrovio.lux.live.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * @Description 分类页适配文件
 */
class CategorySecondAdapter(
    private val trackListener: CategoryListHolder.OnCategoryTrackListener? = null
) :
    BaseQuickAdapter<CategorySecondInfo, BaseViewHolder>(R.layout.llux_category_second_list_item) {

    /**
     * Read when the click happens rather than when the row is bound, so a listener set after
     * binding still gets later clicks; when it is null, clicks only reach the auto-tracker.
     */
    private var onItemClickListener: ((CategorySecondInfo) -> Unit)? = null

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this block and
     * the one below run around the itemSize computation.
     */
    init {
        AppMethodBeat.i(8280)
    }

    // five icons per row, after the list's side paddings and each item's own paddings
    private var itemSize: Int =
        (LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(12f) * 2) / 5 - LuxScreenUtil.dp2px(13f) * 2

    init {
        AppMethodBeat.o(8280)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The arguments are passed in parameter order, and a supported result replaces the whole
        // method body.
        val patchResult = PatchDispatcher.dispatch(arrayOf(parent, viewType), this, false, 6714, 0)
        if (patchResult.isSupported) {
            return patchResult.result as BaseViewHolder
        }
        AppMethodBeat.i(8274)
        val holder = super.onCreateViewHolder(parent, viewType)
        val ivIcon: YppImageView = holder.getView(R.id.categorySecondItemIv)
        // Keeps existing layout params so other fields from the XML survive. Example at 1080 px
        // width and 3 px per dp: (1080 − 72) / 5 = 201 with integer division, minus 78 gives a 123
        // px square.
        ivIcon.layoutParams = ivIcon.layoutParams?.apply {
            width = itemSize
            height = itemSize
        } ?: ViewGroup.LayoutParams(itemSize, itemSize)
        AppMethodBeat.o(8274)
        return holder
    }

    override fun convert(holder: BaseViewHolder, info: CategorySecondInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, info), this, false, 6714, 1).isSupported) {
            return
        }
        AppMethodBeat.i(8276)
        if (info != null) {
            val ivIcon = holder.getView<YppImageView>(R.id.categorySecondItemIv)
            // Requests the image at the same size the view was given in onCreateViewHolder.
            ivIcon.setOverrideSize(itemSize, itemSize)
            ivIcon.load(info.icon)

            val tvCategoryName: TextView = holder.getView(R.id.categorySecondItemTv)
            // Set on every bind, with a null name shown as empty text, so a recycled row does not
            // keep another item's name.
            tvCategoryName.text = info.name ?: ""
            // Replaces the previous item's listener; info is captured, so the click reports this
            // row's data.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6713, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(8265)
                    /**
                     * 类别跳转
                     */
                    onItemClickListener?.invoke(info)
                    // Auto-tracking is notified after the listener, whether or not one is
                    // registered.
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(8265)
                }
            })
        }
        AppMethodBeat.o(8276)
    }

    /**
     * 注册类表点击事件
     * @param listener 点击接口
     */
    fun setOnItemClickListener(listener: ((CategorySecondInfo) -> Unit)?) {
        this.onItemClickListener = listener
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder), this, false, 6714, 2).isSupported) {
            return
        }
        AppMethodBeat.i(8278)
        super.onViewAttachedToWindow(holder)
        // Reported each time a row attaches, so a row that scrolls back into view is reported
        // again.
        trackListener?.onCategoryExposed(getItem(holder.adapterPosition))
        AppMethodBeat.o(8278)
    }
}
