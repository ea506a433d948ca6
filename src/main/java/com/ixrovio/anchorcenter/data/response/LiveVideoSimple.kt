/*
 * Wraps either a LiveVideoInfo or a text string as a list entry, and reports its caller-set type
 * through MultiItemEntity's getItemType.
 */
package com.ixrovio.anchorcenter.data.response

import com.elralix.ui.recycleview.entity.MultiItemEntity

class LiveVideoSimple: MultiItemEntity {

    /**
     * Stays 0 until setItemType is called, since nothing else here changes it.
     */
    private var itemType: Int = 0

    private var liveVideoInfo: LiveVideoInfo? = null
    private var text: String? = null

    //set
    fun setItemType(itemType: Int) {
        this.itemType = itemType
    }
    fun setLiveVideoInfo(liveVideoInfo: LiveVideoInfo?){
        this.liveVideoInfo = liveVideoInfo
    }
    fun setText(text: String?){
        this.text = text
    }

    //get
    fun getLiveVideoInfo() = liveVideoInfo
    fun getText() = text

    override fun getItemType(): Int {
        return itemType
    }
}
