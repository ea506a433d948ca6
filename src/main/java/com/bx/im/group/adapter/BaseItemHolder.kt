package com.bx.im.group.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 聊天消息 ViewHolder 的抽象基类。
 * <p>
 * 子类通过 [bindItem] 绑定具体的消息数据。
 *
 * @param <T> 消息数据类型
 */
abstract class BaseItemHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** 适配器操作监听器。 */
    var adapterListener: AdapterListener? = null

    /**
     * 绑定数据（全量绑定）。
     *
     * @param data     消息数据
     * @param position 列表位置
     */
    abstract fun bindItem(data: T, position: Int)

    /**
     * 带 payload 的绑定，忽略 payload 直接调用 [bindItem]。
     *
     * @param data     消息数据
     * @param position 列表位置
     * @param payloads 增量数据集合
     */
    fun bindWithPayloads(data: T, position: Int, payloads: List<Any>) {
        // Payloads are ignored, so every partial update from the adapter does a full rebind
        // through bindItem.
        bindItem(data, position)
    }
}
