/*
 * Declares a generic callback that receives the chosen item, which may be null.
 */
package com.bx.im.gift.base.util

interface OnItemSelectListener<T> {
    fun onItemSelected(itemInfo: T?)
}
