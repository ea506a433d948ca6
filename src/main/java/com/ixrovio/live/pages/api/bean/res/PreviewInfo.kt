package com.ixrovio.live.pages.api.bean.res

import com.ixrovio.live.liveroom.common.data.bean.GsonParcelable
import com.ixrovio.live.liveroom.common.data.bean.gsonCreator

/** A room card's preview, as the home list carries it. */
class PreviewInfo : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = gsonCreator<PreviewInfo>()
    }
}
