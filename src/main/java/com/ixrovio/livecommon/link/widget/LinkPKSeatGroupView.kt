/*
 * Shows the red and blue sides of a link PK, each with three seat views and a count seat, sliding
 * each side in from a 32dp offset when data is bound. bindPkInfo fills seats by position from each
 * side's seat list, sets both counts and runs both entry animations. resetSeats pushes the layouts
 * back out and resets the seats so the next bind animates again. Tapping a side either shows a
 * short popup or calls the board callback with 0 for red or 1 for blue.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.livecommon.R
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * desc  : 连麦pk坑位集合
 */
class LinkPKSeatGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // 展示PK面板回调，0为红方，1为蓝方
    private var showPKBoardBlock: ((Int) -> Unit)? = null

    /**
     * Positions 0 to 2 match the first, second and third seats, and bindPkInfo indexes these lists
     * directly, so each side's seat list is expected to hold at most three entries.
     */
    private var redSeats: List<LinkPKSeatView> = arrayListOf()
    private var blueSeats: List<LinkPKSeatView> = arrayListOf()

    /**
     * Only the latest popup is kept, so that onDetachedFromWindow can dismiss it; a new tap
     * overwrites the reference to any earlier popup.
     */
    private var seatPopup: LinkPKSeatPopupWindow? = null

    init {
        inflate(context, R.layout.livecommon_view_link_pk_seat_group, this)
        redSeats = arrayListOf(
            requireViewById(R.id.redSeatFirst), requireViewById(R.id.redSeatSecond), requireViewById(R.id.redSeatThrid)
        )
        blueSeats = arrayListOf(
            requireViewById(R.id.blueSeatFirst), requireViewById(R.id.blueSeatSecond), requireViewById(R.id.blueSeatThird)
        )
        // Offsets are applied before any bind so that the first bindPkInfo has an off-centre
        // position to slide in from.
        initSeatOffsets()
        bindClickListeners()
    }

    fun setShowPKBoardBlock(block: (Int) -> Unit) {
        showPKBoardBlock = block
    }

    /**
     * Reapplying the offsets lets the next bindPkInfo replay the slide-in from the same 32dp
     * start.
     */
    fun resetSeats() {
        initSeatOffsets()
        redSeats.forEach { it.reset() }
        blueSeats.forEach { it.reset() }
    }

    fun bindPkInfo(redPkInfo: RoomPkInfo?, bluePkInfo: RoomPkInfo?) {
        redPkInfo?.let {
            // Seat numbers passed to bindSeat are 1-based, so index 0 becomes seat 1.
            it.pkSeatInfoList?.forEachIndexed { index, seatInfo ->
                redSeats[index].bindSeat(seatInfo, index + 1)
            }
        }
        // The count seat is set and the animation runs even when redPkInfo is null, so a missing
        // side still slides in.
        requireViewById<LinkPKSeatView>(R.id.redCountSeat).setCountNum(redPkInfo?.participantCount.intOrZero())
        showRedSeatAnimation()

        bluePkInfo?.let {
            it.pkSeatInfoList?.forEachIndexed { index, seatInfo ->
                blueSeats[index].bindSeat(seatInfo, index + 1)
            }
        }
        requireViewById<LinkPKSeatView>(R.id.blueCountSeat).setCountNum(bluePkInfo?.participantCount.intOrZero())
        showBlueSeatAnimation()
    }

    // 坑位点击弹出提示，2秒后关闭
    private fun showSeatPopup(view: View) {
        val popup = LinkPKSeatPopupWindow(context)
        seatPopup = popup
        popup.showPopupWindow()
        // Once the view is detached, this check skips the delayed dismiss, because
        // onDetachedFromWindow has already dismissed the stored popup.
        postDelayed({
            if (isAttachedToWindow.not()) return@postDelayed
            popup.dismissPopup()
        }, 2000L)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        seatPopup?.dismissPopup()
        seatPopup = null
    }

    private fun bindClickListeners() {
        requireViewById<ConstraintLayout>(R.id.redSeatLayout).setOnClickListener {
            // Both sides use the same test: the popup shows only when neither first seat has a
            // tag, and otherwise the side's board index is passed on.
            if (requireViewById<LinkPKSeatView>(R.id.redSeatFirst).tag == null &&
                requireViewById<LinkPKSeatView>(R.id.blueSeatFirst).tag == null
            ) {
                showSeatPopup(it)
            } else {
                showPKBoardBlock?.invoke(0)
            }
            AutoTrackerHelper.onViewClick(it)
        }

        requireViewById<ConstraintLayout>(R.id.blueSeatLayout).setOnClickListener {
            if (requireViewById<LinkPKSeatView>(R.id.redSeatFirst).tag == null &&
                requireViewById<LinkPKSeatView>(R.id.blueSeatFirst).tag == null
            ) {
                showSeatPopup(it)
            } else {
                showPKBoardBlock?.invoke(1)
            }
            AutoTrackerHelper.onViewClick(it)
        }
    }

    private fun initSeatOffsets() {
        // Red moves left and blue moves right by 32dp, and each side's animation brings
        // translationX back to 0.
        requireViewById<ConstraintLayout>(R.id.redSeatLayout).translationX = -32f.dpToPxFloat()
        requireViewById<ConstraintLayout>(R.id.blueSeatLayout).translationX = 32f.dpToPxFloat()
    }

    /**
     * 红方坑位展示动画
     */
    private fun showRedSeatAnimation() {
        // Three 400ms animations start together. The layout slides to translationX 0, the holder
        // fades from alpha 1 to 0, and the first seat starts at alpha 0 and is animated to
        // visible.
        please(400L) {
            requireViewById<ConstraintLayout>(R.id.redSeatLayout).animate().translationX(0f)
        }.withStartAction {
            please(400L) {
                requireViewById<LinkPKSeatView>(R.id.redSeatHolder).alpha = 1f
                animate(requireViewById<LinkPKSeatView>(R.id.redSeatHolder)) {
                    requireViewById<LinkPKSeatView>(R.id.redSeatHolder).alpha = 0f
                }
            }.start()
        }.withStartAction {
            please(400L) {
                requireViewById<LinkPKSeatView>(R.id.redSeatFirst).alpha = 0f
                animate(requireViewById<LinkPKSeatView>(R.id.redSeatFirst)) {
                    visible()
                }
            }.start()
        }.start()
    }

    /**
     * Mirrors showRedSeatAnimation with the blue layout, holder and first seat.
     */
    private fun showBlueSeatAnimation() {
        please(400L) {
            requireViewById<ConstraintLayout>(R.id.blueSeatLayout).animate().translationX(0f)
        }.withStartAction {
            please(400L) {
                requireViewById<LinkPKSeatView>(R.id.blueSeatHolder).alpha = 1f
                animate(requireViewById<LinkPKSeatView>(R.id.blueSeatHolder)) {
                    requireViewById<LinkPKSeatView>(R.id.blueSeatHolder).alpha = 0f
                }
            }.start()
        }.withStartAction {
            please(400L) {
                requireViewById<LinkPKSeatView>(R.id.blueSeatFirst).alpha = 0f
                animate(requireViewById<LinkPKSeatView>(R.id.blueSeatFirst)) {
                    visible()
                }
            }.start()
        }.start()
    }

}
