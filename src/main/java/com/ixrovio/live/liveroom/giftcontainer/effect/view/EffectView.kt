/*
 * Acts as the single entry point for the live room effect layer: the constructor inflates one
 * layout into this frame, and each public method passes a message or a setting to one or more
 * child views found by id. Those children are the notice hover, gift combo, special effects, enter
 * room, back preview and game tip views. Child lookups go through findCachedView, which keeps
 * findViewById results in a map that is built lazily. Every public method first offers its call to
 * PatchDispatcher and returns early when that reports it as supported. Otherwise the body runs
 * between matching AppMethodBeat.i and AppMethodBeat.o calls.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomExitMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.gametip.GameTipView
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectParameter
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectViewListener
import com.ixrovio.live.liveroom.giftcontainer.effect.view.notice.NoticeHoverView
import com.velvatra.avenger.base.PatchDispatcher

class EffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(54297)
        // attachToRoot is true, so the layout's children are added directly under this
        // FrameLayout, where findCachedView can reach them. Every id cast below must exist in this
        // layout, or the non-null casts throw.
        LayoutInflater.from(context)
            .inflate(R.layout.live_layout_effect_animation, this, true)
        AppMethodBeat.o(54297)
    }

    /**
     * The same listener goes to the notice, combo and back preview children only. The special
     * effects, enter room and game tip views get no listener.
     */
    fun setEffectViewListener(listener: EffectViewListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(listener), this, false, 4965, 0).isSupported) {
            return
        }
        AppMethodBeat.i(54282)
        (findCachedView(R.id.noticeHover) as NoticeHoverView).setNavigationListener(
            listener
        )
        (findCachedView(R.id.rewardComboView) as GiftComboContainerView).setNavigationListener(
            listener
        )
        (findCachedView(R.id.backPreview) as BackPreView).setNavigationListener(
            listener
        )
        AppMethodBeat.o(54282)
    }

    /**
     * Clears the combo messages, resets special effects and notices, hides the back preview and
     * empties the enter room queue. The game tip view is left as it is.
     */
    fun reset() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4965, 1).isSupported) {
            return
        }
        AppMethodBeat.i(54283)
        (findCachedView(R.id.rewardComboView) as GiftComboContainerView).clearAll()
        (findCachedView(R.id.specialView) as SpecialEffectsView).reset()
        (findCachedView(R.id.backPreview) as BackPreView).hideBackView()
        (findCachedView(R.id.enterRoomView) as EnterRoomView).clearAll()
        (findCachedView(R.id.noticeHover) as NoticeHoverView).reset()
        AppMethodBeat.o(54283)
    }

    /**
     * Hides the back preview and passes the one flag to four children as their portrait,
     * top-first, compact and allow-all-users settings. Passing false makes EnterRoomView drop its
     * queue, because setAllowAllUsers(false) calls clearAll.
     */
    fun setEffectsPaused(portrait: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(portrait), this, false, 4965, 2).isSupported) {
            return
        }
        AppMethodBeat.i(54284)
        (findCachedView(R.id.backPreview) as BackPreView).hideBackView()
        (findCachedView(R.id.specialView) as SpecialEffectsView).setPortrait(portrait)
        (findCachedView(R.id.rewardComboView) as GiftComboContainerView).setTopFirst(portrait)
        (findCachedView(R.id.noticeHover) as NoticeHoverView).setCompactMode(portrait)
        (findCachedView(R.id.enterRoomView) as EnterRoomView).setAllowAllUsers(portrait)
        AppMethodBeat.o(54284)
    }

    /**
     * EnterRoomView queues these messages and shows them one at a time.
     */
    fun onEnterRoomMessage(enterMessage: CRoomEnterMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(enterMessage), this, false, 4965, 3).isSupported) {
            return
        }
        AppMethodBeat.i(54285)
        (findCachedView(R.id.enterRoomView) as EnterRoomView).onEnterMessage(enterMessage)
        AppMethodBeat.o(54285)
    }

    /**
     * Removes queued entries with the same uid; a message already on screen is not affected.
     */
    fun onExitRoomMessage(msg: CRoomExitMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(msg), this, false, 4965, 4).isSupported) {
            return
        }
        AppMethodBeat.i(54286)
        (findCachedView(R.id.enterRoomView) as EnterRoomView).onExitMessage(msg)
        AppMethodBeat.o(54286)
    }

    fun onNotification(notice: LiveRoomNotification) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(notice), this, false, 4965, 5).isSupported) {
            return
        }
        AppMethodBeat.i(54287)
        (findCachedView(R.id.noticeHover) as NoticeHoverView).enqueueNotice(notice)
        AppMethodBeat.o(54287)
    }

    /**
     * Rocket gifts go to the same notice view as notifications, but through showRocketGift instead
     * of enqueueNotice.
     */
    fun onRocketGift(rocketGiftMessage: RocketGiftMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(rocketGiftMessage), this, false, 4965, 6).isSupported) {
            return
        }
        AppMethodBeat.i(54288)
        (findCachedView(R.id.noticeHover) as NoticeHoverView).showRocketGift(rocketGiftMessage)
        AppMethodBeat.o(54288)
    }

    fun onGiftReward(rewardMessage: GiftRewardMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(rewardMessage), this, false, 4965, 7).isSupported) {
            return
        }
        AppMethodBeat.i(54289)
        (findCachedView(R.id.rewardComboView) as GiftComboContainerView).addMessage(rewardMessage)
        AppMethodBeat.o(54289)
    }

    fun showSpecialEffect(info: EffectSpecialInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(info), this, false, 4965, 8).isSupported) {
            return
        }
        AppMethodBeat.i(54290)
        (findCachedView(R.id.specialView) as SpecialEffectsView).enqueue(info)
        AppMethodBeat.o(54290)
    }

    fun showGameTip(type: String, giftTip: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(type, giftTip), this, false, 4965, 9).isSupported) {
            return
        }
        AppMethodBeat.i(54291)
        (findCachedView(R.id.gameTipView) as GameTipView).showTip(type, giftTip)
        AppMethodBeat.o(54291)
    }

    /**
     * backUrl defaults to null, so callers may pass only the facing flag.
     */
    fun showBackPreview(backFacing: Boolean, backUrl: String? = null) {
        if (PatchDispatcher.dispatch(arrayOf(backFacing, backUrl), this, false, 4965, 10).isSupported) {
            return
        }
        AppMethodBeat.i(54292)
        (findCachedView(R.id.backPreview) as BackPreView).updateBackView(backFacing, backUrl)
        AppMethodBeat.o(54292)
    }

    /**
     * Enter parameters go to EnterRoomView, while applyComboParameter sends the same type to the
     * combo container.
     */
    fun applyEnterParameter(effectParameter: EffectParameter) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(effectParameter), this, false, 4965, 11).isSupported) {
            return
        }
        AppMethodBeat.i(54294)
        (findCachedView(R.id.enterRoomView) as EnterRoomView).applyParameter(effectParameter)
        AppMethodBeat.o(54294)
    }

    fun applyComboParameter(effectParameter: EffectParameter) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(effectParameter), this, false, 4965, 12).isSupported) {
            return
        }
        AppMethodBeat.i(54295)
        (findCachedView(R.id.rewardComboView) as GiftComboContainerView).applyEffectParameter(
            effectParameter
        )
        AppMethodBeat.o(54295)
    }

    /**
     * The flag is applied only as the top mode of the special effects view.
     */
    fun setSpecialEffectsEnabled(topMode: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(topMode), this, false, 4965, 13).isSupported) {
            return
        }
        AppMethodBeat.i(54296)
        (findCachedView(R.id.specialView) as SpecialEffectsView).setTopMode(topMode)
        AppMethodBeat.o(54296)
    }

    /**
     * Created on the first lookup rather than at construction.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        // When the dispatcher handles the call, its result is returned as is and the cache is
        // bypassed.
        val result = PatchDispatcher.dispatch(arrayOf<Any>(id), this, false, 4965, 14)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(54299)
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        // A stored null cannot be told apart from a missing key here, so an id that was not found
        // is searched for again on every call.
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        AppMethodBeat.o(54299)
        return view
    }
}
