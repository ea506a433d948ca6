/*
 * Wraps either a LiveVideoInfo or a title and subtitle pair as one list item. getItemType returns
 * whatever was last passed to setItemType, which is 0 until set.
 */
package com.ixrovio.usercenter.data.response

import com.elralix.ui.recycleview.entity.MultiItemEntity

class LiveVideoSimple: MultiItemEntity {
    override fun getItemType(): Int {
        return mItemType
    }
    private var mItemType: Int = 0

    private var info: LiveVideoInfo? = null

    private var title: String?=null

    private var subtitle: String?=null

    /**
     * selected and hidden are read through isSelected and isHidden, and this class gives them no
     * value other than their starting false.
     */
    private var selected = false

    private var hidden = false

    fun setItemType(itemType: Int) {
        mItemType = itemType
    }

    fun getInfo(): LiveVideoInfo? {
        return info
    }

    fun setInfo(info: LiveVideoInfo?) {
        this.info = info
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun getTitle(): String? {
        return title
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }
    fun getSubtitle(): String? {
        return subtitle
    }

    fun isSelected(): Boolean {
        return selected
    }

    fun isHidden(): Boolean {
        return hidden
    }

}
