/*
 * Abstract multi-type adapter that passes a list of BaseMultiItemEntity items, which may be null,
 * to BaseMultiItemQuickAdapter, with BaseViewHolder as the holder type.
 */
package com.bx.deal.business.adapter

import androidx.lifecycle.LifecycleOwner

import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

abstract class BaseMultiItemAdapter<T, H>(owner: LifecycleOwner?, data: List<BaseMultiItemEntity<*>>?) :
    BaseMultiItemQuickAdapter<BaseMultiItemEntity<*>, BaseViewHolder>(data) {

    companion object
}
