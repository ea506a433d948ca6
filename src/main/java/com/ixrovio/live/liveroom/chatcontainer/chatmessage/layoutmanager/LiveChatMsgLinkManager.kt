/*
 * Places the chat view for a plain link session, one without a link game. The top edge is three
 * quarters of the screen width plus a fixed band. The video branch adds 86 dp, plus 60 dp when
 * UnContractState.link is set, and the other branch adds 80 dp. The height fills the parent down
 * to a bottom padding, minus the space taken by notice cards. After applying the layout, it posts
 * an EffectRectChangeEvent so the effect layers follow the new top.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage.layoutmanager

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.UnContractState
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.getDimensionPixelSize

class LiveChatMsgLinkManager : IMsgLayoutManager {

    override fun isLinkActive(): Boolean {
        AppMethodBeat.i(15231)
        val linkData = Provider.instance.acquire(LinkData::class.java)
        val isLinkActive = linkData?.let {
            // Excludes link games, which LiveChatMsgLinkGameManager handles.
            it.isLinking && !it.isLinkingGame
        } ?: false
        AppMethodBeat.o(15231)
        return isLinkActive
    }

    override fun layoutChatView(chatView: View) {
        AppMethodBeat.i(15232)
        val parentHeight = getParentHeight(chatView)
        val padding = LuxScreenUtil.getScreenWidth() * 3 / 4

        val params = chatView.layoutParams as ConstraintLayout.LayoutParams
        var topOffset: Int
        val bottomPadding: Int
        if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
            // Example on a 1080 px wide video room: 810 px + 86 dp, then +60 dp more when
            // UnContractState.link is set.
            topOffset = padding + 86f.dp
            if (Provider.instance.acquire(UnContractState::class.java)?.link.booleanOrFalse) {
                topOffset += 60f.dp
            }
            bottomPadding = 60f.dp
        } else {
            val gameStatus = Provider.instance.acquire(GameStatus::class.java)
            // While RTP linking, the method returns before touching the layout params and posts no
            // effect event, so the previous layout stays in place.
            if (gameStatus?.isRTPLinking.booleanOrFalse) {
                AppMethodBeat.o(15232)
                return
            }

            bottomPadding = 80f.dp
            topOffset = padding + 80f.dp
        }
        // The notice-card space comes out of the height but not out of topMargin.
        params.height = parentHeight - topOffset - bottomPadding - this.getTopOffset()
        params.topMargin = topOffset
        params.topToTop = 0
        params.bottomMargin = 0
        params.bottomToBottom = -1
        chatView.layoutParams = params
        postEffectRect(topOffset)
        AppMethodBeat.o(15232)
    }

    private fun postEffectRect(topOffset: Int) {
        AppMethodBeat.i(15234)
        val effectRectEvent = LiveEvent.EffectRectChangeEvent()
        effectRectEvent.enterEffectTopMargin = topOffset
        effectRectEvent.nobleEffectTopMargin = topOffset + getDimensionPixelSize(R.dimen.qb_px_60)
        // The reward effect is lifted by 3 dp, the same value getLinkGameOffset gives when no game
        // is known.
        effectRectEvent.rewardEffectTopMargin = topOffset - getDimensionPixelSize(R.dimen.qb_px_100) - 3f.dp

        LiveHelper.postEvent(effectRectEvent)
        AppMethodBeat.o(15234)
    }

}
