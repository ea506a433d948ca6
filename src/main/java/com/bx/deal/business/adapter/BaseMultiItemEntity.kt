/*
 * Wraps a nullable payload together with an integer item type, which adapters read through
 * getItemType.
 */
package com.bx.deal.business.adapter

import com.velvatra.adapter.entity.MultiItemEntity

open class BaseMultiItemEntity<T>(@JvmField var data: T?, @JvmField var itemType: Int) : MultiItemEntity {
    fun getData(): T? {
        return data
    }

    override fun getItemType(): Int {
        return itemType
    }
}
