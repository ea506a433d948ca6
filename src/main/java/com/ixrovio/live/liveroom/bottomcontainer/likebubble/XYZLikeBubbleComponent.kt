/*
 * Shows a like bubble at the bottom right of the live room for viewers who are not the anchor, and
 * sends a single "liked the anchor" chat message when the user likes. The lifecycle callbacks
 * drive one repeating Runnable, bubbleTask, that is posted on likeBubbleView: startBubble creates
 * the view if needed and posts the task after 3 s, and the task bubbles and re-posts itself every
 * 3 minutes. A LikeClickEvent calls like(), which bubbles and, the first time, provides a LikeFlag
 * and sends the IM message. Once that flag exists, the repeating task stops. Refresh, exit,
 * orientation and destroy cancel pending posts before any restart.
 */
package com.ixrovio.live.liveroom.bottomcontainer.likebubble

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.entity.LikeFlag
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

import org.json.JSONObject

/**
 * 点赞气泡弹窗
 */
class XYZLikeBubbleComponent : BaseComponent() {

    /**
     * Created lazily by startBubble or bubble, and null again after onDestroy; every post and
     * cancel goes through it with a safe call, so while it is null no bubble task is scheduled.
     */
    private var likeBubbleView : LikeBubbleView? = null

    /** 气泡定时任务 */
    private var bubbleTask : Runnable? = null

