package com.ixrovio.live.pages.api.bean.res

import com.ixrovio.live.liveroom.common.data.bean.GsonParcelable
import com.ixrovio.live.liveroom.common.data.bean.gsonCreator

/** The round a round room's card is in, as the home list carries it. */
class LivingRoundVO : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = gsonCreator<LivingRoundVO>()
    }
}
