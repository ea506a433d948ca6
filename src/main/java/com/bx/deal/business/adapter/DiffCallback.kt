/*
 * Diff callback built from the new list of BaseMultiItemEntity items. The overrides a and b
 * delegate to areItemsTheSame and areContentsTheSame, which compare the wrapped payloads.
 */
package com.bx.deal.business.adapter

import com.velvatra.adapter.diff.BaseQuickDiffCallback

class DiffCallback(newList: MutableList<BaseMultiItemEntity<*>>) :
    BaseQuickDiffCallback<BaseMultiItemEntity<*>>(newList) {

    override fun a(oldItem: BaseMultiItemEntity<*>, newItem: BaseMultiItemEntity<*>): Boolean {
        return areItemsTheSame(oldItem, newItem)
    }

    override fun b(oldItem: BaseMultiItemEntity<*>, newItem: BaseMultiItemEntity<*>): Boolean {

        return areContentsTheSame(oldItem, newItem)
    }

    fun areContentsTheSame(oldItem: BaseMultiItemEntity<*>, newItem: BaseMultiItemEntity<*>): Boolean {
        // If either payload is null the result is false, even when both are null, though
        // areItemsTheSame treats that pair as the same item.
        return if (oldItem.getData() == null || newItem.getData() == null){
            false
        }else{
            oldItem.getData() == newItem.getData()
        }
    }

    fun areItemsTheSame(oldItem: BaseMultiItemEntity<*>, newItem: BaseMultiItemEntity<*>): Boolean {

        // Two null payloads count as the same item, but exactly one null payload does not.
        return if (oldItem.getData() == null && newItem.getData() == null) {
            true;
        } else if (oldItem.getData() == null || newItem.getData() == null){
            false;
        } else {
            // Checks reference identity, so two equal but separately created payloads count as
            // different items even though their contents compare equal.
            oldItem.getData() === newItem.getData()
        }
    }

}
