/*
 * Places the chat view below the video area while a link game is running. layoutChatView stacks
 * several parts from the top. The first is three quarters of the screen width, plus 60 dp when
 * UnContractState.link is set. Then come the video-ratio amount and a per-game strip, and the
 * bottom part is the leftover parent height. It then posts an EffectRectChangeEvent so the effect
 * layers line up with the new top edge. The game offset from the interface moves the reward effect
 * above the game overlay.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage.layoutmanager

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.data.entity.LinkGameState
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveConstants
import com.ixrovio.live.liveroom.common.data.bean.UnContractState
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getDimensionPixelSize

class LiveChatMsgLinkGameManager : IMsgLayoutManager {

    override fun isLinkActive(): Boolean {
        AppMethodBeat.i(15161)
        // Active only while a link game is running, and false when LinkData is absent.
        val isLinkActive = Provider.instance.acquire(LinkData::class.java)?.isLinkingGame.booleanOrFalse
        AppMethodBeat.o(15161)
        return isLinkActive
    }

    override fun layoutChatView(chatView: View) {
        AppMethodBeat.i(15162)
        // The multiplication runs before the integer division, so a 1080 px width gives 810 px.
        var padding = LuxScreenUtil.getScreenWidth() * 3 / 4

        val unContractState = Provider.instance.acquire(UnContractState::class.java)
        if (unContractState?.link.booleanOrFalse) {
            padding += LuxScreenUtil.dp2px(60f)
        }
        val linkData = Provider.instance.acquire(LinkData::class.java)
        val linkGameGameType=linkData?.gameCode
        // The game code is compared against each type's linkType. The SHARK strip is 35 dp only
        // while its footer shows, and unknown or null codes get no strip.
        val endOffPadding = when{
            linkGameGameType==LinkGameType.TOPIC.linkType->{
                40f
            }
            linkGameGameType==LinkGameType.PK.linkType || linkGameGameType==LinkGameType.FLAG_PK.linkType->{
                44f
            }
            linkGameGameType==LinkGameType.SHARK.linkType->{
                val acquire = Provider.instance.acquire(LinkGameState::class.java)
                select(acquire?.isSharkFooterShow.booleanOrFalse, 35f, 0f)
            }
            linkGameGameType==LinkGameType.BARRIER_PK.linkType->{
                44f
            }
            else->{
                0f
            }
        }

        val gamePadding = LuxScreenUtil.dp2px(endOffPadding)

        val params = chatView.layoutParams as ConstraintLayout.LayoutParams
        val chatTop = padding + LuxScreenUtil.dp2px(LiveConstants.getVideoRatio())
        val chatBottomPadding = LuxScreenUtil.dp2px(60f)
        // The space for visible notice cards is taken out of the height only, while the top margin
        // ignores it, so the cards shrink the view from the bottom.
        params.height = getParentHeight(chatView) - chatTop - gamePadding - chatBottomPadding - getTopOffset()
        val topOffset = chatTop + gamePadding
        params.topMargin = topOffset
        params.bottomMargin = 0
        // Pins the top edge to the parent (0 is PARENT_ID) and clears the bottom constraint (-1 is
        // UNSET), so the topMargin and height set the position.
        params.topToTop = 0
        params.bottomToBottom = -1
        // Assigning the params back makes the view request a new layout before the effect layers
        // are told about the new top.
        chatView.layoutParams = params
        postEffectRect(topOffset)
        AppMethodBeat.o(15162)
    }

    private fun postEffectRect(topOffset: Int) {
        AppMethodBeat.i(15163)
        val effectRectEvent = LiveEvent.EffectRectChangeEvent()
        effectRectEvent.enterEffectTopMargin = topOffset
        effectRectEvent.nobleEffectTopMargin = topOffset + getDimensionPixelSize(R.dimen.qb_px_60)
        // The reward effect sits above the chat top by a fixed dimension plus the current game's
        // overlay offset.
        effectRectEvent.rewardEffectTopMargin = topOffset - getDimensionPixelSize(R.dimen.qb_px_100) - getLinkGameOffset()
        LiveHelper.postEvent(effectRectEvent)
        AppMethodBeat.o(15163)
    }

}
