package com.ixrovio.live

import android.content.Context
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveShareData

/**
 * What the host app does for the live module (user page, private chat, recharge, share); handed in
 * by the app's LiveInit through LiveModule.init.
 */
interface ILiveInitializer {
    fun openUserDetail(uid: String?)

    fun openMessage(info: LivePeopleInfo?)

    fun openRecharge()

    fun onShare(context: Context, shareData: LiveShareData)
}
