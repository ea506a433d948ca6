/*
 * Header overlay for a live room that shows either a vertical or a landscape panel with anchor
 * info, a sharpness button, online-user avatars and counts, and a contribute-rank icon for ROUND
 * rooms. Construction inflates the layout, leaves the view invisible and marks it hidden.
 * setRoomInfo then picks the panel for the orientation, fills both anchor panels and calls
 * showPanel. Child clicks reach TopPanelListener through throttled Rx streams registered in
 * setTopPanelListener and held in one CompositeDisposable that is disposed on detach. The hidden
 * flag turns showPanel and hidePanel into no-ops when the panel is already in the requested state,
 * and child lookups go through findCachedView's id-to-view map.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding2.view.RxView
import com.meituan.android.walle.WalleChannelReader
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.isVertical
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.adapter.OnlineUserAvatarAdapter
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

class TopPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int=0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Every stream reads this field when a click arrives, not when it subscribes, so replacing or
     * clearing the listener reroutes clicks without resubscribing.
     */
    private var listener: TopPanelListener? = null
    private var onlineAdapter: OnlineUserAvatarAdapter? = null
    /**
     * Created on the first findCachedView call; maps a view id to the view found for it.
     */
    private var viewCache :HashMap<Int, View?>? = null

    /**
     * Owns every click subscription made in setTopPanelListener.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set by setRoomInfo and read later by setVerticalLayout to decide whether the shuffling
     * anchor panel shows in landscape.
     */
    private var roomType = RoomType.NORMAL

    /**
     * Starts false and is flipped by showPanel and hidePanel, each of which returns at once if the
     * flag is already in its target state.
     */
    private var hidden = false

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_top_panel, this, true)
        // The channel string read through WalleChannelReader sets the landscape padding. The two
        // listed names get 32dp on the left and right, converted to pixels; any other value,
        // including null, gets 0.
        val channel = WalleChannelReader.getChannel(context)
        // OPPO channel builds pad the landscape panel horizontally
        val padding = if (channel == "oppo" || channel == "bx-oppo") {
            LuxScreenUtil.dp2px(32f)
        } else {
            0
        }
        findCachedView<ConstraintLayout>(R.id.landPanel)?.setPadding(
            padding, 0, padding, 0
        )
        // Starts INVISIBLE until setRoomInfo makes it VISIBLE. hidePanel(false) sets hidden to
        // true so the first showPanel passes its guard. The view is not measured yet, so
        // measuredHeight is 0, translationY ends at 0 and alpha 0 is what hides it.
        visibility = View.INVISIBLE
        hidePanel(false)
    }

    fun setTopPanelListener(listener: TopPanelListener?) {
        this.listener = listener

        // throttleFirst on the main-thread scheduler passes the first click in each one-second
        // window and drops the rest. A double tap 300ms apart triggers onBackClick once.
        findCachedView<ImageButton>(R.id.btnLandBack)?.let { RxView.clicks(it) }
            ?.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())?.subscribeBy(onNext = {
                this@TopPanel.listener?.onBackClick()
            })?.addTo(disposables)

        findCachedView<TextView>(R.id.btnLandSharpness)?.let { RxView.clicks(it) }
            ?.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())?.subscribeBy(onNext = {
                this@TopPanel.listener?.onSharpnessClick()
            })?.addTo(disposables)

        // The landscape anchor panel feeds two streams: a click on the whole view goes to
        // onAnchorClick and its follow observable goes to onFollowClick. The vertical panel below
        // feeds the same two callbacks, while the shuffling panel has its own pair.
        this.findCachedView<AnchorPanelView>(R.id.anchorLandPanel)?.let { RxView.clicks(it) }
            ?.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())?.subscribeBy(onNext = {
                this@TopPanel.listener?.onAnchorClick()
            })?.addTo(disposables)
        this.findCachedView<AnchorPanelView>(R.id.anchorLandPanel)?.getFollowObservable()?.throttleFirst(
            1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()
        )?.subscribeBy(onNext = {
            this@TopPanel.listener?.onFollowClick()
        })?.addTo(disposables)

        this.findCachedView<AnchorPanelView>(R.id.anchorLandPanel_shuffling)?.let { RxView.clicks(it) }
            ?.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())?.subscribeBy(onNext = {
                this@TopPanel.listener?.onShufflingAnchorClick()
            })?.addTo(disposables)
        this.findCachedView<AnchorPanelView>(R.id.anchorLandPanel_shuffling)?.getFollowObservable()?.throttleFirst(
            1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()
        )?.subscribeBy(onNext = {
            this@TopPanel.listener?.onShufflingFollowClick()
        })?.addTo(disposables)

        this.findCachedView<AnchorPanelView>(R.id.anchorVerticalPanel)?.getFollowObservable()?.throttleFirst(
            1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()
        )?.subscribeBy(onNext = {
            this@TopPanel.listener?.onFollowClick()
        })?.addTo(disposables)
        this.findCachedView<AnchorPanelView>(R.id.anchorVerticalPanel)?.let { RxView.clicks(it) }
            ?.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())?.subscribeBy(onNext = {
                this@TopPanel.listener?.onAnchorClick()
            })?.addTo(disposables)
        // The online-count container and the avatar items in setOnlineUsers both end in
        // onOnlineUserClick.
        this.findCachedView<FrameLayout>(R.id.tvVerticalOnlineCount)?.let { RxView.clicks(it) }
            ?.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())?.subscribeBy(onNext = {
                this@TopPanel.listener?.onOnlineUserClick()
            })?.addTo(disposables)

        this.findCachedView<ImageView>(R.id.iv_shuffling_contribute_rank)?.let { RxView.clicks(it) }
            ?.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())?.subscribeBy(onNext = {
                this@TopPanel.listener?.onContributeRankClick()
            })?.addTo(disposables)
    }

    /**
     * In vertical video the panel fades in from alpha 0 at its resting position; in landscape it
     * slides down from one panel height above. Any running animation is cancelled first so the
     * start values set here are not overwritten.
     */
    fun showPanel() {
        if (!hidden) return
        hidden = !hidden
        val isVerticalVideo = context.isVertical
        animate().cancel()
        if (isVerticalVideo) {
            alpha = 0f
            translationY = 0f
            // The animation start is posted to the view's message queue, so it runs after this
            // call returns and the start values are already applied.
            post {
                animate().alpha(1f).start()
            }
        } else {
            // With a measured height of 120px the panel starts at translationY -120 and animates
            // to 0.
            translationY = -measuredHeight.toFloat()
            alpha = 1f
            post {
                animate().translationY(0f).start()
            }
        }
    }

    /**
     * Reads the follow state from the vertical anchor panel whichever panel is visible. The
     * non-null assertion throws if that id is missing from the inflated layout.
     */
    fun getPanelFollowState(): Int {
        val state = findCachedView<AnchorPanelView>(R.id.anchorVerticalPanel)!!.panelFollowState
        return state
    }

    /**
     * Mirrors showPanel: vertical fades alpha to 0, landscape slides up by measuredHeight. With
     * animated false, both end values are set at once, leaving the panel both transparent and
     * shifted.
     */
    fun hidePanel(animated: Boolean=true) {
        if (hidden) {
            return
        }
        hidden = !hidden
        val isVerticalVideo = context.isVertical
        if (animated) {
            animate().cancel()
            if (isVerticalVideo) {
                translationY = 0f
                animate().alpha(0f).start()
            } else {
                alpha = 1f
                animate().translationY(0f - measuredHeight).start()
            }
        } else {
            animate().cancel()
            translationY = 0f - measuredHeight
            alpha = 0f
        }
    }

    fun setSharpnessEnabled(enabled: Boolean) {
        findCachedView<TextView>(R.id.btnLandSharpness)?.visibleOrGone(enabled)
    }

    /**
     * Makes the view visible, stores roomType and shows only the panel matching the orientation.
     * It fills both anchor panels with the same data so a later setVerticalLayout switch needs no
     * refill, then shows the panel.
     */
    fun setRoomInfo(isVerticalVideo: Boolean,
            roomType: RoomType,
            anchorAvatar: String,
            anchorName: String,
            anchorNo: String,
            isFollowed: Boolean) {

        visibility = View.VISIBLE

        this.roomType = roomType

        
        if (isVerticalVideo) {
            findCachedView<ConstraintLayout>(R.id.verticalPanel)?.visibility= View.VISIBLE
            findCachedView<ConstraintLayout>(R.id.landPanel)?.visibility= View.GONE
        } else {
            findCachedView<ConstraintLayout>(R.id.verticalPanel)?.visibility= View.GONE
            findCachedView<ConstraintLayout>(R.id.landPanel)?.visibility= View.VISIBLE
        }

        
        findCachedView<AnchorPanelView>(R.id.anchorVerticalPanel)?.setAnchorInfo(
            roomType,
            anchorAvatar,
            anchorName,
            anchorNo
            )
        findCachedView<AnchorPanelView>(R.id.anchorLandPanel)?.setAnchorInfo(
            roomType,
            anchorAvatar,
            anchorName,
            anchorNo
            )

        
        // The landscape anchor panel gets setPanelBackground(false). Both panels receive
        // isFollowed with true as the second argument, whereas setAnchorHidden passes false there.
        findCachedView<AnchorPanelView>(R.id.anchorLandPanel)?.setPanelBackground(false)
        findCachedView<AnchorPanelView>(R.id.anchorVerticalPanel)?.updateFollowState(isFollowed, true)
        findCachedView<AnchorPanelView>(R.id.anchorLandPanel)?.updateFollowState(isFollowed, true)

        // The contribute-rank icon is shown only for ROUND rooms and removed from layout
        // otherwise.
        if (roomType == RoomType.ROUND) {
            findCachedView<ImageView>(R.id.iv_shuffling_contribute_rank)?.visibility = View.VISIBLE
        } else {
            findCachedView<ImageView>(R.id.iv_shuffling_contribute_rank)?.visibility = View.GONE
        }

        showPanel()

    }

    /**
     * The shuffling anchor panel shows only when all three hold: the room is ROUND, info is
     * non-null and anchorUid is non-empty. A ROUND room with an empty anchorUid hides it.
     */
    fun updateShufflingPanel(roomType: RoomType, info: RoundMicInfo?) {
        if (roomType == RoomType.ROUND && info != null && !TextUtils.isEmpty(info.anchorUid)) {
            findCachedView<AnchorPanelView>(R.id.anchorLandPanel_shuffling)?.visibility = View.VISIBLE
            findCachedView<AnchorPanelView>(R.id.anchorLandPanel_shuffling)
                ?.setAnchorBasicInfo(info.avatar, info.username, info.isFollow || LiveUserManager.getInstance().isCurrentUser(info.anchorUid))
        } else {
            findCachedView<AnchorPanelView>(R.id.anchorLandPanel_shuffling)?.visibility = View.GONE
        }
    }

    fun resetAnchorVerticalPanel(){
        findCachedView<AnchorPanelView>(R.id.anchorVerticalPanel)?.playVoiceAnimation()
    }

    fun clearAnchorVerticalPanel(){
        findCachedView<AnchorPanelView>(R.id.anchorVerticalPanel)?.stopVoiceAnimation()
    }

    fun releaseAnchorVerticalPanel(){
        findCachedView<AnchorPanelView>(R.id.anchorVerticalPanel)?.showJoinFanClub()
    }

    /**
     * Passes the inverse of isShow as the follow flag to both anchor panels, with false as the
     * second argument. isShow true sends false.
     */
    fun setAnchorHidden(isShow: Boolean) {
        findCachedView<AnchorPanelView>(R.id.anchorVerticalPanel)?.updateFollowState(!isShow, false)
        findCachedView<AnchorPanelView>(R.id.anchorLandPanel)?.updateFollowState(!isShow, false)
    }

    fun setAnchorLandEnabled(isShow: Boolean) {
        findCachedView<AnchorPanelView>(R.id.anchorLandPanel)?.setFollowButtonHidden(isShow)
    }

    /**
     * Setting the text also forces the button visible, overriding an earlier
     * setSharpnessEnabled(false).
     */
    fun setSharpnessText(sharpness: String) {
        findCachedView<TextView>(R.id.btnLandSharpness)?.text = sharpness
        findCachedView<TextView>(R.id.btnLandSharpness)?.visibility = View.VISIBLE
    }

    /**
     * The landscape bar shows totalOnlineCount; the vertical bar shows avatars plus
     * verticalOnlineCount. Both counts are formatted by CommonUtils.formatCount after DinFontUtils
     * applies its alternate typeface.
     */
    fun setOnlineUsers(onlineLists: List<String>,
            totalOnlineCount: Int,
            verticalOnlineCount: Int) {
        // The adapter, its horizontal layout manager and the item click are set up only on the
        // first call; later calls only swap data.
        if (onlineAdapter == null) {
            onlineAdapter = OnlineUserAvatarAdapter(null)
            findCachedView<LeftScrollRecyclerView>(R.id.rvVerticalOnline)?.layoutManager=
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            findCachedView<LeftScrollRecyclerView>(R.id.rvVerticalOnline)?.adapter=onlineAdapter
            onlineAdapter?.setOnItemClickListener { _, _, _ ->
                listener?.onOnlineUserClick()
            }
        }

        // An empty list hides the landscape count and the vertical count text and clears the
        // avatars. The vertical container stays visible and only its image is reloaded.
        if (onlineLists.isEmpty()) {
            findCachedView<LinearLayout>(R.id.llLandOnlineCount)?.visibility=View.GONE
            findCachedView<TextView>(R.id.tvVerticalOnlineCountOld)?.visibility=View.GONE
            findCachedView<FrameLayout>(R.id.tvVerticalOnlineCount)?.visibility=View.VISIBLE
            onlineAdapter?.setNewData(mutableListOf())
            findCachedView<TextView>(R.id.tvVerticalOnlineCountText)?.visibility=View.GONE
            findCachedView<YppImageView>(R.id.tvVerticalOnlineCountImg)?.load("https://images.example/f35c3b5a448949949223e8df3f89db7d.png")
        } else {
            findCachedView<TextView>(R.id.tvLandOnlineCount)?.let { DinFontUtils.applyAlternateTypeface(it) }
            findCachedView<TextView>(R.id.tvLandOnlineCount)?.text = CommonUtils.formatCount(totalOnlineCount.toLong())
            findCachedView<LinearLayout>(R.id.llLandOnlineCount)?.visibility=View.VISIBLE

            findCachedView<TextView>(R.id.tvVerticalOnlineCountOld)?.visibility=View.GONE
            findCachedView<FrameLayout>(R.id.tvVerticalOnlineCount)?.visibility=View.VISIBLE
            // A zero or negative vertical count hides the number and loads the same image as the
            // empty-list branch.
            if (verticalOnlineCount>0) {
                findCachedView<TextView>(R.id.tvVerticalOnlineCountText)?.visibility=View.VISIBLE
                findCachedView<TextView>(R.id.tvVerticalOnlineCountText)?.let { DinFontUtils.applyAlternateTypeface(it) }
                findCachedView<TextView>(R.id.tvVerticalOnlineCountText)?.text =CommonUtils.formatCount(verticalOnlineCount.toLong())
                findCachedView<YppImageView>(R.id.tvVerticalOnlineCountImg)?.load("https://images.example/4df103eecd0a4ebba8fd5e17c0b105c8.png")
            }else{
                findCachedView<TextView>(R.id.tvVerticalOnlineCountText)?.visibility=View.GONE
                findCachedView<YppImageView>(R.id.tvVerticalOnlineCountImg)?.load("https://images.example/f35c3b5a448949949223e8df3f89db7d.png")
            }
            // Only the first three entries are shown; a list of five names shows the first three
            // in order.
            onlineAdapter?.setNewData(onlineLists.take(3))
        }
    }

    
    /**
     * Switching to landscape first stops the vertical panel's voice animation, then shows the
     * shuffling anchor panel only if the roomType stored by setRoomInfo is ROUND. The vertical
     * branch leaves the shuffling panel untouched.
     */
    fun setVerticalLayout(isVertical: Boolean) {
        if (isVertical) {
            findCachedView<ConstraintLayout>(R.id.verticalPanel)?.visibility=View.VISIBLE
            findCachedView<ConstraintLayout>(R.id.landPanel)?.visibility=View.GONE
        } else {
            clearAnchorVerticalPanel()
            findCachedView<ConstraintLayout>(R.id.verticalPanel)?.visibility=View.GONE
            findCachedView<ConstraintLayout>(R.id.landPanel)?.visibility=View.VISIBLE

            if (roomType == RoomType.ROUND) {
                findCachedView<AnchorPanelView>(R.id.anchorLandPanel_shuffling)?.visibility = View.VISIBLE
            } else {
                findCachedView<AnchorPanelView>(R.id.anchorLandPanel_shuffling)?.visibility = View.GONE
            }

        }
    }

    /**
     * Disposing stops every click stream registered through setTopPanelListener.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
    }

    /**
     * A lookup runs findViewById only when the map has no non-null entry for the id. An id that
     * was not found is stored as null and searched again on the next call, and the result is cast
     * unchecked to the caller's type T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T:View> findCachedView(id: Int):T?{
        var cache = viewCache
        if (cache == null) {
            cache = hashMapOf()
            viewCache = cache
        }
        if (null == cache[id]) {
            val findViewById: View? = findViewById(id)
            cache[id] = findViewById
        }
        return cache[id] as T?
    }

}
