package com.elralix.zedui.widget.adapter

import com.elralix.zedui.widget.adapter.viewholder.BaseViewHolder

/**
 * 代理多类型adapter
 */
abstract class BaseDelegateMultiAdapter<T, VH : BaseViewHolder>(data: MutableList<T>? = null) :
    BaseQuickAdapter<T, VH>(0, data)
