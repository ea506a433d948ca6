/*
 * Opens the red-packet creation page as an H5 screen for a live room. onCreate first lets ARouter
 * fill uid, liveRoomId, coverId and fansClubName from intent extras. prepareRedPacket then fills
 * any still-empty value from LiveRepository, or from the RoundMicInfo held by Provider in ROUND
 * rooms, and stores the built url before super.onCreate runs. A ROUND room with no anchor uid
 * shows a toast and the activity finishes at once.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.network.ApiConfig
import com.velvatra.android.h5container.H5Activity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.annotation.IgnorePage

@IgnorePage
class CreateRedPacketActivity : H5Activity() {

    /**
     * The four fields are set by the generated injector from the extra of the same name; empty
     * means not provided.
     */
    @JvmField
    var uid: String = ""

    @JvmField
    var liveRoomId: String = ""

    /**
     * coverId has no fallback, so an empty value reaches the url as an empty coverId parameter.
     */
    @JvmField
    var coverId: String = ""

    @JvmField
    var fansClubName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 5976, 0).isSupported) {
            return
        }

        AppMethodBeat.i(58295)
        // Must run before prepareRedPacket so routed values take precedence over the room-state
        // fallbacks.
        ARouter.getInstance().inject(this)
        overridePendingTransition(R.anim.llux_enter_activity_anim, R.anim.llux_activity_hold)
        // On success, super.onCreate runs after the url has been built. When preparation fails,
        // super.onCreate still runs and the activity finishes at once.
        if (prepareRedPacket()) {
            super.onCreate(savedInstanceState)
        } else {
            super.onCreate(savedInstanceState)
            finish()
        }
        AppMethodBeat.o(58295)
    }

    private fun prepareRedPacket(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5976, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }

        AppMethodBeat.i(58296)
        val type = LiveRepository.sharedInstance.roomType
        if (liveRoomId.isNullOrEmpty()) {
            liveRoomId = LiveRepository.sharedInstance.liveRoomId
        }
        if (uid.isNullOrEmpty()) {
            // In ROUND rooms the uid comes from RoundMicInfo and becomes empty when none is
            // registered; other room types read anchorUid from LiveRepository.
            uid = if (type == RoomType.ROUND) {
                Provider.instance.acquire(RoundMicInfo::class.java)
                    ?.anchorUid.orEmpty()
            } else {
                LiveRepository.sharedInstance.anchorUid
            }
        }

        // The empty-uid check applies only to ROUND rooms; other types continue even when
        // anchorUid is empty.
        if (type == RoomType.ROUND) {
            if (uid.isNullOrEmpty()) {
                LuxToast.show("主播离开，无法发红包")
                AppMethodBeat.o(58296)
                return false
            }
        }

        if (fansClubName.isNullOrEmpty()) {
            fansClubName = if (type == RoomType.ROUND) {
                Provider.instance.acquire(RoundMicInfo::class.java)
                    ?.fansClubName.orEmpty()
            } else {
                LiveRepository.sharedInstance.fansClubInfo
                    ?.fansClubName.orEmpty()
            }
        }
        intent.putExtra("url", buildRedPacketUrl())
        intent.putExtra("yppHideNavBar", "1")
        AppMethodBeat.o(58296)
        return true
    }

    private fun buildRedPacketUrl(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5976, 2)
        if (result.isSupported) {
            return result.result as String
        }

        AppMethodBeat.i(58297)
        // With liveRoomId 88, uid 7, fansClubName Fans and an empty coverId, the query is
        // ?liveRoomId=88&uid=7&fansClubName=Fans&coverId=.
        val url = "${ApiConfig.createRedPacketUrl()}?liveRoomId=${liveRoomId}&uid=${uid}&fansClubName=${fansClubName}&coverId=${coverId}"
        AppMethodBeat.o(58297)
        return url
    }

    override fun finish() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5976, 3).isSupported) {
            return
        }

        AppMethodBeat.i(58298)
        super.finish()
        // Set after super.finish so this exit animation is used; it also runs for the early finish
        // from onCreate.
        overridePendingTransition(R.anim.llux_activity_hold, R.anim.llux_exit_activity_anim)
        AppMethodBeat.o(58298)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 5976, 6).isSupported) {
            return
        }

        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
