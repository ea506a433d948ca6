package com.bx.im.group.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * @Description: ViewHolder生成工厂
 *
 */
abstract class ViewHolderFactory<T, H : RecyclerView.ViewHolder> {
    /**
     * 创建ViewHolder
     *
     * @param parent   父控件
     * @param viewType 类型
     * @return ViewHolder
     */
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): H

    /**
     * 获得数据对应的ItemType
     *
     * @param data 数据
     * @return ItemType
     */
    abstract fun getItemViewType(data: T): Int
}
