/*
 * Mutable tab entry whose isSelected flag TablayoutAdapter flips when tabs change.
 */
package com.bx.bxui.tablayout.verticaltablayout

class TabInfoBean(
    var title: String?,
    var badgeId: String?,
    var isSelected: Boolean = false
) {
}
