/*
 * A two-sided PK contribution strip that shows up to three ranked seats per side (red and blue)
 * plus a total-cost seat for each side. The init block inflates the layout, collects the ranked
 * seat views into per-side lists, wires the click handlers, and pushes both seat rows 32dp
 * outward. updateSeats binds rank data into those lists; whenever a side receives a first-ranked
 * entry, that side's row slides back to zero offset and its placeholder and first seat animate.
 * Tapping a row either posts an event to open the contribute panel or shows a notice popup, which
 * a timer hides after two seconds; detaching disposes that timer and dismisses the popup.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.msg.PKSeatInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.toPKLinkSeatInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog.BarrierPKRuleDialog
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKLinkSeatNoticePopupWindow
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPKSeatView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.live_layout_barrier_pk_resus_reward_view.view.*
import java.util.concurrent.TimeUnit

class BarrierPKResusRewardView @JvmOverloads constructor(context:Context, attrs:AttributeSet? = null, defStyleAttr:Int = 0): FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Created on the first tap while both first seats are empty, then reused for later notices.
     */
    private var noticePopup: PKLinkSeatNoticePopupWindow? = null
    /**
     * Pending two-second auto-dismiss timer. It is disposed before each new popup, so an older
     * timer cannot close a newer popup early.
     */
    private var hideDisposable: Disposable? = null
    /**
     * Replaced in init with the three red seat views in rank order, so list index 0 holds rank 1,
     * matching the index + 1 rank passed in updateSeats.
     */
    private var redSeats = arrayListOf<VideoLinkPKSeatView>()
    private var blueSeats = arrayListOf<VideoLinkPKSeatView>()
    private val disposables = CompositeDisposable()

    init {
        AppMethodBeat.i(49641)
        LayoutInflater.from(context).inflate(R.layout.live_layout_barrier_pk_resus_reward_view, this, true)
        tvResusPKTips.setContentText("关键胜利")
        tvResusPKTips.setIconFontContent(R.string.live_question_icon)
        val seat1 = requireViewById<VideoLinkPKSeatView>(R.id.red_seat_1)
        val seat2 = requireViewById<VideoLinkPKSeatView>(R.id.red_seat_2)
        val seat3 = requireViewById<VideoLinkPKSeatView>(R.id.red_seat_3)
        redSeats = arrayListOf(seat1, seat2, seat3)
        val seat11 = requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_1)
        val seat12 = requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_2)
        val seat13 = requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_3)
        blueSeats = arrayListOf(seat11, seat12, seat13)
        // Rows start shifted outward; the first-seat animations in updateSeats bring them back to
        // translationX 0.
        offsetSeatLayouts()
        requireViewById<LinearLayout>(R.id.llResusTips).setOnClickListener {
            //点击问号弹出玩法提示框
            BarrierPKRuleDialog.newInstance(BarrierPKDataSource.explainUrl.orEmpty()).show2((context as? FragmentActivity)?.supportFragmentManager)
            AutoTrackerHelper.onViewClick(it)
        }
        requireViewById<LinearLayout>(R.id.redSeatLayout).setOnClickListener {
            //点击空坑位弹出气泡提示/点击有人的坑位打赏
            if (requireViewById<VideoLinkPKSeatView>(R.id.red_seat_1).get() != null || requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_1).get() != null) {
                openContributePanel(0)
            } else {
                showSeatNotice(it)
            }
            AutoTrackerHelper.onViewClick(it)
        }
        requireViewById<LinearLayout>(R.id.blueSeatLayout).setOnClickListener {
            //点击空坑位弹出气泡提示/点击有人的坑位打赏
            if (requireViewById<VideoLinkPKSeatView>(R.id.red_seat_1).get() != null || requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_1).get() != null) {
                openContributePanel(1)
            } else {
                showSeatNotice(it)
            }
            AutoTrackerHelper.onViewClick(it)
        }
        AppMethodBeat.o(49641)
    }

    private fun showSeatNotice(anchor: View) {
        AppMethodBeat.i(49631)
        // Cancel the old timer and close any open popup first, so repeated taps restart the
        // two-second window instead of stacking popups.
        hideDisposable?.dispose()
        noticePopup?.dismiss()
        if (noticePopup == null) {
            noticePopup = PKLinkSeatNoticePopupWindow(context)
        }
        noticePopup?.showPopupWindow(anchor)
        // Observable.timer emits on a background scheduler by default, so observeOn moves the
        // dismiss call onto the main thread, where the popup may be touched.
        hideDisposable =
            Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    AppMethodBeat.i(49524)
                    hideDisposable?.dispose()
                    noticePopup?.dismiss()
                    AppMethodBeat.o(49524)
                }
        AppMethodBeat.o(49631)
    }

    private fun offsetSeatLayouts() {
        AppMethodBeat.i(49632)
        // Red moves left and blue moves right by the same amount. At a density of 3, dp2px(32f)
        // gives 96px, so the offsets are -96 and +96.
        requireViewById<LinearLayout>(R.id.redSeatLayout).translationX = -LuxScreenUtil.dp2px(32f).toFloat()
        requireViewById<LinearLayout>(R.id.blueSeatLayout).translationX = LuxScreenUtil.dp2px(32f).toFloat()
        AppMethodBeat.o(49632)
    }

    fun updateSeats(redRankInfoList: ArrayList<PKSeatInfo>?, blueRankInfoList: ArrayList<PKSeatInfo>?, redTotalCostSeat: Int, blueTotalCostSeat: Int) {
        AppMethodBeat.i(49633)
        // A null list leaves the red seats with whatever they were last bound to. Entries past
        // index 2 are ignored because only three seat views exist.
        redRankInfoList?.forEachIndexed { index, pkSeatInfo ->
            if (index < 3) {
                // The argument 1 marks red-side seat info, and 2 is used for blue below; index + 1
                // turns list positions 0..2 into ranks 1..3.
                redSeats[index].bindSeat(pkSeatInfo.toPKLinkSeatInfo(1), 0, index + 1)
                if (index == 0) {
                    // This runs on every update that has at least one red entry, not only the
                    // first one, so the slide and fade replay each time.
                    showRedSeatAnimation()
                }
            }
        }
        // The count seat is rebound with no seat info and only the total. It is updated even when
        // the rank list is null.
        requireViewById<VideoLinkPKSeatView>(R.id.redCountSeat).bindSeat(null, redTotalCostSeat, 0)
        blueRankInfoList?.forEachIndexed { index, pkSeatInfo ->
            if (index < 3) {
                blueSeats[index].bindSeat(pkSeatInfo.toPKLinkSeatInfo(2), 0, index + 1)
                if (index == 0) {
                    showBlueSeatAnimation()
                }
            }
        }
        requireViewById<VideoLinkPKSeatView>(R.id.blueCountSeat).bindSeat(null, blueTotalCostSeat, 0)
        AppMethodBeat.o(49633)
    }

    private fun openContributePanel(rankType: Int) {
        AppMethodBeat.i(49634)
        // rankType is 0 for a red-row tap and 1 for a blue-row tap, and it travels in a JSON
        // string with the anchor flag and room id through the live event bus.
        val jsonStr = JSONObject()
        jsonStr["rankType"] = rankType
        jsonStr["isAnchor"] = LiveRepository.sharedInstance.isCurrentUserAnchor()
        jsonStr["liveRoomId"] = LiveRepository.sharedInstance.liveRoomId
        LiveHelper.postEvent(LiveEvent.OpenContributePKPanel(jsonStr.toString()))
        AppMethodBeat.o(49634)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(49639)
        // Stop the auto-hide timer before dismissing the popup, so no callback runs after the view
        // has left the window.
        hideDisposable?.dispose()
        hideDisposable = null
        noticePopup?.dismiss()
        disposables.dispose()
        super.onDetachedFromWindow()
        AppMethodBeat.o(49639)
    }

    // slide the seat row in, then run the placeholder and first-seat follow-up animations
    private fun showRedSeatAnimation() {
        AppMethodBeat.i(49636)
        // Step one slides the red row from its -32dp offset back to 0 over 400ms.
        please(400L) {
            redSeatLayout.animate().translationX(0f)
        }.withEndAction {
            please(400L) {
                // The placeholder is forced fully opaque and then faded out, so it disappears even
                // if it was already transparent.
                red_seat_holder.alpha = 1f
                animate(red_seat_holder) {
                    red_seat_holder.alpha = 0f
                }
            }.start()
        }.withEndAction {
            please(400L) {
                // The first seat is reset to transparent before being animated visible, so the
                // reveal is seen on every call.
                red_seat_1.alpha = 0f
                animate(red_seat_1) {
                    visible()
                }
            }.start()
        }.start()
        AppMethodBeat.o(49636)
    }
    /**
     * Mirrors showRedSeatAnimation for the blue row, moving it from +32dp to 0 and fading
     * blue_seat_holder out and blue_seat_1 in with the same 400ms timings.
     */
    private fun showBlueSeatAnimation() {
        AppMethodBeat.i(49638)
        please(400L) {
            blueSeatLayout.animate().translationX(0f)
        }.withEndAction {
            please(400L) {
                blue_seat_holder.alpha = 1f
                animate(blue_seat_holder) {
                    blue_seat_holder.alpha = 0f
                }
            }.start()
        }.withEndAction {
            please(400L) {
                blue_seat_1.alpha = 0f
                animate(blue_seat_1) {
                    visible()
                }
            }.start()
        }.start()
        AppMethodBeat.o(49638)
    }

}