    override fun onCreate() {
        // When the dispatch reports isSupported, the whole body is skipped, including
        // super.onCreate, and bubbleTask stays null.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2846, 0).isSupported) {
            return
        }
        AppMethodBeat.i(13798)
        super.onCreate()
        bubbleTask = Runnable {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 2845, 0).isSupported) {
                return@Runnable
            }
            AppMethodBeat.i(13797)
            // A LikeFlag in the store means the user has already liked, so the cycle ends here
            // without re-posting.
            if (acquire(LikeFlag::class.java) != null) {
                AppMethodBeat.o(13797)
                return@Runnable
            }
            bubble()
            // Re-posts itself 3 × 60 × 1000 = 180,000 ms later on the same view, so the bubble
            // repeats every 3 minutes until a flag appears or the callbacks are removed.
            likeBubbleView?.postDelayed(bubbleTask, 3L * 60L * 1000L)
            AppMethodBeat.o(13797)
        }
        AppMethodBeat.o(13798)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 2846, 1).isSupported) {
            return
        }
        AppMethodBeat.i(13799)
        AppMethodBeat.o(13799)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 2846, 2).isSupported) {
            return
        }
        AppMethodBeat.i(13800)
        AppMethodBeat.o(13800)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 2846, 3).isSupported) {
            return
        }
        AppMethodBeat.i(13801)
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> {
                // Removing first keeps a second chain of the repeating task from stacking up when
                // INIT or RESTORE arrives while one is still pending; other refresh types leave
                // the current schedule untouched.
                likeBubbleView?.removeCallbacks(bubbleTask)
                startBubble()
            }
            else -> {}
        }
        AppMethodBeat.o(13801)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 2846, 4).isSupported) {
            return
        }
        AppMethodBeat.i(13802)
        // Only cancels; the view is kept, so a later INIT or RESTORE refresh can restart the cycle
        // on it.
        likeBubbleView?.removeCallbacks(bubbleTask)
        AppMethodBeat.o(13802)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(isVertical), this, false, 2846, 5).isSupported) {
            return
        }
        AppMethodBeat.i(13803)
        // Landscape hides the view and cancels the cycle; portrait shows it and restarts the cycle
        // with the 3 s first delay.
        likeBubbleView?.visibility = if (!isVertical) View.GONE else View.VISIBLE
        likeBubbleView?.removeCallbacks(bubbleTask)
        if (isVertical) {
            startBubble()
        }
        AppMethodBeat.o(13803)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2846, 6).isSupported) {
            return
        }
        AppMethodBeat.i(13805)
        super.onDestroy()
        // Cancel before dropping the references so no queued post runs after the component is
        // gone.
        likeBubbleView?.removeCallbacks(bubbleTask)
        likeBubbleView = null
        bubbleTask = null
        AppMethodBeat.o(13805)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 2846, 7).isSupported) {
            return
        }
        AppMethodBeat.i(13806)
        when (event) {
            is LiveEvent.LikeClickEvent -> {
                like()
            }
            else -> {}
        }
        AppMethodBeat.o(13806)
    }

    /**
     * 启动气泡提示
     */
    private fun startBubble() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2846, 8).isSupported) {
            return
        }
        AppMethodBeat.i(13808)
        // Anchors never get the view or the timer from here.
        if (!LiveRepository.sharedInstance.isCurrentUserAnchor()) {
            if (likeBubbleView == null) {
                //替换逻辑
                if (LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
                    context?.let {

                        likeBubbleView = LikeBubbleView(it)
                        // 在代码中设置宽高与约束
                        val layoutParams = ConstraintLayout.LayoutParams(LuxScreenUtil.dpToPx(80F), LuxScreenUtil.dpToPx(320F))
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        likeBubbleView?.layoutParams = layoutParams

                        replaceView(R.id.likeBubbleViewStub, getView(R.id.clRootContainer) as ViewGroup?, likeBubbleView)
                    }

                } else {
                    // Elsewhere the stub's own layout is inflated; if the stub view is not found,
                    // likeBubbleView stays null and nothing is posted below.
                    likeBubbleView = (getView(R.id.likeBubbleViewStub) as ViewStub?)?.inflate() as LikeBubbleView?
                }

            }
            // The first bubble comes 3000 ms after start; the task then takes over with its
            // 3-minute interval.
            likeBubbleView?.postDelayed(bubbleTask, 3000L)
        }
        AppMethodBeat.o(13808)
    }

    /**
     * 喜欢了主播
     */
    private fun like() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2846, 9).isSupported) {
            return
        }
        AppMethodBeat.i(13810)
        // The bubble shows on every click, even after the message has already been sent.
        bubble()
        if (acquire(LikeFlag::class.java) != null) {
            // 喜欢提醒发送过了
            AppMethodBeat.o(13810)
            return
        }
        // Providing the flag before sending keeps later clicks from sending again, and makes
        // bubbleTask stop at its next run.
        provide(LikeFlag())
        val repository = LiveRepository.sharedInstance
        var likeText = "喜欢了主播"
        // 轮播房特殊情况
        if (repository.roomType == RoomType.ROUND) {
            val roundMicInfo = acquire(RoundMicInfo::class.java)
            // TextUtils.isEmpty is also true for a null RoundMicInfo, so a round room with no mic
            // info or no anchorUid names the anchor by repository.anchorName.
            if (TextUtils.isEmpty(roundMicInfo?.anchorUid)) {
                likeText = "喜欢了${repository.anchorName}"
            }
        }
        // The payload is a JSON object with the single key "text".
        IMSdk.getInstance().sendCustomMessage(11430,
                JSONObject().put("text", likeText))
        AppMethodBeat.o(13810)
    }

    /**
     * 展示点赞气泡
     */
    private fun bubble() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2846, 10).isSupported) {
            return
        }
        AppMethodBeat.i(13812)
        // Same lazy creation as in startBubble, but without the anchor check, so a click can
        // create the view for any user.
        if (likeBubbleView == null) {
            //替换逻辑
            if (LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
                context?.let {

                    likeBubbleView = LikeBubbleView(it)
                    // 在代码中设置宽高与约束
                    val layoutParams = ConstraintLayout.LayoutParams(LuxScreenUtil.dpToPx(80F), LuxScreenUtil.dpToPx(320F))
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    likeBubbleView?.layoutParams = layoutParams

                    replaceView(R.id.likeBubbleViewStub, getView(R.id.clRootContainer) as ViewGroup?, likeBubbleView)
                }

            } else {
                likeBubbleView = (getView(R.id.likeBubbleViewStub) as ViewStub?)?.inflate() as LikeBubbleView?
            }
        }
        likeBubbleView?.bubble()
        AppMethodBeat.o(13812)
    }

}
