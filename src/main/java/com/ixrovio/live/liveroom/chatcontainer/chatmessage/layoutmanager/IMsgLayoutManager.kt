/*
 * Defines the shared layout rules for the chat message view while the room is in a link session.
 * Implementations report whether their kind of link is active and then resize and place the chat
 * view. The default methods read shared state from Provider to work out the measurements.
 * getParentHeight gives the space available, getTopOffset gives the space taken by visible notice
 * cards, and getLinkGameOffset gives the height taken by the current link game's overlay.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage.layoutmanager

import android.view.View
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.common.entity.FollowNotice
import com.ixrovio.live.liveroom.common.entity.QuickGreetCard
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dp
import com.velvatra.util.base.ScreenUtil

interface IMsgLayoutManager {
    fun isLinkActive(): Boolean

    /**
     * The chat view must already be attached to a ViewGroup parent, because the cast fails
     * otherwise.
     */
    fun getParentHeight(chatView: View): Int {
        AppMethodBeat.i(15037)
        // Falls back to the screen height while the parent is not laid out yet
        val parentHeight = (chatView.parent as ViewGroup).height.let { if (it <= 0) ScreenUtil.getScreenHeight() else it }
        AppMethodBeat.o(15037)
        return parentHeight
    }

    /**
     * Adds up the heights of the notice cards that are showing, so both visible gives 62 + 72 =
     * 134 dp in pixels. A missing entity counts as hidden, through booleanOrFalse.
     */
    fun getTopOffset(): Int {
        AppMethodBeat.i(15038)
        var offset = 0

        if (Provider.instance.acquire(FollowNotice::class.java)?.visible.booleanOrFalse) {
            offset += LuxScreenUtil.dp2px(62f)
        }

        if (Provider.instance.acquire(QuickGreetCard::class.java)?.visible.booleanOrFalse) {
            offset += LuxScreenUtil.dp2px(72f)
        }
        AppMethodBeat.o(15038)
        return offset
    }

    /**
     * A null or unrecognised game code maps to 0, so the result is never below 3 dp. For SHARK on
     * a 1080 px wide screen, the integer math gives 1080 / 15 * 2 = 144 px, and the result is 144
     * px plus 3 dp.
     */
    fun getLinkGameOffset(): Int {
        AppMethodBeat.i(15040)
        val gameCode = Provider.instance.acquire(LinkData::class.java)?.gameCode
        val offset = (LinkGameType.fromCode(gameCode)?.let {
            var offset2 = 0
            when (it) {
                LinkGameType.FLAG_PK, LinkGameType.PK -> {
                    offset2 = 84f.dp
                }
                LinkGameType.BARRIER_PK -> {
                    offset2 = 44f.dp
                }
                LinkGameType.SHARK -> {
                    offset2 = LuxScreenUtil.getScreenWidth() / 15 * 2
                }
                LinkGameType.TOPIC -> {
                    offset2 = 64f.dp
                }
            }
            offset2
        } ?: 0) + 3f.dp

        AppMethodBeat.o(15040)
        return offset
    }

    fun layoutChatView(chatView: View)
}
