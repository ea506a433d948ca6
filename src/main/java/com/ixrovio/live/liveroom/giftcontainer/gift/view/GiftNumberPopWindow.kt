/*
 * A dropdown popup that lets the user pick a gift quantity from a list, plus an optional
 * custom-count entry. The constructor inflates the layout, fixes the popup width and wires both
 * click paths to the current SelectCountListener; each reports the choice and then closes the
 * popup. show() must run before any choice is reported, because it supplies the listener, the list
 * data and the height. updateSelection and appendSelectAll only prepare GiftNumber lists for the
 * caller and do not touch the adapter.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.adapter.GiftNumberAdapter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftNumber
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.ScreenUtil

class GiftNumberPopWindow(context: Context) {
    private var popupWindow: PopupWindow? = null
    private var recyclerView: RecyclerView? = null
    private var customNumView: TextView? = null
    private var adapter: GiftNumberAdapter? = null
    /**
     * Stays null until show() is called, so a click before then only dismisses the popup.
     */
    private var listener: SelectCountListener? = null

    companion object {
        /**
         * 创建PopupWindow实例
         *
         * @param context 上下文
         * @return PopupWindow实例
         */
        fun create(context: Context):GiftNumberPopWindow{
            return GiftNumberPopWindow(context)
        }
    }

    init {
        // 初始化布局和组件
        val view = View.inflate(context, R.layout.live_gift_window_list, null)
        popupWindow = PopupWindow(view).apply {
            // Only the width is fixed here; the height is recalculated on every show() from the
            // item count.
            width = ScreenUtil.dp2px(context, 136f)
            isOutsideTouchable = true
            // 设置透明背景
            setBackgroundDrawable(ColorDrawable())
        }

        // 初始化RecyclerView和适配器
        recyclerView = view.findViewById(R.id.rlvGiftNum)
        customNumView = view.findViewById(R.id.tvCustomNum)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = GiftNumberAdapter(null)
        recyclerView?.adapter = adapter

        // 设置列表项点击事件
        adapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position]
            // A clicked row that is not a GiftNumber is ignored, and the popup stays open.
            if (item is GiftNumber) {
                listener?.onNumberSelected(item)
                dismiss()
            }
        }

        // 设置自定义数量点击事件
        customNumView?.setOnClickListener {
            listener?.onCustomClick()
            dismiss()
        }
    }

    /**
     * 显示PopupWindow
     *
     * @param parentView 锚点视图
     * @param numbers 数据列表
     * @param onDismissListener 关闭监听器
     * @param listener 选择监听器
     * @param showAll 是否显示自定义数量入口
     */
    fun show(parentView: View, numbers: List<GiftNumber>, onDismissListener: PopupWindow.OnDismissListener,
             listener: SelectCountListener, showAll: Boolean) {
        // 更新UI可见性
        updateCustomNumVisibility(showAll)
        // 设置监听器
        this.listener = listener
        // 更新适配器数据
        adapter?.setNewData(numbers)
        // 计算高度
        val height = calculateHeight(showAll, numbers.size)
        // Set before showAsDropDown so the popup opens at the computed size.
        popupWindow?.height = height
        // 设置关闭监听器
        popupWindow?.setOnDismissListener(onDismissListener)
        // 显示PopupWindow
        popupWindow?.showAsDropDown(parentView, 0, -LuxScreenUtil.dp2px(8f))
        // 设置可获取焦点
        popupWindow?.isFocusable = true
    }

    /**
     * 计算PopupWindow的高度
     */
    private fun calculateHeight(showAll: Boolean, dataSize: Int): Int {
        // The base part covers the space outside the rows, which is larger when the custom entry
        // is visible.
        val baseHeight = if (showAll) 48 else 14
        // Each row counts as 32dp. For example, 3 items give 48 + 96 = 144dp with the custom
        // entry, or 14 + 96 = 110dp without it.
        return LuxScreenUtil.dp2px(baseHeight.toFloat()) + dataSize * LuxScreenUtil.dp2px(32f)
    }

    /**
     * 更新自定义数量视图的可见性
     */
    private fun updateCustomNumVisibility(showAll: Boolean) {
        customNumView?.visibility = if (showAll) View.VISIBLE else View.GONE
    }

    /**
     * 更新选择状态
     */
    fun updateSelection(selectedAll: Boolean = false, selectedCount: Int, numbers: List<GiftNumber>) {
        // 遍历数据，根据条件更新每个数字的选择状态
        for (giftNumber in numbers) {
            if (selectedAll) {
                // In select-all mode, only entries flagged isSelectFull become selected.
                giftNumber.isSelect = giftNumber.isSelectFull
            } else {
                // Entries flagged isSelectFull are never selected here, even when their number
                // equals selectedCount.
                giftNumber.isSelect = selectedCount == giftNumber.number && !giftNumber.isSelectFull
            }
        }
    }

    /**
     * 追加选择全部选项，如果最大赠送数量大于0
     */
    fun appendSelectAll(numbers: List<GiftNumber>, count: Int): List<GiftNumber> {
        // Works on a copy, so the caller's list is left unchanged.
        val data = ArrayList(numbers)
        // Nothing is appended when count is zero or negative.
        if (count > 0) {
            data.add(GiftNumber(count, "选择全部", null, false,true))
        }
        return data
    }

    /**
     * 关闭PopupWindow
     */
    fun dismiss() {
        // Does nothing if the popup is not showing, so repeated calls have no effect.
        popupWindow?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Implemented by the caller and passed to show(). Each callback is followed by dismiss().
     */
    interface SelectCountListener {
        fun onNumberSelected(giftNumber: GiftNumber)
        fun onCustomClick()
    }
}
