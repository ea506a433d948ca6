package com.velvatra.brick.core.brickview

import android.view.ViewGroup
import com.velvatra.brick.core.BrickViewHolder

/**
 * 砖块拟定View
 */
interface IBrickView {

    /**
     * 内部使用（勿调用）
     */
    fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BrickViewHolder

    /**
     * 内部使用（勿调用）
     */
    fun onBindViewHolder(brickViewHolder: BrickViewHolder, i: Int)

    /**
     * 内部使用（勿调用）
     */
    fun getItemCount(): Int

    /**
     * 内部使用（勿调用）
     */
    fun getItemViewType(position: Int): Int

    /**
     * 内部使用（勿调用）
     */
    fun getItemChildClickListeners(): MutableList<OnItemChildClickListener>

}
