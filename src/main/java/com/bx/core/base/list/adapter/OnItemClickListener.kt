package com.bx.core.base.list.adapter

interface OnItemClickListener {
    /**
     * data is typed Any, so implementers cast it to their item type.
     */
    fun onItemClick(holder: BaseHolder, data: Any)
}
