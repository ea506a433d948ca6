package com.ixrovio.live.pages.api.bean.res

import com.ixrovio.live.liveroom.common.data.bean.GsonParcelable
import com.ixrovio.live.liveroom.common.data.bean.gsonCreator

/** One emoticon package of the chat input: its tab icon and its emoticons. */
data class SimpleEmoticonsInfo(
    var parentIcon: String? = null,
    var emoticonList: ArrayList<EmoticonsInfo>? = null
) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = gsonCreator<SimpleEmoticonsInfo>()
    }
}
