/*
 * Single-type item delegate that inflates one layout into a BaseHolder and hands binding to an
 * optional lambda that gets the holder, item and position.
 */
package com.bx.core.base.list.adapter

import android.view.ViewGroup

open class BaseItemDelegate<T>(val layoutId: Int) : ItemTypeDelegate<T, BaseHolder>{
     var binder :((BaseHolder,T,Int)->Unit)? = null;
    constructor(layoutId: Int, binder :((BaseHolder,T,Int)->Unit)?):this(layoutId){
        this.binder = binder
    }

    /**
     * Always reports type 0, so delegates of this class cannot be told apart by type.
     */
    override fun getType(): Int {
      return 0
    }

    override fun createViewHolder(parent: ViewGroup): BaseHolder {
        return BaseHolder(parent.inflateView(layoutId))
    }

    override fun bindViewHolder(holder: BaseHolder, data: T, position: Int) {
               binder?.invoke(holder,data,position)
    }

    override fun bindWithPayloads(
        holder: BaseHolder,
        data: T,
        position: Int,
        payloads: List<Any>
    ) {
        super.bindWithPayloads(holder, data, position, payloads)
    }

}
